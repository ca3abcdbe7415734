/*
 * Lists out-duty requests for the user and company ids stored in preferences, and narrows them by
 * applicant name. Each time the fragment starts or becomes visible, loadApprovalData posts a
 * request through serviceModel, which getModel exposes. The reply is handled in update, which
 * copies the request list into tempdataOutduty and builds a fresh adapter on success. A search
 * goes through the same method but only narrows tempdataOutduty from the last loaded dataOutDuty.
 * The adapter holds tempdataOutduty itself, so each change to that list is made in place and
 * followed by a notify.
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

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class AllOutDutyTrackerFragment : BaseFragment(), View.OnClickListener {

    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    /**
     * Requests posted with doPostRequest on this model are answered in update.
     */
    var serviceModel = ServiceModel()
    var dataOutDuty: OutDutyRequestModel? = null

    /**
     * The same list object is handed to the adapter in setAdapter, and it is only cleared and
     * refilled, never replaced. Filtering therefore changes what the adapter shows without
     * building a new one.
     */
    var tempdataOutduty = arrayListOf<OutDutyRequestModel.Data.RequestInfo>()

    var outDutyRequestAdapter: OutDutyTracker1Adapter? = null
    var dataOutInfo: java.util.ArrayList<OutDutyRequestModel.Data.RemarkInfo>? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null
    var ivNoData: ImageView? = null
    var outDutyFilter: ArrayList<OutDutyRequestModel>? = null
    var dataOutDutyFilter: OutDutyRequestModel? = null
    var dataLeave: LeaveRequestModel? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        // activity!! throws if the fragment is not attached when its view is created.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onStart() {
        super.onStart()
        // Fetches with an empty search whenever the fragment starts, in addition to the fetch made
        // in setUserVisibleHint.
        loadApprovalData(activity!! as Activity, "")
    }

    override fun onViewCreated(
        view: View,
        savedInstanceState: Bundle?
    ) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This hint can arrive before onCreateViewPost has found the views. ivNoData!! then
            // throws, and the catch swallows it, skipping the fetch.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!! as Activity, "")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)

    }

    fun loadApprovalData(
        activ: Activity,
        searchBoxText: String
    ) {

        // A non-empty search only filters requests already loaded, with no network call; without
        // a prior load it matches nothing. An empty search refetches from the server.
        if (searchBoxText.isNotEmpty()) {
            // Filter the loaded requests by applicant name prefix
            tempdataOutduty.clear()
            for (items in dataOutDuty?.data?.requestInfo.orEmpty()) {
                // Both sides are lowercased before the prefix test, so the match ignores case. For
                // example, "ra" keeps "Ravi" and "RAJ" but drops "Arun".
                if (items.applicant?.toLowerCase()!!.startsWith(
                        searchBoxText.toLowerCase(),
                        false
                    )
                ) {
                    tempdataOutduty.add(items)
                }
            }

            if (tempdataOutduty.size > 0) {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                // This only refreshes an adapter already set by a successful load. Before that,
                // the filtered list is filled but nothing is shown.
                recyclerView?.adapter?.notifyDataSetChanged()

            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            if (Utility.haveInternet(activ)) {
                pBar!!.visibility = View.VISIBLE
                // The list stays hidden until setAdapter shows it again. pBar is hidden in update
                // when the reply arrives.
                recyclerView!!.visibility = View.GONE
                val userId = MainApp.getPreference("UserId", "", activ)
                val companyId = MainApp.getPreference("CompanyId", "", activ)
                val map = HashMap<String, String>()
                map["UserId"] = userId
                map["CompanyId"] = companyId
                map["Status"] = "99"
                map["TypeId"] = "3"
                // The result is not returned here. It arrives later as an OutDutyRequestModel in
                // update.
                serviceModel.doPostRequest(map, "OutDutyRequest")
            } else {
                Toast.makeText(activ, "No Internet Available!!", Toast.LENGTH_LONG).show()
            }
        }

    }


    override fun update(o: Observable?, arg: Any?) {

        if (arg is OutDutyRequestModel) {
            pBar!!.visibility = View.GONE
            // Clearing first keeps repeated loads from appending duplicate entries to the shared
            // list.
            tempdataOutduty.clear()
            dataOutDuty = arg

            for (items in dataOutDuty?.data?.requestInfo.orEmpty()) {
                tempdataOutduty.add(items)
            }
            // The comparison is exact and case-sensitive, so any other message text takes the
            // error branch, even when data is present.
            if (arg.message.equals("Success")) {

                setAdapter(
                    tempdataOutduty,
                    dataOutDuty!!.data?.remarkInfo!!
                )

            } else {
                // With no data the emptied list is notified and the no-data image shows with the
                // message; with data but another message the no-data image replaces the list.
                if (arg.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                    ivNoData!!.visibility = View.VISIBLE
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                } else {
                    ivNoData!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()

                }

            }
        }
    }


    override fun onClick(v: View?) {
    }


    private fun setAdapter(
        requestInfo: ArrayList<OutDutyRequestModel.Data.RequestInfo>,
        dataRemarkInfo: ArrayList<OutDutyRequestModel.Data.RemarkInfo>
    ) {
        // Undoes the hiding done in loadApprovalData. A new layout manager and adapter are created
        // on every successful load, discarding the previous adapter.
        recyclerView!!.visibility = View.VISIBLE

        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        outDutyRequestAdapter =
            OutDutyTracker1Adapter(
                activity!!,
                "All",
                tempdataOutduty,
                dataRemarkInfo
            )
        recyclerView!!.adapter = outDutyRequestAdapter

    }

}
