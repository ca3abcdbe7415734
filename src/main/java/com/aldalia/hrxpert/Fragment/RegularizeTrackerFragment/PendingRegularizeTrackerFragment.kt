/*
 * Lists regularize requests fetched for the signed-in user and company, and filters them by
 * applicant name. Calling loadApprovalData with empty text posts a form through serviceModel
 * containing the stored UserId and CompanyId plus a fixed Status and TypeId. The reply arrives in
 * update as an AttendenceRequestModel, which refills tempdataLeave and installs a new adapter over
 * it. Non-empty text instead narrows tempdataLeave from the last reply held in dataLeave. Both
 * onStart and setUserVisibleHint trigger a fresh load.
 */
package com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment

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
import com.aldalia.hrxpert.Models.AttendenceRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.RegulariseTrackerAdapter

import java.util.Observable

class PendingRegularizeTrackerFragment : BaseFragment(), View.OnClickListener {
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null

    var regulariseTrackerAdapter: RegulariseTrackerAdapter? = null
    var serviceModel = ServiceModel()
    /**
     * Rows the adapter is built over; both update and the search filter rewrite this list in
     * place.
     */
    var tempdataLeave = ArrayList<AttendenceRequestModel.Data.LeaveDetails>()
    /**
     * Last reply, kept so a search can refilter without sending a new request.
     */
    var dataLeave: AttendenceRequestModel? = null
    var dataLeaveInfo: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null


    override fun getModel(): Observable? {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val path: View = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(path)
        return path
    }

    override fun onClick(v: View?) {
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This can run before onCreateViewPost has bound the views; the resulting null
            // dereference is caught and only printed.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(path: View?) {
        recyclerView = path!!.findViewById(R.id.recyclerView)
        pBar = path.findViewById(R.id.pBar)
        ivNoData = path.findViewById(R.id.ivNoData)
    }

    fun loadApprovalData(activ: Activity, searchText: String) {
        // Non-empty text works only on dataLeave, so before any reply arrives the loop sees an
        // empty list and the no-data image shows.
        if (searchText.isNotEmpty()) {
            // Filter the loaded requests by applicant name prefix
            tempdataLeave.clear()
            for (i in dataLeave?.data?.leaveTracker.orEmpty()) {
                // Matching lowercases both sides: searching "an" keeps applicant "Anita" but not
                // "Joan", since only a prefix counts.
                if (i.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(i)
                }
            }

            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // Only the adapter already set is notified; no new adapter is created on this
                // path.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // Without a connection nothing happens, and the progress bar and list keep their
            // current state.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val builder = HashMap<String, String>()
                builder["UserId"] = MainApp.getPreference(
                    "UserId", "",
                    activity!!
                )
                builder["CompanyId"] = MainApp.getPreference(
                    "CompanyId", "",
                    activity!!
                )
                builder["Status"] = "0"
                builder["TypeId"] = "4"
                serviceModel.doPostRequest(builder, "AttendenceRequest")
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is AttendenceRequestModel) {
            pBar!!.visibility = View.GONE
            tempdataLeave.clear()
            dataLeave = arg
            // Rows are copied before the message is checked, so tempdataLeave holds the new reply
            // even when the request failed.
            for (i in dataLeave!!.data?.leaveTracker.orEmpty()) {
                tempdataLeave.add(i)
            }
            // The comparison is case-sensitive, so only exactly "Success" builds the list, and on
            // that path data and leaveRequestInfo are dereferenced with !!.
            if (arg.message.equals("Success",false)) {
                setAdapter(dataLeave!!.data!!.leaveRequestInfo!!)
            } else {
                // With no data, the list stays as it was and is only notified; with data present,
                // the no-data image replaces the list.
                if(arg.data == null){
                    recyclerView?.adapter?.notifyDataSetChanged()
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                }else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun setAdapter(leaveInfo: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // Each successful reply creates a fresh adapter over the shared tempdataLeave, passing the
        // label "All".
        regulariseTrackerAdapter =
            RegulariseTrackerAdapter(activity!!, "All", tempdataLeave, leaveInfo)
        recyclerView!!.adapter = regulariseTrackerAdapter
    }
}
