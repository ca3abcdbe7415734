/*
 * Shows a leave-tracker list. A load with an empty search posts the stored user and company ids
 * through the service model. update then receives the LeaveRequestModel, copies its tracker
 * entries into tempdataLeave and binds them to a LeaveTrackerAdapter. A non-empty search skips the
 * network and narrows tempdataLeave to entries whose applicant starts with the text. The adapter
 * holds tempdataLeave itself, so refilling that list and notifying the adapter changes the rows
 * shown.
 */
package com.aldalia.hrxpert.Fragment.LeaveTracker

import android.app.Activity
import android.app.ProgressDialog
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
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveTrackerAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class AllLeaveTrackerFragment : BaseFragment(), View.OnClickListener {

    var recyclerView: RecyclerView? = null
    var leaveAdapter: LeaveTrackerAdapter? = null
    var ivNoData: ImageView? = null
    var dataLeave: LeaveRequestModel? = null
    /**
     * Returned by getModel and used for every doPostRequest made in loadLeaveTracker.
     */
    var serviceModel = ServiceModel()
    var dataLeaveInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>? = null
    var leaveFilter: ArrayList<LeaveRequestModel>? = null
    /**
     * Rows currently shown. The adapter is built over this very list, so it is changed in place
     * with clear and add rather than reassigned.
     */
    var tempdataLeave = ArrayList<LeaveRequestModel.Data.LeaveDetails>()

    var pBar: ProgressBar? = null
    var progressDialog: ProgressDialog? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The views are only assigned in initV from onCreateViewPost. A visibility hint that
            // arrives before the view exists makes the !! calls throw, and the catch then skips
            // the load.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadLeaveTracker(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onStart() {
        super.onStart()
        // Each start reloads with an empty search, which always takes the network branch.
        loadLeaveTracker(activity!!, "")
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)
    }

    fun loadLeaveTracker(activ: Activity, searchText: String) {
        // Any non-empty text filters the last response locally without a request. For example,
        // "an" keeps applicant "Anna" but drops "Brian", since the match is a case-insensitive
        // prefix.
        if (searchText.length > 0) {
            // Filter the loaded entries by applicant name prefix
            tempdataLeave.clear()
            // With no response loaded yet, orEmpty gives an empty loop, so the no-data image is
            // shown.
            for (i in dataLeave?.data?.leaveTracker.orEmpty()) {
                // Every entry must have a non-null applicant here, or !! throws.
                if (i.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(i)
                }
            }
            if (tempdataLeave!!.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // Before any successful response there is no adapter, so ?. skips the refresh.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // Without a connection only a toast is shown, and the list and progress bar keep their
            // current state.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE

                // Missing preferences fall back to empty strings, which are still sent.
                var UserId: String = MainApp.getPreference("UserId", "", activity!!)
                var CompanyId: String = MainApp.getPreference("CompanyId", "", activity!!)

                var map = HashMap<String, String>()
                map["UserId"] = UserId
                map["CompanyId"] = CompanyId
                map["Status"] = "99"
                map["TypeId"] = "1"
                // The progress bar stays visible until update hides it.
                serviceModel.doPostRequest(map, "MissedPunchRequest")

            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onClick(v: View?) {

    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is LeaveRequestModel) {
            pBar!!.visibility = View.GONE
            // The list is refilled from every response, even a failed one, before the message is
            // checked.
            tempdataLeave.clear()
            dataLeave = arg
            for (i in dataLeave!!.data?.leaveTracker.orEmpty()) {
                tempdataLeave.add(i)
            }
            // Only the exact message "Success" builds the adapter. In that case data and
            // leaveRequestInfo must both be non-null or !! throws.
            if (arg.message.equals("Success")) {
                recyclerView!!.visibility = View.VISIBLE
                pBar!!.visibility = View.GONE
                ivNoData!!.visibility = View.GONE
                setAdapter(tempdataLeave, dataLeave!!.data!!.leaveRequestInfo!!)
            } else {
                ivNoData!!.visibility = View.VISIBLE
                pBar!!.visibility = View.GONE
                recyclerView!!.visibility = View.GONE

                // The message is toasted only when the response has no data. A failure that
                // carries data just shows the no-data image.
                if (arg.data == null) {
                    pBar!!.visibility = View.GONE
                    recyclerView?.adapter?.notifyDataSetChanged()
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun setAdapter(
        leaveDetails: ArrayList<LeaveRequestModel.Data.LeaveDetails>,
        leaveRequestInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // A new layout manager and adapter are created on every successful response, always over
        // tempdataLeave and tagged "All".
        leaveAdapter = LeaveTrackerAdapter(activity!!, "All", tempdataLeave, leaveRequestInfo)
        recyclerView!!.adapter = leaveAdapter
    }
}
