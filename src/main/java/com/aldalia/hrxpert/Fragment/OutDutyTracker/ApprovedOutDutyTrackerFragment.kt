/*
 * Shows a list of out-duty requests fetched from a web service and lets that list be narrowed by
 * applicant name. On start, and whenever the fragment becomes visible, loadApprovalData is called
 * with empty text and posts a request through serviceModel. The response comes back through
 * update, which copies requestInfo into tempdataOutduty and builds the adapter in setAdapter. A
 * non-empty search string instead refilters the last stored response into that same list and
 * notifies the adapter, so filtering relies on dataOutDuty already holding a response.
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

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class ApprovedOutDutyTrackerFragment : BaseFragment(), View.OnClickListener {
    var outDutyRequestAdapter: OutDutyTracker1Adapter? = null
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null

    var serviceModel: ServiceModel = ServiceModel()
    var dataLeave: LeaveRequestModel? = null
    var dataOutDuty: OutDutyRequestModel? = null
    var dataOutInfo: ArrayList<OutDutyRequestModel.Data.RemarkInfo>? = null
    var dataOutDutyFilter: OutDutyRequestModel? = null
    var outDutyFilter: ArrayList<OutDutyRequestModel>? = null
    /**
     * The one list handed to the adapter: both update and the filter clear and refill it in place,
     * so the adapter shows new contents once notified.
     */
    var tempdataOutduty: ArrayList<OutDutyRequestModel.Data.RequestInfo> =
        ArrayList<OutDutyRequestModel.Data.RequestInfo>()
    private lateinit var firebaseAnalytics: FirebaseAnalytics


    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        val mView: View = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(mView)
        return mView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start, so returning to the fragment queries the service again.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // If the hint arrives before initV has run, the view fields are still null; the exception
        // from the forced dereference is caught and printed, and no load happens on that call.
        if (isVisibleToUser) {
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(
                    activity!!,
                    ""
                )
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View) {}
    override fun getModel(): Observable {
        return serviceModel
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        pBar = view.findViewById<View>(R.id.pBar) as ProgressBar
        ivNoData = view.findViewById<View>(R.id.ivNoData) as ImageView
    }

    fun loadApprovalData(activ: Activity, searchBoxText: String) {
        // Both sides are lowercased before startsWith, so "ra" matches applicant "Ravi K" but not
        // "Suraj".
        if (searchBoxText.length > 0) {
            // Filter the loaded requests by applicant name prefix
            tempdataOutduty.clear()
            for (i in dataOutDuty!!.data!!.requestInfo!!.indices) {
                if (dataOutDuty!!.data!!.requestInfo!![i].applicant!!.toLowerCase()
                        .startsWith(searchBoxText.toLowerCase())
                ) tempdataOutduty.add(dataOutDuty!!.data!!.requestInfo!![i])
            }
            if (tempdataOutduty.size > 0) {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // The safe call skips notifying when no adapter has been set yet.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            if (Utility.haveInternet(activ)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                // Missing preferences fall back to "", which is sent as is.
                var id = MainApp.getPreference("UserId", "", activ)
                var comId = MainApp.getPreference("CompanyId", "", activ)
                val params = HashMap<String, String?>()
                params["UserId"] = id
                params["CompanyId"] = comId
                // The request asks for Status 1 and TypeId 3 at the OutDutyRequest endpoint.
                params["Status"] = "1"
                params["TypeId"] = "3"
                serviceModel.doPostRequest(params, "OutDutyRequest")
            } else {
                Toast.makeText(activ, "No Internet Available!!", Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun update(o: Observable, arg: Any) {
        if (arg is OutDutyRequestModel) {
            pBar!!.visibility = View.GONE
            // The list is refilled from data.requestInfo before the message is checked, so a
            // response with data must carry requestInfo.
            tempdataOutduty.clear()
            // The whole response is kept so that later searches filter it without a new request.
            dataOutDuty = arg
            // Only data is null-checked here; requestInfo inside it is dereferenced with !!.
            if (arg.data != null) {
                for (i in dataOutDuty!!.data!!.requestInfo!!.indices) {
                    tempdataOutduty.add(dataOutDuty!!.data!!.requestInfo!![i])
                }
            }
            // Only the exact message "Success" builds a new adapter, and that path needs both data
            // and remarkInfo to be non-null.
            if (arg.message == "Success") {
                setAdapter(tempdataOutduty, dataOutDuty!!.data!!.remarkInfo!!)
            } else if (arg.data == null) {
                // With no data, any existing adapter is notified; because tempdataOutduty was just
                // cleared, it now shows an empty list.
                recyclerView?.adapter?.notifyDataSetChanged()
                Toast.makeText(
                    activity,
                    arg.message,
                    Toast.LENGTH_LONG
                ).show()
            } else {
                // Data is present but the message is not "Success": the list is hidden in favour
                // of the no-data image.
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(
                    activity,
                    arg.message,
                    Toast.LENGTH_LONG
                ).show()
            }
        }
    }

    private fun setAdapter(
        arg1: ArrayList<OutDutyRequestModel.Data.RequestInfo>,
        arg2: ArrayList<OutDutyRequestModel.Data.RemarkInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        // A new layout manager and adapter are created on every successful response.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // The adapter gets tempdataOutduty itself, which update also passes as arg1, along with
        // the label "All" and the remark list; sharing that list is what lets later filtering show
        // up.
        outDutyRequestAdapter = OutDutyTracker1Adapter(
            activity!!,
            "All",
            tempdataOutduty,
            arg2
        )

        recyclerView!!.adapter = outDutyRequestAdapter
    }
}
