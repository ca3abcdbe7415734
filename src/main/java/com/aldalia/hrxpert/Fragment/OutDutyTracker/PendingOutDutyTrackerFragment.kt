/*
 * Shows a list of out-duty requests fetched from the server, with a local search over the
 * applicant names. Starting the fragment or making it visible calls loadApprovalData with empty
 * text, which posts a request through serviceModel. The reply arrives in update as an Observer
 * callback. update copies the request rows into tempdataOutduty and builds an adapter on that same
 * list. A later non-empty search refills that list in place and refreshes the adapter. Searching
 * therefore needs a stored reply in dataOutDuty, or it finds nothing.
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

import java.util.Observable

class PendingOutDutyTrackerFragment : BaseFragment(), View.OnClickListener {

    /**
     * serviceModel is the Observable handed out by getModel. Requests are posted through it, and
     * its replies reach update.
     */
    var serviceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    var dataLeave: LeaveRequestModel? = null
    var dataOutDuty: OutDutyRequestModel? = null
    var dataOutInfo: ArrayList<OutDutyRequestModel.Data.RemarkInfo>? = null
    var outDutyRequestAdapter: OutDutyTracker1Adapter? = null
    /**
     * The adapter holds this exact list object. Filtering and update both change it in place, so
     * the adapter shows changes after notifyDataSetChanged without being rebuilt.
     */
    var tempdataOutduty = ArrayList<OutDutyRequestModel.Data.RequestInfo>()
    var dataOutDutyFilter: OutDutyRequestModel? = null
    var outDutyFilter: ArrayList<OutDutyRequestModel>? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)

        // activity!! throws if the fragment is not attached to an activity at this point.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Each start reloads the unfiltered list from the server.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // If this runs before initV has bound the views, the !! calls throw. The catch only
            // prints the error, so no load happens.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView) as RecyclerView
        ivNoData = view.findViewById(R.id.ivNoData) as ImageView
        pBar = view.findViewById(R.id.pBar) as ProgressBar

    }

    // Non-empty search text filters the loaded list locally; otherwise the list is requested from the server.
    fun loadApprovalData(activ: Activity, searchBoxText: String) {
        // An empty search string always takes the server path below.
        if (searchBoxText.isNotEmpty()) {
            tempdataOutduty.clear()
            // The filter is a case-insensitive prefix match. For example, applicants "Abc Def" and
            // "Xyz" with the search "ab" keep only the first. Before any reply, dataOutDuty is
            // null, orEmpty gives no rows, and the no-data image is shown.
            for (info in dataOutDuty?.data?.requestInfo.orEmpty()) {
                if (info.applicant!!.toLowerCase().startsWith(searchBoxText.toLowerCase())) {
                    tempdataOutduty.add(info)
                }
            }
            if (tempdataOutduty.size > 0) {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // Before the first reply there is no adapter, so only the visibility changes.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // Without internet only a toast appears: the progress bar stays hidden and the list
            // keeps its state.
            if (Utility.haveInternet(activ)) {
                // The list stays hidden and the progress bar stays up until update handles the
                // reply.
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val userid = MainApp.getPreference("UserId", "", activ)
                val companyid = MainApp.getPreference("CompanyId", "", activ)
                val params = HashMap<String, String>()
                params.put("UserId", userid)
                params.put("CompanyId", companyid)
                params.put("Status", "0")
                params.put("TypeId", "3")
                serviceModel.doPostRequest(params, "OutDutyRequest")
            } else {
                Toast.makeText(activ, "No Internet Available!!", Toast.LENGTH_LONG).show()
            }

        }

    }

    override fun update(o: Observable?, arg: Any?) {

        if (arg is OutDutyRequestModel) {
            pBar!!.visibility = View.GONE
            // Each response carrying a request list replaces tempdataOutduty with the full list,
            // discarding any earlier search filter.
            if (arg.data?.requestInfo != null) {
                tempdataOutduty.clear()
                dataOutDuty = arg
                for (info in arg.data!!.requestInfo!!) {
                    tempdataOutduty.add(info)
                }
            }
            try {
                // If a "Success" reply has no data or no remarkInfo, the !! throws and the catch
                // just prints it, so no adapter is set.
                if (arg.message.equals("Success")) {
                    setAdapter(tempdataOutduty, dataOutDuty!!.data!!.remarkInfo!!)
                } else {
                    // A failed reply without data keeps the current rows and only shows the
                    // message. A failed reply with data hides the list behind the no-data image.
                    if (arg.data == null) {
                        recyclerView?.adapter?.notifyDataSetChanged()
                        Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                    } else {
                        recyclerView!!.visibility = View.GONE
                        ivNoData!!.visibility = View.VISIBLE
                        Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Each successful reply gets a new layout manager and a new adapter. The adapter is given
     * tempdataOutduty itself, so later searches change what it shows.
     */
    private fun setAdapter(requestInfo: ArrayList<OutDutyRequestModel.Data.RequestInfo>,
                           remarkInfo: ArrayList<OutDutyRequestModel.Data.RemarkInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        outDutyRequestAdapter = OutDutyTracker1Adapter(activity!!, "All", tempdataOutduty, remarkInfo)
        recyclerView!!.adapter = outDutyRequestAdapter
    }

    override fun onClick(v: View?) {
    }
}
