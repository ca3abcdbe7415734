/*
 * Shows every applicant's loan and advance requests in a list, filled from responses of one
 * ServiceModel that arrive in update. Creating the view asks for the loan types, and onStart and
 * becoming visible each ask for the request list again. update tells the two responses apart by
 * their type: a LoanAndAdvanceTrackerModel refills tempdataLeave and builds the adapter, and a
 * LoanTypeModel refills arSpinnerMonth, which the adapter also holds. This fragment is handed to
 * the adapter as its interfaceMonth, so valueOfMonth only redraws the list.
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
import java.util.Observable

class AllLoanAndAdvanceTrackerFragment : BaseFragment(), View.OnClickListener, interfaceMonth {

    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var serviceModel = ServiceModel()
    var pBar: ProgressBar? = null
    var leaveFilter: ArrayList<LoanAndAdvanceTrackerModel>? = null

    var loanAndAdvanceTrackerAdapter: LoanAndAdvanceTrackerAdapter? = null
    var dataLeave: LoanAndAdvanceTrackerModel? = null
    /**
     * The adapter holds this same list object, so filtering and reloading clear and refill it in
     * place instead of replacing it.
     */
    var tempdataLeave = ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>()
    var loanTypeModel= LoanTypeModel()
    var dataLeaveInfo: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>? = null
    var interfacemonth: interfaceMonth? =null




    var arSpinnerMonth: java.util.ArrayList<String> = java.util.ArrayList()


    /**
     * Both requests in this class go through this one serviceModel.
     */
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
        // Must be set before setAdapter runs, since setAdapter passes it on with !!.
        interfacemonth=this


        initV(view)
        // Only the loan types are asked for here. The request list is asked for in onStart.
        loadType()

        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }

    override fun onStart() {
        super.onStart()
        // An empty search text means a full server reload, so each start sends a new request.
        loadAttendanceTracker(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                if (activity != null) {
                    // Skipped while no activity is attached. Any exception is only printed.
                    loadAttendanceTracker(activity!!, "")
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    override fun onClick(v: View?) {

    }

    private fun initV(v: View?) {
        recyclerView = v!!.findViewById(R.id.recyclerView)
        pBar = v.findViewById(R.id.pBar)
        ivNoData = v.findViewById(R.id.ivNoData)

    }

    // With a search text the loaded list is filtered by applicant prefix; otherwise it is reloaded from the server
    fun loadAttendanceTracker(activ: Activity, searchText: String) {


        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
            // The match ignores case and checks only the start of the name. For example, "ra"
            // keeps "Ravi" but drops "Arun". Before any response arrives, the list is empty and
            // the no-data image shows.
            for (requestInfo in dataLeave?.data?.requestInfo.orEmpty()) {
                if (requestInfo.applicant!!.toLowerCase().startsWith(searchText.toLowerCase()))
                    tempdataLeave.add(requestInfo)
            }
            if (tempdataLeave.size > 0) {
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility = View.GONE
                // If no adapter has been set yet, nothing is redrawn.
                recyclerView!!.adapter?.notifyDataSetChanged()
            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            // With no connection, only a toast appears and the current list stays as it is.
            if (Utility.haveInternet(activity!!)) {
                recyclerView!!.visibility = View.GONE
                pBar!!.visibility = View.VISIBLE

                val UserId = MainApp.getPreference("UserId", "", activity!!)
                val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
                val params1 = HashMap<String, String>()
                params1["UserId"] = UserId
                params1["CompanyId"] = CompanyId
                // Status and TypeId are fixed values sent with every list request.
                params1.put("Status","99")
                params1["TypeId"] = "2"
                serviceModel!!.doPostRequest(params1, "MissedPunchRequest|2")

            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()
            }
        }


    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoanAndAdvanceTrackerModel) {
            // The full response replaces any filtered view, so a search filter is lost on each
            // reload.
            tempdataLeave.clear()

            pBar!!.visibility = View.GONE
            dataLeave = arg
            for (requestInfo in dataLeave!!.data?.requestInfo.orEmpty()) {
                tempdataLeave.add(requestInfo)
            }


            // Only the exact message "Success" builds the adapter. In that case remarkInfo must be
            // non-null.
            if (arg.message == "Success") {

                setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)

            } else if (arg.data == null) {
                // With no data, the existing adapter is only redrawn and the old rows stay.
                recyclerView?.adapter?.notifyDataSetChanged()
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            } else {
                // When data is present but the message is not "Success", the list is hidden in
                // favour of the no-data image.
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }


        }

        if(arg is LoanTypeModel){
            pBar!!.visibility = View.GONE
            loanTypeModel = arg;

            // Unlike the request list, this response is judged by status, not message.
            if (loanTypeModel.status == "Success") {
                // This list is refilled in place, so an adapter built earlier sees the new names.
                arSpinnerMonth.clear()
                for (leaveType in loanTypeModel.data!!.month!!) {
                    arSpinnerMonth.add(leaveType.name.toString())
                }
            } else {
                Toast.makeText(activity, loanTypeModel.message, Toast.LENGTH_SHORT).show()
            }
        }

    }

    private fun setAdapter(
        leaveList: ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>,
        remarkInfo: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        // Each successful load builds a new layout manager and adapter. The adapter gets
        // tempdataLeave, the same object that update passes in as leaveList.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
         loanAndAdvanceTrackerAdapter = LoanAndAdvanceTrackerAdapter(
            context!!,
            "All",
            tempdataLeave, remarkInfo,arSpinnerMonth,recyclerView!!,interfacemonth!!
        )
        recyclerView!!.adapter = loanAndAdvanceTrackerAdapter
    }
    private fun loadType() {
        // No progress bar is shown for this request, although update hides it when the response
        // arrives.
        if (Utility.haveInternet(activity!!)) {

            val CompanyId: String = MainApp.getPreference("CompanyId", "", activity!!)
            val params: HashMap<String, String> = HashMap()
            params["CompanyId"] = CompanyId

            serviceModel.doPostRequest(params, "LoanAndAdvanceType")
        } else {
            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }

    override fun valueOfMonth(value: String) {
        // The value is ignored. The call only redraws the adapter, which must already exist.
        loanAndAdvanceTrackerAdapter!!.notifyDataSetChanged()

    }


}
