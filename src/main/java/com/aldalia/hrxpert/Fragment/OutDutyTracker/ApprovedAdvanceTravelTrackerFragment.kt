/*
 * Loads a list of advance travel requests from a web service and shows it in a RecyclerView, with
 * local filtering by applicant name. A full load starts in onStart or when the fragment becomes
 * visible: loadApprovalData posts a request through serviceModel, and the reply arrives later in
 * update. update stores the reply in dataLeave, copies its request rows into tempdataLeave and
 * binds an adapter. A non-empty search refills tempdataLeave from the stored reply and refreshes
 * the same adapter.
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
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.TravelAdvanceTrackerAdapter

import java.util.Observable

class ApprovedAdvanceTravelTrackerFragment : BaseFragment(), View.OnClickListener {
    var recyclerView: RecyclerView? = null
    var travelAdvanceTrackerAdapter: TravelAdvanceTrackerAdapter? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var serviceModel: ServiceModel = ServiceModel()
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    /**
     * The adapter is built on this exact list, so both update and the search path clear and refill
     * it in place rather than replacing it; a new list here would leave the adapter showing stale
     * rows.
     */
    var tempdataLeave: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo> = ArrayList()
    var dataLeaveInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>? = null
    var leaveFilter: ArrayList<AdvanceExpTrackerModel>? = null
    private var dataLeave: AdvanceExpTrackerModel? = null
    fun getDataLeave(): AdvanceExpTrackerModel? {
        return dataLeave
    }

    fun setDataLeave(dataLeave: AdvanceExpTrackerModel?) {
        this.dataLeave = dataLeave
    }

    /**
     * Returns the same ServiceModel instance that loadApprovalData posts its request through.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val v: View = inflater!!.inflate(R.layout.approved_travel_advance_tracker_frag, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(v)
        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // setUserVisibleHint also reloads, so a fragment that starts visible can send the request
        // twice.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The try block covers the case where the hint arrives before initV has run: ivNoData
            // is still null, and the !! throws.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(v: View) {
        recyclerView = v.findViewById(R.id.recyclerView)
        ivNoData = v.findViewById(R.id.ivNoData)
        pBar = v.findViewById(R.id.pBar)
    }

    /**
     * An empty searchText fetches fresh data from the server, while any other text filters the
     * last reply locally. The filter is a case-insensitive prefix match on applicant, so "ab"
     * matches "Abc Def" but not "Cab". If no reply has been loaded yet, the filter finds no rows
     * and the no-data image is shown.
     */
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            for (data in dataLeave?.data?.requestInfo.orEmpty()) {

                // The !! throws if any row has a null applicant.
                if (data.applicant!!.toLowerCase().startsWith(searchText.toLowerCase()))
                    tempdataLeave.add(data)
            }

            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // The adapter exists only after a "Success" reply; until then only the visibility
                // changes.
                if (recyclerView!!.adapter != null)
                    recyclerView!!.adapter!!.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val userId: String = MainApp.getPreference("UserId", "", activity!!)
                val companyId: String = MainApp.getPreference("CompanyId", "", activity!!)
                val map: HashMap<String, String> = HashMap()
                map["UserId"] = userId
                map["CompanyId"] = companyId
                map["Status"] = "1"
                map["TypeId"] = "5"

                // Nothing comes back from this call. The result is delivered asynchronously to
                // update, which hides pBar.
                serviceModel.doPostRequest(map, "MissedPunchRequest|1")
            } else {
                Toast.makeText(activity, "No Internet Available !", Toast.LENGTH_LONG).show()
            }

        }

    }

    override fun update(o: Observable?, arg: Any?) {
        // Other argument types are ignored, and pBar stays visible for them.
        if (arg is AdvanceExpTrackerModel) {
            val returnModel: AdvanceExpTrackerModel = arg
            pBar!!.visibility = View.GONE
            tempdataLeave.clear()
            // Each reply replaces the stored model, which later searches filter against.
            setDataLeave(returnModel)
            // A failed response may carry no data; it is handled below
            val requestInfo = dataLeave!!.data?.requestInfo
            if (requestInfo != null) {
                for (data in requestInfo) {
                    tempdataLeave.add(data)
                }
            }
            // "Success" builds a new adapter. A null remarkInfo would throw at the !!.
            if (returnModel.message == "Success")
                setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)
            else if (returnModel.data == null) {
                if (recyclerView != null) {
                    if (recyclerView!!.adapter != null) {
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                    }
                }
                Toast.makeText(activity, returnModel.message, Toast.LENGTH_LONG).show()
            } else {
                // Data is present but the message is not "Success", so the list is hidden and the
                // message is shown.
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, returnModel.message, Toast.LENGTH_LONG).show()
            }
        }
    }

    private fun setAdapter(
        requestInfo: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>,
        remarkInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        ivNoData!!.visibility = View.GONE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // The adapter receives tempdataLeave itself, not the requestInfo argument, which is what
        // lets later search filtering update it in place.
        travelAdvanceTrackerAdapter = TravelAdvanceTrackerAdapter(context!!, "All", tempdataLeave, remarkInfo)
        recyclerView!!.adapter = travelAdvanceTrackerAdapter
    }

    override fun onClick(view: View) {}
}
