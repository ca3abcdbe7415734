/*
 * Fetches and lists the loan and advance requests of the stored user and company. A request goes
 * out through serviceModel when the fragment starts and again whenever setUserVisibleHint reports
 * it visible, so both paths can fire one after the other. update then receives the parsed
 * LoanAndAdvanceModel, hides the spinner and shows either the list or the no-data image, or toasts
 * the server message when the status is not "Success". initV runs inside onCreateViewPost and must
 * come before any load, because loading and update dereference the three view fields with !!.
 */
package com.aldalia.hrxpert.Fragment.LeaveRequest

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
import com.aldalia.hrxpert.Models.LoanAndAdvanceModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LoanAndAdvanceRequestAdapter

import java.util.HashMap
import java.util.Observable

class PendingLoanAndAdvanceRequestFragment : BaseFragment() ,  View.OnClickListener {

    var mIsVisibleToUser: Boolean? = null
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * Returned by getModel; update handles what this model passes to its observers, so a request
     * posted here is answered there.
     */
    var serviceModel: ServiceModel = ServiceModel()
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v: View = inflater!!.inflate(R.layout.pending_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(v)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        loadLoanAndAdvanceData(activity!!, "", "")
    }


    /**
     * This can run before the view or the activity exists. In that case pBar!! or activity!!
     * throws, and the catch below logs it instead of crashing.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                loadLoanAndAdvanceData(activity!!, "", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(v: View) {
        recyclerView = v.findViewById<View>(R.id.recyclerView) as RecyclerView
        pBar = v.findViewById<View>(R.id.pBar) as ProgressBar
        ivNoData = v.findViewById<View>(R.id.ivNoData) as ImageView
    }

    override fun onClick(view: View?) {
    }

    /**
     * Without a connection nothing is shown or sent. Otherwise the spinner replaces the list until
     * update hides it. Both dates go through convertmmddyyyytoyyyymmdd and are posted to
     * LoanAndAdvanceTracker with Status "0" and the user and company ids read from preferences.
     */
    fun loadLoanAndAdvanceData(activ : Activity, capturedFromDate : String, capturedToDate : String) {
        if (Utility.haveInternet(activity!!)) {

                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                var fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
                var toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)
                val userID : String = MainApp.getPreference("UserId","",activity!!)
                val companyID : String = MainApp.getPreference("CompanyId","",activity!!)
                val params: HashMap<String, String> = HashMap()
                params["UserId"] = userID
                params["CompanyId"] = companyID
                params["Status"] = "0"
                params["FromDate"] = fromDate
                params["ToDate"] = toDate

                serviceModel.doPostRequest(params, "LoanAndAdvanceTracker")

        }
    }


    override fun update(o: Observable?, arg: Any?) {

        // Other notification types are ignored, and the spinner stays visible until a
        // LoanAndAdvanceModel arrives.
        if (arg is LoanAndAdvanceModel) {
            pBar!!.visibility = View.GONE
            val tdyl1Weather: LoanAndAdvanceModel = arg
            // This is an exact, case-sensitive match. On success, data and loanAndAdvanceTracker
            // must be non-null or the !! throws.
            if (tdyl1Weather.status.equals("Success")) {
                if (tdyl1Weather.data!!.loanAndAdvanceTracker!!.size>0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(this.activity)
                    // A new layout manager and adapter are set on every non-empty response, so
                    // each reload rebuilds the list from the whole model.
                    recyclerView!!.adapter = LoanAndAdvanceRequestAdapter(this.activity!!,"All",arg)
                }else{
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }

                if (tdyl1Weather.data==null &&recyclerView?.adapter!=null)
                recyclerView?.adapter?.notifyDataSetChanged()
            } else {
                Toast.makeText(activity, tdyl1Weather.message, Toast.LENGTH_SHORT).show()
            }
        }

    }
    }
