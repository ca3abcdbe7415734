/*
 * Shows pending leave requests in a list, fetched through a ServiceModel that this fragment
 * returns as its observable model. A load sends the user and company ids from preferences, shows
 * the progress bar and hides the list. The result arrives in update, which stores the response,
 * copies its leave entries into tempdataLeave and binds an adapter over that same list. Later
 * searches refilter tempdataLeave in place from the stored response, so a search only finds data
 * once a load has completed. Loads run when the view is created and each time the fragment becomes
 * visible.
 */
package com.aldalia.hrxpert.Fragment.LeaveTracker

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
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveTrackerAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class PendingLeaveTrackerFragment : BaseFragment(), View.OnClickListener {
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    var leaveAdapter: LeaveTrackerAdapter? = null
    /**
     * Backing list of the adapter; it is cleared and refilled but never replaced, so the adapter
     * sees every change made to it.
     */
    var tempdataLeave = ArrayList<LeaveRequestModel.Data.LeaveDetails>()
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * Last server response; searches filter its entries, so it stays null until update has run at
     * least once.
     */
    var dataLeave: LeaveRequestModel? = null
    var dataLeaveInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>? = null
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        loadLeaveTracker(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Visibility can change before onCreateViewPost has bound the views; the non-null
            // assertions then throw, the exception is caught and the load is skipped.
            try {
                ivNoData!!.setVisibility(View.GONE)
                recyclerView!!.setVisibility(View.VISIBLE)
                loadLeaveTracker(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        progressBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)
    }

    // With a search text the loaded list is filtered by applicant name prefix; otherwise it is reloaded from the server.
    fun loadLeaveTracker(act: Activity, searchText: String) {
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            // Matching is a case-insensitive prefix test on applicant: "jo" keeps "John" and
            // "JOAN" but not "Ajo". With no stored response the loop adds nothing and the
            // empty-data image is shown.
            for (data in dataLeave?.data?.leaveTracker.orEmpty()) {
                if (data.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(data)
                }


            }
            if (tempdataLeave.size > 0) {
                recyclerView!!.setVisibility(View.VISIBLE)
                ivNoData!!.setVisibility(View.GONE)
                // The adapter already holds tempdataLeave, so notifying it is enough; if no
                // adapter has been set yet, this call does nothing.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.setVisibility(View.GONE)
                ivNoData!!.setVisibility(View.VISIBLE)

            }
        } else {
            // An empty search text always means a fresh server load, so clearing the search
            // restores the full list. Without internet only a toast is shown and the current list
            // stays as it is.
            if (Utility.haveInternet(activity!!)) {
                progressBar!!.visibility = View.VISIBLE
                recyclerView!!.setVisibility(View.GONE)
                val UserId = MainApp.getPreference("UserId", "", activity!!)
                val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
                val params = HashMap<String, String>()
                params["UserId"] = UserId
                params["CompanyId"] = CompanyId
                params["Status"] = "0"
                params["TypeId"] = "1"
                serviceModel.doPostRequest(params, "MissedPunchRequest")
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            }
        }

    }

    override fun update(obv: Observable?, data: Any?) {
        // Hidden on every notification, whatever its type, which ends the spinner started by the
        // load.
        progressBar!!.visibility = View.GONE
        if (data is LeaveRequestModel) {
            tempdataLeave.clear()
            dataLeave = data
            for (data1 in dataLeave!!.data?.leaveTracker.orEmpty()) {
                tempdataLeave.add(data1)
            }
            if (tempdataLeave.size > 0) {
                // Each non-empty response builds a new adapter and layout manager;
                // leaveRequestInfo must be non-null at this point.
                setAdapter(tempdataLeave, dataLeave!!.data!!.leaveRequestInfo!!)
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.setVisibility(View.GONE)
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.setVisibility(View.VISIBLE)
            }

        }
    }

    override fun onClick(v: View?) {
    }

    private fun setAdapter(array: ArrayList<LeaveRequestModel.Data.LeaveDetails>, leaveInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // The adapter receives tempdataLeave itself rather than a copy, which is what lets search
        // filtering change the rows shown.
        leaveAdapter = LeaveTrackerAdapter(activity!! as Context, "All", tempdataLeave, leaveInfo)
        recyclerView!!.adapter = leaveAdapter
    }
}
