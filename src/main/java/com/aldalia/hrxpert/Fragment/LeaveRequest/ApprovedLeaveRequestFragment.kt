/*
 * Fetches leave tracker entries, requested with Status 1, for the user and company stored in
 * preferences and shows them on the approved_leave_fragment layout as a list, a no-data image or a
 * toast. A load runs in onStart and again whenever the fragment becomes visible. loadLeaveData
 * posts through serviceModel, the instance getModel returns. The reply is handled in update only
 * when it is a LeaveDetailsModel, and the progress bar shown at load time is hidden only there.
 */
package com.aldalia.hrxpert.Fragment.LeaveRequest

import android.app.Activity
import android.content.Context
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
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveRequestAdapterOne

import java.util.HashMap
import java.util.Observable

class ApprovedLeaveRequestFragment : BaseFragment(), View.OnClickListener {
    /**
     * loadLeaveData sends its request through this instance, and getModel returns the same one.
     */
    var serviceModel = ServiceModel()
    /**
     * These views stay null until initV runs from onCreateViewPost, and loading and update
     * dereference them with !!.
     */
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics



    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Inflates approved_leave_fragment and binds the views; activity!! throws if the fragment is
     * not attached.
     */
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater!!.inflate(R.layout.approved_leave_fragment, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        // Reloads on every start with empty dates, so the list is refreshed whenever the screen
        // comes back.
        loadLeaveData(activity!!, "", "")

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // When the fragment is detached or its view is not created yet, activity!! or pBar!!
            // throws; the catch prints the trace, and no request goes out.
            try {
                loadLeaveData(activity!!, "","")
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view!!.findViewById(R.id.pBar)
        ivNoData = view!!.findViewById(R.id.ivNoData)

    }


    /**
     * Reads the context through activity!! instead of the activ argument, so it throws when the
     * fragment is detached even if a valid activity is passed. Without a connection nothing
     * happens: no toast is shown and the views keep their state.
     */
    fun loadLeaveData(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

            var  fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val userId = MainApp.getPreference("UserId", "", activity!!)
            val companyId = MainApp.getPreference("CompanyId", "", activity!!)

            var hashMap = HashMap<String, String>()
            hashMap["UserId"] = userId
            hashMap["CompanyId"] = companyId
            // Status is fixed at 1 here; the user, company and date fields are built the same way
            // as in the loan and advance fragment.
            hashMap["Status"] = "1"
            hashMap["FromDate"] = fromDate
            hashMap["ToDate"] = toDate
            serviceModel.doPostRequest(hashMap, "LeaveTracker")
        }

    }


    override fun update(o: Observable?, arg: Any?) {
        // Other notification arguments are ignored, so the progress bar stays up until a
        // LeaveDetailsModel arrives.
        if (arg is LeaveDetailsModel) {
            pBar!!.visibility = View.GONE
            var leaveDetailsModel = arg
            // The status must match Success exactly, case included; any other value shows the
            // server message in a toast.
            if (leaveDetailsModel.status.equals("Success", ignoreCase = false)) {
                // A Success reply must carry both data and leaveTracker, since both are
                // dereferenced with !!. With both present, an empty list shows the no-data image.
                if (leaveDetailsModel.data!!.leaveTracker!!.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity as Context?)
                    // A fresh layout manager and adapter built from the whole model replace the
                    // old ones on each non-empty reply.
                    recyclerView!!.adapter = LeaveRequestAdapterOne(activity!!,"Pending", arg)

                } else {
                    ivNoData!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                }
                if (leaveDetailsModel.data == null && recyclerView != null && recyclerView!!.adapter != null) recyclerView!!.adapter!!.notifyDataSetChanged()
            } else {
                Toast.makeText(activity, leaveDetailsModel.message, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onClick(v: View?) {

    }

}
