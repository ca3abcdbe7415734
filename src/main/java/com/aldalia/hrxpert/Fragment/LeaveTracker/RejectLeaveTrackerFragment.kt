/*
 * Shows the leave entries fetched by a post request to "MissedPunchRequest" and lets them be
 * filtered by applicant name. A load starts in loadLeaveTracker, which sends the request through
 * serviceModel. update receives a LeaveRequestModel and copies its leaveTracker entries into
 * tempdataLeave. setAdapter then binds that same list to a LeaveTrackerAdapter. A search later
 * rewrites tempdataLeave in place from dataLeave, so the existing adapter only needs
 * notifyDataSetChanged. initV must have run before any load or update, because the view fields are
 * dereferenced with !!.
 */
package com.aldalia.hrxpert.Fragment.LeaveTracker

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
import com.aldalia.hrxpert.Models.LeaveRequestModel.Data.LeaveDetails
import com.aldalia.hrxpert.Models.LeaveRequestModel.Data.LeaveRequestInfo
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveTrackerAdapter

import java.util.Observable

class RejectLeaveTrackerFragment : BaseFragment(), View.OnClickListener {
    /**
     * getModel returns this Observable, and update reacts only when the notified argument is a
     * LeaveRequestModel.
     */
    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Holds the full last response, so a search starts from every entry and not from an earlier
     * filtered result.
     */
    var dataLeave: LeaveRequestModel? = null
    var recyclerView: RecyclerView? = null
    var progressBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    var leaveAdapter: LeaveTrackerAdapter? = null
    /**
     * This is the list the adapter displays. It is cleared and refilled but never reassigned, so
     * changes show after notifyDataSetChanged.
     */
    var tempdataLeave: ArrayList<LeaveDetails> = ArrayList()
    var dataLeaveInfo: ArrayList<LeaveRequestInfo>? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable = serviceModel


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
        // First load, run once the view fields exist.
        loadLeaveTracker(activity!!, "")
    }

    /**
     * The hint can arrive before the view exists, when the view fields are still null. The !!
     * calls then throw and the catch swallows it, so that first load comes from onViewCreated.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {

            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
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


    fun loadLeaveTracker(act: Activity, searchText: String) {
        // A non-empty search filters the list already loaded; before a load it matches nothing.
        // An empty search fetches from the server instead.
        if (searchText.isNotEmpty()) {
            // Filter the loaded leaves by applicant name prefix
            tempdataLeave.clear()
            for (leaveTrackerlist in dataLeave?.data?.leaveTracker.orEmpty()) {
                // Case-insensitive prefix match: "an" matches "Anna Smith" but not "Joanna".
                if (leaveTrackerlist.applicant!!.toLowerCase()
                        .startsWith(searchText.toLowerCase())
                ) {
                    tempdataLeave.add(leaveTrackerlist)
                }
            }
            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // The adapter holds tempdataLeave itself, so this shows the filtered entries. If
                // no adapter is set yet, the ?. skips the call.
                recyclerView!!.adapter?.notifyDataSetChanged()


            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // Without internet nothing is requested and the visibility of the views stays as it
            // was.
            if (Utility.haveInternet(act)) {
                progressBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                // A missing preference is sent as an empty string.
                val userid = MainApp.getPreference(
                    "UserId",
                    "",
                    activity!!
                )
                val companyid = MainApp.getPreference(
                    "CompanyId",
                    "",
                    activity!!
                )
                val param = HashMap<String, String>()
                param["UserId"] = userid
                param["CompanyId"] = companyid
                // Fixed values sent with every fetch.
                param["Status"] = "2"
                param["TypeId"] = "1"

                // The reply arrives later through update, which hides the progress bar again.
                serviceModel.doPostRequest(
                    param,
                    "MissedPunchRequest"
                )
            }
        }
    }

    override fun onClick(v: View?) {

    }


    override fun update(o: Observable?, arg: Any?) {

        if (arg is LeaveRequestModel) {
            progressBar!!.visibility = View.GONE
            // Cleared first so entries from an earlier load or search do not remain.
            tempdataLeave.clear()
            dataLeave = arg
            // With no data, tempdataLeave stays empty.
            if (dataLeave!!.data != null) {
                for (leaveTrackerlist in dataLeave!!.data!!.leaveTracker!!) {
                    tempdataLeave.add(leaveTrackerlist)


                }
            }

            // The success path expects both data and leaveRequestInfo to be non-null. When data is
            // null, the current adapter is refreshed and now shows the cleared, empty list. Other
            // messages that arrive with data hide the list and show the no-data image.
            if (arg.message == "Success") {
                setAdapter(tempdataLeave, dataLeave!!.data!!.leaveRequestInfo!!)
            } else if (arg.data == null) {
                if (recyclerView != null) {
                    if (recyclerView!!.adapter != null)
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                }

                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG)
                    .show()
            } else {

                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG)
                    .show()
            }
        }
    }


    private fun setAdapter(
        leaveDetails: ArrayList<LeaveDetails>,
        leaveRequestInfo: ArrayList<LeaveRequestInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        ivNoData!!.visibility = View.GONE
        // Each successful load builds a new layout manager and adapter. The adapter takes the
        // tempdataLeave field, the same list update passes in as leaveDetails.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        leaveAdapter = LeaveTrackerAdapter(
            activity!!,
            "All",
            tempdataLeave,
            leaveRequestInfo
        )
        recyclerView!!.adapter = leaveAdapter
    }

}
