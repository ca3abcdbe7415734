/*
 * Shows a list of attendance request records for the stored user and company, fetched from the
 * server and then filtered locally by applicant name. An empty search text sends a POST through
 * `serviceModel`, and the reply comes back asynchronously in `update`. `update` caches the reply
 * in `dataLeave`, copies its tracker entries into `tempdataLeave` and binds the adapter. A
 * non-empty search text rebuilds `tempdataLeave` from the cached reply instead. `onCreateViewPost`
 * must run first, because every later method dereferences the views that `initV` finds.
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
import com.aldalia.hrxpert.Models.AttendenceRequestModel.Data.LeaveDetails
import com.aldalia.hrxpert.Models.AttendenceRequestModel.Data.LeaveRequestInfo
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.RegulariseTrackerAdapter

import java.util.Observable

class RejectRegularizeTrackerFragment : BaseFragment(), View.OnClickListener {
    var dataLeaveInfo: ArrayList<LeaveRequestInfo>? = null
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    /**
     * Last server reply, set only in `update`; search reads its tracker entries.
     */
    var dataLeave: AttendenceRequestModel? = null
    /**
     * The adapter holds this same list, so it is cleared and refilled in place rather than
     * replaced.
     */
    var tempdataLeave = ArrayList<LeaveDetails>()
    var regulariseTrackerAdapter: RegulariseTrackerAdapter? = null
    var ivNoData: ImageView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Refetches on every start, passing empty search text.
        loadApprovalData(activity!!, "")
    }

    /**
     * If this runs before the views exist, the `!!` throws and the catch swallows it, so no fetch
     * happens then.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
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
        recyclerView = view.findViewById<View>(R.id.recyclerView) as RecyclerView
        pBar = view.findViewById<View>(R.id.pBar) as ProgressBar
        ivNoData = view.findViewById<View>(R.id.ivNoData) as ImageView
    }

    fun loadApprovalData(activ: Activity, searchText: String) {
        // Matching is a case-insensitive prefix test: "jo" matches applicant "John" but not "Ajo".
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            // Before an earlier update() has set dataLeave, nothing matches.
            for (details in dataLeave?.data?.leaveTracker.orEmpty()) {
                // A null applicant throws here.
                if (details.applicant!!.toLowerCase()
                        .startsWith(searchText.toLowerCase())
                ) {
                    tempdataLeave.add(details)
                }
            }
            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // Before `setAdapter` has run there is no adapter, so this call does nothing.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // Without internet nothing is shown and no request is sent.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val userId = MainApp.getPreference("UserId", "", activity!!)
                val ComId = MainApp.getPreference("CompanyId", "", activity!!)
                val postParameters: HashMap<String, String> = HashMap()
                postParameters["UserId"] = userId
                postParameters["CompanyId"] = ComId
                postParameters["Status"] = "2"
                postParameters["TypeId"] = "4"

                // The list stays hidden with the progress bar shown until `update` receives the
                // reply.
                serviceModel.doPostRequest(postParameters, "AttendenceRequest")
            }
        }
    }

    /**
     * `getModel` hands out this instance as the `Observable` whose results arrive in `update`.
     */
    var serviceModel = ServiceModel()
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun update(o: Observable?, arg: Any?) {
        // Any other argument is ignored, which leaves the progress bar visible.
        if (arg is AttendenceRequestModel) {
            pBar!!.visibility = View.GONE
            tempdataLeave.clear()
            dataLeave = arg

            // Fills the shared list with every tracker entry, so the adapter starts with the full
            // set.
            for (details in dataLeave!!.data?.leaveTracker.orEmpty()) {
                tempdataLeave.add(details)
            }
            // Only the exact message "Success" binds the list; a null `data` or `leaveRequestInfo`
            // throws here.
            if (arg.message == "Success") {
                setAdapter(dataLeave!!.data!!.leaveRequestInfo!!)
            } else if (arg.data == null) {
                recyclerView?.adapter?.notifyDataSetChanged()
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setAdapter(dataLeaveInfo: ArrayList<LeaveRequestInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        // Each successful reply installs a new layout manager and adapter, both built from the
        // shared `tempdataLeave`.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        regulariseTrackerAdapter = RegulariseTrackerAdapter(
            activity!!,
            "All",
            tempdataLeave,
            dataLeaveInfo
        )
        recyclerView!!.adapter = regulariseTrackerAdapter
    }

    override fun onClick(view: View?) {}
}
