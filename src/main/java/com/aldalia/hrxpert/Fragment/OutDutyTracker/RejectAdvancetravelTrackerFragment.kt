/*
 * Shows a list of requests fetched from a web service and lets the list be narrowed by applicant
 * name. loadApprovalData either posts a request through serviceModel, built from the stored UserId
 * and CompanyId preferences, or filters the last response locally. Responses come back through
 * update, which stores the model in dataLeave, copies its requests into tempdataLeave and binds
 * the adapter. Filtering relies on a fetch having already filled dataLeave; before that it finds
 * nothing and shows the no-data image.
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
import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel
import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel.Data.RequestInfo
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.TravelAdvanceTrackerAdapter

import java.util.Observable

class RejectAdvancetravelTrackerFragment : BaseFragment(), View.OnClickListener {
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    var serviceModel = ServiceModel()
    /**
     * Rows shown by the list: update refills it from each full response, and a non-empty search
     * refills it with only the matching rows.
     */
    var tempdataLeave = ArrayList<RequestInfo>()
    var travelAdvanceTrackerAdapter: TravelAdvanceTrackerAdapter? = null
    var dataLeave: AdvanceExpTrackerModel? = null
    var dataLeaveInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>? = null
    var leaveFilter: ArrayList<AdvanceExpTrackerModel>? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    /**
     * serviceModel is the Observable whose results arrive in update; only AdvanceExpTrackerModel
     * results are handled there.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.rejected_travel_advance_tracker_frag, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Fetches on every start, since the empty search text selects the network branch.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Before initV has run the view fields are null, so the !! calls throw and the catch
            // absorbs it, leaving the fetch to onStart.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }

    override fun onClick(v: View?) {

    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pbar)
    }

    fun loadApprovalData(activ: Activity, searchText: String) {
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            // Local filter: keep requests whose applicant name starts with the search text
            for (model in dataLeave?.data?.requestInfo.orEmpty()) {
                // This is a case-insensitive prefix match: searching "ra" keeps "Rahul" but not
                // "Arav". A null applicant makes the !! throw.
                if (model.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(model);
                }

            }


            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // tempdataLeave is the list passed to the adapter in setAdapter, so refreshing
                // redraws from the filtered rows.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }

        } else {
            // Without a connection only a toast is shown, and the progress bar and list visibility
            // stay as they were.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE

                val userId: String = MainApp.getPreference("UserId", "", activity!!)
                val companyId: String = MainApp.getPreference("CompanyId", "", activity!!)


                val params = HashMap<String, String>()
                params.put("UserId", userId)
                params.put("CompanyId", companyId)
                // Fixed values sent with every fetch alongside the user's identifiers.
                params.put("Status", "2")
                params.put("TypeId", "5")

                serviceModel.doPostRequest(params, "MissedPunchRequest|1")
            } else {
                Toast.makeText(activity, "No Internet Available !", Toast.LENGTH_LONG).show()
            }
        }


    }


    override fun update(o: Observable?, arg: Any?) {
        if (arg is AdvanceExpTrackerModel) {
            pBar!!.visibility = View.GONE
            // Clearing before copying keeps rows from an earlier response or search from mixing
            // with this one.
            tempdataLeave.clear()
            dataLeave = arg
            for (i in dataLeave?.data?.requestInfo.orEmpty()) {
                tempdataLeave.add(i)
            }
            // The comparison is case-sensitive, so "success" takes the failure path. On success
            // remarkInfo must be non-null or the !! throws.
            if (arg.message.equals("Success", false)) {
                setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)
            } else {
                // With no data, the list just emptied above is refreshed so it shows no rows. With
                // data but a non-success message, the list is hidden behind the no-data image.
                if (arg.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                }
            }

        }
    }

    private fun setAdapter(
        arg1: ArrayList<RequestInfo>,
        arg2: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        // A new layout manager and adapter are created on every successful response rather than
        // reusing the previous ones.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        travelAdvanceTrackerAdapter =
            TravelAdvanceTrackerAdapter(context!!, "All", tempdataLeave, arg2)
        recyclerView!!.adapter = travelAdvanceTrackerAdapter

    }
}
