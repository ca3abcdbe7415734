/*
 * Shows every travel advance request in a list, loading it from the server and narrowing it by
 * applicant name without another request. onStart and setUserVisibleHint call loadApprovalData
 * with empty text, which posts a request through serviceModel. The reply reaches update, because
 * getModel returns serviceModel as the Observable. update refills tempdataLeave and, on success,
 * builds the adapter over that same list. A search then filters tempdataLeave in place and tells
 * the adapter. initV must have run before any load, since the views are used with !!.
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

class AllTravelAdvanceTrackerFragment : BaseFragment(),View.OnClickListener {

    private var firebaseAnalytics: FirebaseAnalytics? = null

    var recyclerView: RecyclerView? = null

    var travelAdvanceTrackerAdapter: TravelAdvanceTrackerAdapter? = null

    var ivNoData: ImageView? = null


    /**
     * Last full server response; searches filter from its requestInfo, so a search before any
     * response matches nothing.
     */
    var dataLeave: AdvanceExpTrackerModel? = null

    var pBar: ProgressBar? = null
    var leaveFilter: ArrayList<AdvanceExpTrackerModel>? = null
    /**
     * The adapter holds this list object itself, so clearing and refilling it and then calling
     * notifyDataSetChanged changes the shown rows without a new adapter.
     */
    var  tempdataLeave=ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>()
    var serviceModel: ServiceModel = ServiceModel()

    /**
     * Returning serviceModel ties this fragment to the Observable whose responses arrive in
     * update.
     */
    override fun getModel(): Observable? {
        return serviceModel
    }
    var dataLeaveInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>? = null

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.pending_travel_advance_tracker_frag, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return  view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {

        super.onViewCreated(view, savedInstanceState)
    }



    override fun onStart() {
        super.onStart()

        // Empty search text takes the network branch, so every start reloads the list from the
        // server.
        loadApprovalData(activity!!,"")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                // Clears any empty-state image left by an earlier search before the list is
                // reloaded.
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!,"")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {

        recyclerView = view!!.findViewById(R.id.recyclerView)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)

    }


    // Filters the loaded requests by applicant name, or reloads them from the server when the search text is empty
    fun loadApprovalData(activ: Activity, searchText: String) {
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            for (list in dataLeave?.data?.requestInfo.orEmpty()) {
                // Case-insensitive prefix match: "ra" keeps applicant "Rahul" but not "Karan";
                // each applicant must be non-null.
                if (list.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(list)
                }
            }

            if (tempdataLeave.size > 0) {

                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }

        } else {
            // The list is hidden and the progress bar shown until update receives the reply.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility=View.VISIBLE
                recyclerView!!.visibility = View.GONE

                // Both preferences default to an empty string when unset.
                val userId = MainApp.getPreference("UserId", "", activity!!)
                val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
                val map = HashMap<String, String>()
                map.put("UserId", userId!!)
                map.put("CompanyId", CompanyId!!)
                map.put("Status", "99")
                map.put("TypeId", "5")

                // The reply does not come back from this call; it is delivered asynchronously to
                // update.
                serviceModel.doPostRequest(map, "MissedPunchRequest|1")
            } else {
                Toast.makeText(activity, "No Internet Available !", Toast.LENGTH_LONG).show()
            }
        }

    }


    /**
     * Only AdvanceExpTrackerModel results are handled; any other argument is ignored and the
     * progress bar stays as it is.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is AdvanceExpTrackerModel) {

            pBar!!.visibility=View.GONE

            // Replaces the working list with the full response, dropping any earlier search
            // filter.
            tempdataLeave.clear()
            dataLeave = arg
            for (list in dataLeave!!.data?.requestInfo.orEmpty()) {
                tempdataLeave.add(list)
            }

            // Three outcomes: "Success" builds the adapter, a null data refreshes the current
            // adapter and shows the message, and anything else shows the empty-state image with
            // the message.
            if (arg.message.equals("Success")) {
                // Needs both data and remarkInfo to be non-null when the message is "Success".
                setAdapter(tempdataLeave,dataLeave!!.data!!.remarkInfo!!)
            }
            else if (arg.data==null){
                if (recyclerView != null) {
                    recyclerView!!.adapter?.notifyDataSetChanged()
                }

                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }
            else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()

            }

        }
    }


    private fun setAdapter(data: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>,dataRemark: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>) {
        recyclerView!!.visibility = View.VISIBLE

        // Each successful response installs a new layout manager and a new adapter built over
        // tempdataLeave.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        travelAdvanceTrackerAdapter =
            TravelAdvanceTrackerAdapter(context!!, "All", tempdataLeave,dataRemark)
        recyclerView!!.adapter = travelAdvanceTrackerAdapter

    }

    override fun onClick(v: View?) {

    }

}
