/*
 * Shows the loan and advance requests for the stored user and company, fetched through
 * serviceModel and drawn by LoanAndAdvanceTrackerAdapter. When the view is created, the fragment
 * binds its widgets and asks for the loan type list. onStart, and becoming visible, ask for the
 * request list. Both replies reach update, which tells them apart by type: request replies fill
 * tempdataLeave and build the adapter, and type replies fill arSpinnerMonth, which the adapter
 * also receives. A later non-empty search reuses the last stored reply and filters tempdataLeave
 * in place without sending a new request.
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

class ApprovedLoanAndAdvanceTrackerFragment : BaseFragment(), View.OnClickListener, interfaceMonth {
    /**
     * Every request of this fragment is posted through this model, and getModel returns it.
     */
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var leaveFilter: ArrayList<LoanAndAdvanceTrackerModel>? = null
    var dataLeave: LoanAndAdvanceTrackerModel? = null
    var dataLeaveInfo: java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>? = null
    /**
     * The adapter is built with this very list, so clearing and refilling it and then calling
     * notifyDataSetChanged changes what is shown.
     */
    var tempdataLeave: java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo> = java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>()
    var loanAndAdvanceTrackerAdapter: LoanAndAdvanceTrackerAdapter? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    /**
     * Month names taken from the loan type reply. The same list is handed to the adapter, so it is
     * cleared and refilled in place rather than replaced.
     */
    var arSpinnerMonth: ArrayList<String> = java.util.ArrayList<String>()
    /**
     * Set to this fragment in onCreateViewPost, and setAdapter needs it non-null.
     */
    var interfacemonth: interfaceMonth? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Holds the last loan type reply and starts as an empty model until update replaces it.
     */
    var LoanTypeModel:LoanTypeModel= LoanTypeModel();


    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
         interfacemonth=this

        // initV runs before loadType so that pBar and the other views exist when a reply reaches
        // update, which dereferences them with !!.
        initV(view)
        loadType()
        return view
    }

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Each start fetches the list again with an empty search, so returning to the fragment
        // refreshes it.
        loadAttendanceTracker(getActivity()!!, "");
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // This callback can arrive before the fragment is attached, hence the activity check and
        // the catch.
        if (isVisibleToUser) {
            try {
                if(getActivity()!=null){
                    loadAttendanceTracker(getActivity()!!, "");
               }
            } catch (e: Exception) {
                e.printStackTrace();
            }
        }
    }

    private fun initV(view: View?) {

        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)
    }

    fun loadAttendanceTracker(activ: Activity, searchText: String) {
        // A non-empty search text filters the loaded requests by applicant name; otherwise the list is requested again
        if(searchText.length>0){
            tempdataLeave.clear()
            // Filters the last stored reply rather than the rows on screen, so narrowing from "jo"
            // to "joh" still searches the full set. Matching is a case-insensitive prefix: "jo"
            // matches "John Lee" but not "Mary Jo". With no reply loaded yet, there is nothing to
            // scan.
            for (item in dataLeave?.data?.requestInfo.orEmpty()) {
                if (item.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) tempdataLeave.add(item)
            }
            // This branch sends no request and leaves pBar alone.
            if(tempdataLeave.size>0){
                recyclerView!!.visibility = View.VISIBLE
                ivNoData!!.visibility=View.GONE
                recyclerView!!.adapter?.notifyDataSetChanged()
            }else{
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility=View.VISIBLE
            }
        }
        else{
            if (Utility.haveInternet(activity!!)) {
                // The spinner shows and the list hides until update handles the reply.
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val userId = MainApp.getPreference("UserId", "", activity!!)
                val companyId = MainApp.getPreference("CompanyId", "", activity!!)

                val map = HashMap<String, String>()
                map["UserId"] = userId
                map["CompanyId"] = companyId
                // Fixed filter values are sent with every request, and the search text never
                // reaches the server.
                map["Status"] = "1"
                map["TypeId"] = "2"

                serviceModel.doPostRequest(map, "MissedPunchRequest|2")
            } else {
                Toast.makeText(getActivity(), "No Internet Connection", Toast.LENGTH_SHORT).show()
            }
       }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is LoanAndAdvanceTrackerModel) {
            // A new reply replaces the rows entirely. The requests are copied in before the
            // message is checked, so an error reply that carries data still replaces the stored
            // rows.
            tempdataLeave.clear()
            pBar!!.visibility = View.GONE
            dataLeave = arg
            dataLeave!!.data?.requestInfo?.let { for (item in it) tempdataLeave.add(item) }

            if (arg.message.equals("Success")) {
                ivNoData!!.visibility=View.GONE
                // Success assumes that data and remarkInfo are non-null, and a fresh adapter is
                // built each time.
                setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)
            } else {
                // For an error without data, the rows were already cleared above, so notifying
                // empties the list while the no-data image stays as it was.
                if(arg.data==null){
                    if (recyclerView != null)recyclerView!!.adapter?.notifyDataSetChanged()
                    Toast.makeText(getActivity(), arg.message, Toast.LENGTH_LONG).show()

                }else{
                    // For an error with data, the list is hidden and the no-data image is shown.
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility=View.VISIBLE
                    Toast.makeText(getActivity(), arg.message, Toast.LENGTH_LONG).show()
                }
            }
        }
        // Loan type replies are judged by status rather than message, and on success
        // arSpinnerMonth is refilled with the month names.
        if(arg is LoanTypeModel){
            pBar!!.visibility = View.GONE
            LoanTypeModel=arg
            if (LoanTypeModel.status=="Success"){
                arSpinnerMonth.clear()
                for (item in LoanTypeModel.data!!.month!!) arSpinnerMonth.add(item.name.toString())
            }else{
                Toast.makeText(getActivity(), LoanTypeModel.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    private fun setAdapter(arg1: ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>, arg2: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(getActivity())
        // The rows come from tempdataLeave itself, so later in-place filtering shows through
        // without rebuilding the adapter.
        loanAndAdvanceTrackerAdapter = LoanAndAdvanceTrackerAdapter(getContext()!!, "All", tempdataLeave, arg2,arSpinnerMonth,recyclerView!!,interfacemonth!!)
        recyclerView!!.adapter = loanAndAdvanceTrackerAdapter
    }

    private fun loadType() {
        if (Utility.haveInternet(activity!!)) {
            MainApp.getPreference("UserId", "", activity!!)
            val companyId = MainApp.getPreference("CompanyId", "", activity!!)
            val map = HashMap<String, String>()
            map["CompanyId"] = companyId
            // Only the company id is sent with this request.
            serviceModel.doPostRequest(map, "LoanAndAdvanceType")
        } else {
            Toast.makeText(getActivity(), "No Internet Available", Toast.LENGTH_LONG).show()
        }
    }
    override fun onClick(v: View?) {

    }

    /**
     * Month values that arrive through interfaceMonth, which the adapter is given, are ignored
     * here.
     */
    override fun valueOfMonth(value: String) {
    }

}
