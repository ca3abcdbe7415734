/*
 * Shows a filterable list of loan and advance requests fetched from the web service, and loads the
 * loan types used by each row. On start, and whenever it becomes visible, it posts a request with
 * Status and TypeId both "2". ServiceModel later calls update with either a
 * LoanAndAdvanceTrackerModel or a LoanTypeModel. update copies the returned requests into
 * tempdataLeave and builds a LoanAndAdvanceTrackerAdapter over that list. A non-empty search text
 * filters the last response by applicant prefix instead of calling the service again.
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

class RejectedLoanAndAdvanceTrackerFragment : BaseFragment(), View.OnClickListener, interfaceMonth {
    var loanAndAdvanceTrackerAdapter: LoanAndAdvanceTrackerAdapter? = null
    var serviceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * The list handed to the adapter. Searches and responses clear and refill it in place, so
     * notifyDataSetChanged only reflects them while the adapter keeps this same list.
     */
    var tempdataLeave = ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>()
    var leaveFilter: ArrayList<LoanAndAdvanceTrackerModel>? = null
    var recyclerView: RecyclerView? = null
    var dataLeaveInfo: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>? = null

    var pBar: ProgressBar? = null

    var LoanTypeModel=com.aldalia.hrxpert.Models.LoanTypeModel()
    var ivNoData: ImageView? = null
    /**
     * The last full response. A non-empty search reads it through !!, so update must have stored
     * it before any search runs.
     */
    var dataLeave: LoanAndAdvanceTrackerModel? = null
    /**
     * Names taken from the loan type response. The same list is passed to every adapter, so a
     * later refill changes what existing rows see.
     */
    var arSpinnerMonth = ArrayList<String>()
    var interfacemonth: interfaceMonth? = null

    /**
     * The same ServiceModel that posts both requests here, whose results are delivered to update.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // Inflate the layout for this fragment
        val rootView = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        // setAdapter passes this to the adapter through !!, so it must be set before the first
        // successful response.
        interfacemonth = this
        initV(rootView)
        // Loan types are requested once per view creation, while the request list is fetched on
        // every start.
        loadType()
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // An empty search text always takes the network branch, so the list is refetched each time
        // the fragment starts.
        loadAttendanceTracker(activity!!,"")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            // fragment is visible and attached
            try {
                // setUserVisibleHint can run while the fragment is not attached, so the fetch is
                // skipped when there is no activity.
                if (activity!=null)
                    loadAttendanceTracker(activity!!,"")
            } catch (e: Exception) {
                e.printStackTrace()
            }

        }
    }


    private fun initV(rootView: View?) {
        recyclerView = rootView!!.findViewById(R.id.recyclerView)
        pBar = rootView.findViewById(R.id.pBar)
        ivNoData = rootView.findViewById(R.id.ivNoData)
    }

    fun loadAttendanceTracker(activ:Activity, searchText:String){
        if (searchText.isNotEmpty()) {
            tempdataLeave.clear()
           // Case-insensitive prefix match on applicant, e.g. "ab" keeps "Abc" but not "Cab". A
           // null applicant throws here.
           var fil:List<LoanAndAdvanceTrackerModel.Data.RequestInfo> = dataLeave!!.data!!.requestInfo!!.filter { it.applicant!!.toLowerCase().startsWith(searchText.toLowerCase()) }
            for (f in fil){
                tempdataLeave.add(f)
            }
            // With no matches the adapter is not notified, so the list behind it is already empty
            // but hidden behind the no-data image.
            if (tempdataLeave.size>0){
            recyclerView!!.visibility = View.VISIBLE
            ivNoData!!.visibility = View.GONE
            recyclerView!!.adapter?.notifyDataSetChanged()
            }
            else{
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        }
        else {
            if (Utility.haveInternet(activity!!)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                // A missing preference is sent as an empty string rather than omitted.
                val userId: String = MainApp.getPreference("UserId", "", activity!!)
                val companyId: String = MainApp.getPreference("CompanyId", "", activity!!)

                val parms =
                        HashMap<String, String>()
                parms["UserId"] = userId
                parms["CompanyId"] = companyId
                parms["Status"]="2"
                parms["TypeId"]="2"
                serviceModel.doPostRequest(parms, "MissedPunchRequest|2")
            } else {
                Toast.makeText(activity, "No Internet Connection", Toast.LENGTH_SHORT).show()

            }
        }
    }

    /**
     * Both requests report to this one observer, so the branch is chosen by the runtime type of
     * arg.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoanAndAdvanceTrackerModel) {

            // Each response replaces the rows, including any filtered search results. When
            // requestInfo is null the list simply ends up empty.
            tempdataLeave.clear()
            pBar!!.visibility = View.GONE
            dataLeave = arg
            // a failed response may carry no data; it is handled below
            for (d in dataLeave!!.data?.requestInfo ?: ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>()) {
                tempdataLeave.add(d)

            }
            // There are three outcomes. On "Success" a fresh adapter is built. With no data the
            // existing adapter shows the now empty list. Any other reply hides the list and shows
            // the no-data image.
            if (arg.message.equals("Success")) {
                // In the success case remarkInfo must be present, or the !! throws.
                setAdapter(tempdataLeave, arg.data!!.remarkInfo!!)
            } else if (arg.data == null) {

                if (recyclerView != null) {
                    if (recyclerView!!.adapter != null) {
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                    }
                }
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()

            } else {
                recyclerView!!.setVisibility(View.GONE)
                ivNoData!!.setVisibility(View.VISIBLE)
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }


        }
        // The loan type branch checks status, while the request branch above checks message.
        if (arg is LoanTypeModel) {
            pBar!!.visibility = View.GONE
            LoanTypeModel = arg
            if (LoanTypeModel!!.status.equals("Success")) {

                // The list is cleared before refilling, so repeated responses do not duplicate
                // names.
                arSpinnerMonth.clear()
                for (monthData in LoanTypeModel!!.data!!.month!!) {
                    arSpinnerMonth.add(monthData.name.toString())

                }
            } else {
                Toast.makeText(activity, LoanTypeModel!!.message, Toast.LENGTH_SHORT).show()

            }
        }

    }

    /**
     * Every successful response creates a new adapter and layout manager, so row state held by the
     * previous adapter is lost.
     */
    private fun setAdapter(d: java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>, r: java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>) {
        recyclerView!!.setVisibility(View.VISIBLE)
        ivNoData!!.setVisibility(View.GONE)
        recyclerView!!.layoutManager = (LinearLayoutManager(activity))
        loanAndAdvanceTrackerAdapter = LoanAndAdvanceTrackerAdapter(context!!, "All",d,r, arSpinnerMonth, recyclerView!!,interfacemonth!!)
        recyclerView!!.adapter = loanAndAdvanceTrackerAdapter
    }

    override fun onClick(v: View?) {

    }

    override fun valueOfMonth(value:String) {

    }
    /**
     * Only CompanyId is sent. No progress bar is shown here, though the response branch in update
     * hides it.
     */
    private fun loadType() {
        if (Utility.haveInternet(activity!!)) {
            val companyId: String? = MainApp.getPreference("CompanyId", "", activity!!)

            val parms =
                    java.util.HashMap<String, String>()
            parms["CompanyId"] = companyId!!

            serviceModel.doPostRequest(parms, "LoanAndAdvanceType")
        }
        else{
            Toast.makeText(activity,"No Internet Available",Toast.LENGTH_LONG).show()
        }
    }





}
