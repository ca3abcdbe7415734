/*
 * Lists pending loan and advance requests in a RecyclerView and lets the list be narrowed by
 * applicant name. Network calls go through serviceModel, and its replies come back through
 * update(), which handles two reply types: the request list and a set of month names. The fetched
 * request list is kept in dataLeave, and tempdataLeave is the visible subset. tempdataLeave is
 * handed to the adapter by reference, so a search fills that same list again and only asks the
 * adapter to redraw. A non-empty search text only filters data already received and makes no
 * request.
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
import com.aldalia.hrxpert.Models.LoanAndAdvanceTrackerModel
import com.aldalia.hrxpert.Models.LoanTypeModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LoanAndAdvanceTrackerAdapter
import com.aldalia.hrxpert.interface_.interfaceMonth

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class PendingLoanAndAdvanceTrackerFragment : BaseFragment(), View.OnClickListener,
    interfaceMonth {


    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var dataLeave: LoanAndAdvanceTrackerModel? = null
    /**
     * The adapter is given this same list object, so it is cleared and refilled in place rather
     * than replaced.
     */
    var tempdataLeave = ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>()
    var dataLeaveInfo: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>? = null
    /**
     * Month names from the LoanTypeModel reply; the same list is passed to every adapter built in
     * setAdapter.
     */
    var arSpinnerMonth = ArrayList<String>()
    var loanAndAdvanceTrackerAdapter: LoanAndAdvanceTrackerAdapter? = null
    var loanTypeModel = LoanTypeModel()
    var leaveFilter: ArrayList<LoanAndAdvanceTrackerModel>? = null
    /**
     * Set to this fragment in onCreateViewPost; setAdapter dereferences it with !!, so it must be
     * assigned before the first successful list reply.
     */
    var interfacemonth: interfaceMonth? = null
    var serviceModel = ServiceModel()


    /**
     * update() below reacts to the objects this model passes as arg.
     */
    override fun getModel(): Observable = serviceModel

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        interfacemonth =this

        initV(view)
        // Asks for the month names at view creation; the reply fills arSpinnerMonth when update()
        // handles it.
        loadType()
        return view
    }
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) { // Reload the list whenever this page becomes visible, once attached to an activity
            try {
                if (activity != null)

                    loadAttendanceTracker(activity!!, "")
            } catch (e: Exception) {
                e.printStackTrace()

            }
        }
    }


    override fun onStart() {
        super.onStart()


        // Passing an empty search text takes the network branch, so every start asks for the list
        // again.
        loadAttendanceTracker(activity!!,"")
    }



    private fun initV(view: View?) {

        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)

    }

    override fun onClick(v: View?) {
    }
    /**
     * A non-empty searchText filters locally, matching applicants by name prefix and ignoring
     * case. For example, "ab" keeps "Abdul" but drops "Rabia". An empty searchText sends a network
     * request instead, and its result arrives later in update().
     */
    fun loadAttendanceTracker(activ: Activity, searchText: String) {
        if (searchText.length > 0) {
            tempdataLeave.clear()
            // Needs a response already stored in dataLeave, or nothing matches.
            for (requestInfo in dataLeave?.data?.requestInfo.orEmpty()) {
                // A request with a null applicant throws here.
                if (requestInfo.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) tempdataLeave.add(requestInfo)
            }
            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // No new adapter is made, since the current one already holds tempdataLeave.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            if (Utility.haveInternet(activity!!)) {
                // The progress bar stays visible until update() hides it on a reply.
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE

                val userId = MainApp.getPreference("UserId", "", activity!!)
                val companyId = MainApp.getPreference("CompanyId", "", activity!!)
                val map = HashMap<String, String>()
                map["UserId"] = userId
                map["CompanyId"] = companyId
                map["Status"] = "0"
                map["TypeId"] = "2"

                // The string key picks the call; the reply is handled by the first when block in
                // update().
                serviceModel.doPostRequest(map, "MissedPunchRequest|2")
            } else {
                Toast.makeText(
                    activity,
                    "No Internet Connection",
                    Toast.LENGTH_SHORT
                ).show()
            }
        }
    }


    /**
     * The two when blocks are separate, so each reply matches at most one branch by its runtime
     * type.
     */
    override fun update(o: Observable?, arg: Any?) {
        when (arg) {
            is LoanAndAdvanceTrackerModel -> {
                // The list is rebuilt from the reply before the message is checked, so it matches
                // the latest reply even when that reply is not a success.
                tempdataLeave.clear()
                pBar!!.visibility = View.GONE
                dataLeave = arg
                for (requestInfo in dataLeave!!.data?.requestInfo.orEmpty())
                    tempdataLeave.add(requestInfo)
                // The match is exact and case-sensitive; only "Success" builds the adapter, and a
                // success reply without remarkInfo throws on the !!.
                if (arg.message.equals("Success", ignoreCase = false)) {
                    ivNoData!!.visibility = View.GONE
                    setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)
                } else if (arg.data == null) {
                    if (recyclerView != null) recyclerView!!.adapter?.notifyDataSetChanged()
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                    Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                }
            }
        }
        // On success the old month names are replaced; on failure they are kept and only a toast
        // is shown.
        when (arg) {
            is LoanTypeModel -> {
                pBar!!.visibility = View.GONE
                loanTypeModel = arg
                if (arg.status.equals("Success", ignoreCase = false)) {
                    arSpinnerMonth.clear()
                    for (data in arg.data!!.month!!) arSpinnerMonth.add(data.name.toString())
                } else {
                    Toast.makeText(activity, arg.message, Toast.LENGTH_SHORT).show()
                }
            }
        }
    }

    /**
     * A new adapter and layout manager are made on every successful list reply, using the shared
     * tempdataLeave list.
     */
    private fun setAdapter(
        data: ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>,
        remarkInfo: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        loanAndAdvanceTrackerAdapter =
            LoanAndAdvanceTrackerAdapter(context!!,"All",tempdataLeave,remarkInfo,arSpinnerMonth,recyclerView!!,interfacemonth!!)
        recyclerView!!.adapter = loanAndAdvanceTrackerAdapter
    }



    private fun loadType() {
        if (Utility.haveInternet(activity!!)) {
            // Only CompanyId goes into this request.
            MainApp.getPreference("UserId", "", activity!!)
            val companyId = MainApp.getPreference("CompanyId", "", activity!!)
            val map = HashMap<String, String>()
            map["CompanyId"] = companyId
            serviceModel.doPostRequest(map, "LoanAndAdvanceType")
        } else {
            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    /**
     * Called by the adapter through interfaceMonth; it throws if it runs before the first
     * successful list reply has created the adapter.
     */
    override fun valueOfMonth(value: String) {
        loanAndAdvanceTrackerAdapter!!.notifyDataSetChanged()
    }


}
