/*
 * Shows the out-duty requests the server returns for the stored user and company, and filters them
 * on the device by applicant name. Starting the fragment, or making it visible, calls
 * loadApprovalData with empty text, which posts a request through serviceModel. The response comes
 * back in update, which refills tempdataOutduty and passes it to a new OutDutyTracker1Adapter. A
 * non-empty search refills that same list from dataOutDuty and notifies the adapter. initV must
 * run before the other methods, because they dereference the views with !!.
 */
package com.aldalia.hrxpert.Fragment.OutDutyTracker

import android.app.Activity
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.Models.OutDutyRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyTracker1Adapter

import java.util.Observable

class RejectOutDutyTrackerFragment : BaseFragment(), View.OnClickListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var outDutyRequestAdapter: OutDutyTracker1Adapter? = null
    /**
     * Holds the last server response. A search always filters this full result, so the next search
     * does not narrow the previous matches. Before any response arrives, every search finds
     * nothing and shows ivNoData.
     */
    var dataOutDuty: OutDutyRequestModel? = null
    /**
     * The list shown on screen. Each server response fills it with every request, and each search
     * fills it with only the matches, so it holds whichever of the two ran last.
     */
    var tempdataOutduty : java.util.ArrayList<OutDutyRequestModel.Data.RequestInfo> = java.util.ArrayList()
    var dataOutInfo : java.util.ArrayList<OutDutyRequestModel.Data.RemarkInfo>? = null
    var dataLeave : LeaveRequestModel? = null
    var ivNoData: ImageView? = null
    var outDutyFilter : java.util.ArrayList<OutDutyRequestModel>? = null
    var dataOutDutyFilter : OutDutyRequestModel? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        var view = inflater!!.inflate(R.layout.leave_fragment, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // This runs on every start, so a start and a visible hint that come together can post the
        // request twice.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // If the hint arrives before onCreateViewPost has run initV, the views are still null.
            // The !! calls then throw, and this catch swallows the exception.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE

                loadApprovalData(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView) as RecyclerView
        pBar = view.findViewById(R.id.pBar) as ProgressBar

        ivNoData = view.findViewById(R.id.ivNoData)
    }

    override fun onClick(v: View) {
    }

    // A non-empty search text filters the loaded list by applicant; an empty one reloads from the server.
    fun loadApprovalData(activ: Activity, searchBoxText: String) {
        // The match ignores case and checks the start of the name only: "ra" matches "Ravi" but
        // not "Kiran".
        if (searchBoxText.length > 0) {

            tempdataOutduty.clear()
            for (requestInfo in dataOutDuty?.data?.requestInfo.orEmpty()) {
                if (requestInfo.applicant!!.toLowerCase().startsWith(searchBoxText.toLowerCase())) {
                    tempdataOutduty.add(requestInfo)
                }
            }
            if (tempdataOutduty.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // Before the first successful response there is no adapter, so the safe call does
                // nothing.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // With no connection it only shows a toast, and the list currently on screen stays as
            // it is.
            if (Utility.haveInternet(activ)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                // A missing preference is sent as an empty string. The Status and TypeId values
                // are fixed for this screen.
                val userid = MainApp.getPreference("UserId", "", activ)
                val compid = MainApp.getPreference("CompanyId", "", activ)
                val map = HashMap<String, String>()
                map["UserId"] = userid
                map["CompanyId"] = compid
                map["Status"] = "2"
                map["TypeId"] = "3"
                serviceModel.doPostRequest(map, "OutDutyRequest")
            } else {
                Toast.makeText(activ, "No Internet Available!!", Toast.LENGTH_LONG).show()
            }
        }
    }

    /**
     * Any other argument type is ignored. The progress bar is hidden only when a response of this
     * type arrives.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is OutDutyRequestModel) {
            pBar!!.visibility = View.GONE
            tempdataOutduty.clear()
            dataOutDuty = arg
            val requestInfoList = dataOutDuty!!.data?.requestInfo
            if (requestInfoList != null) {
                for (requestInfo in requestInfoList) {
                    tempdataOutduty.add(requestInfo)
                }
            }
            // Exactly one of three branches runs. On "Success", remarkInfo must be non-null. If
            // data is null, the list was just cleared, so the adapter is notified to empty it.
            // Otherwise the empty-state image is shown, and the server's message appears as a
            // toast.
            if (dataOutDuty!!.message.equals("Success")) {
                setAdapter(tempdataOutduty,dataOutDuty!!.data!!.remarkInfo!!)
            } else if (dataOutDuty!!.data == null) {
                if (recyclerView != null) {
                    recyclerView!!.adapter?.notifyDataSetChanged()
                }
                Toast.makeText(activity, (dataOutDuty!!.message), Toast.LENGTH_LONG).show()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, (dataOutDuty!!.message), Toast.LENGTH_LONG).show()
            }

        }
    }

    /**
     * Each successful response builds a new layout manager and adapter with mode "All", instead of
     * updating the existing ones.
     */
    private fun setAdapter(lisRequestInfo : java.util.ArrayList<OutDutyRequestModel.Data.RequestInfo>?, remarkInfo : java.util.ArrayList<OutDutyRequestModel.Data.RemarkInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        ivNoData!!.visibility = View.GONE
        recyclerView!!.setLayoutManager(LinearLayoutManager(getActivity()))
        outDutyRequestAdapter = OutDutyTracker1Adapter(activity!!,"All",tempdataOutduty,remarkInfo)
        recyclerView!!.setAdapter(outDutyRequestAdapter)


    }
}
