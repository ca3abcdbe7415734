/*
 * Fetches the loan and advance tracker entries for the user and company stored in preferences,
 * then shows them in a list, a no-data image or a toast. A load runs in onStart and again whenever
 * the fragment becomes visible. Each load posts a request through serviceModel, the same instance
 * getModel returns as an Observable. The reply is handled later in update, which swaps the
 * progress bar for the list or the no-data image.
 */
package com.aldalia.hrxpert.Fragment.LeaveRequest

import android.app.Activity
import android.content.Context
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

class AllLoanAndAdvanceRequestFragment : BaseFragment(), View.OnClickListener {

    /**
     * The request in loadLoanAndAdvanceData uses this instance, and getModel returns the same one.
     */
    var serviceModel = ServiceModel()
    /**
     * recyclerView, pBar and ivNoData stay null until initV runs from onCreateViewPost, so the !!
     * uses in loading and update need the view to exist first.
     */
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    private lateinit var firebaseAnalytics: FirebaseAnalytics



    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Inflates leave_fragment, binds the three views and gets the analytics instance; activity!!
     * throws if the fragment is not attached.
     */
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var view = inflater!!.inflate(R.layout.leave_fragment, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Runs on every start with empty from and to dates, so returning to the screen refreshes
        // the list.
        loadLoanAndAdvanceData(activity!!, "", "")

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // This can be called before the view or the activity exists; activity!! or pBar!! then
            // throws, the catch only prints the trace, and no request is sent.
            try {
                loadLoanAndAdvanceData(activity!!, "","")
            }catch (e: Exception){
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view!!.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)
    }


    /**
     * Hides the list and shows the progress bar, then posts UserId, CompanyId, the fixed Status 99
     * and both converted dates to LoanAndAdvanceTracker. Nothing is returned here; the result
     * comes back through update.
     */
    fun loadLoanAndAdvanceData(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activ)) {
            recyclerView!!.visibility = View.GONE
            // The progress bar is shown while the request runs
            pBar!!.visibility = View.VISIBLE

            var fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val userId = MainApp.getPreference("UserId", "", activ)
            val companyId = MainApp.getPreference("CompanyId", "", activ)

            var hashMap = HashMap<String, String>()
            hashMap["UserId"] = userId
            hashMap["CompanyId"] = companyId
            hashMap["Status"] = "99"
            hashMap["FromDate"] = fromDate
            hashMap["ToDate"] = toDate
            serviceModel.doPostRequest(hashMap, "LoanAndAdvanceTracker")

        } else {
            // Without a connection only this toast appears; the list, the progress bar and the
            // no-data image keep their current visibility.
            Toast.makeText(activity, "No Internet Available !", Toast.LENGTH_LONG).show()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Notifications whose argument is not a LoanAndAdvanceModel are ignored, so the progress
        // bar stays visible until a matching reply arrives.
        if (arg is LoanAndAdvanceModel) {
            pBar!!.visibility = View.GONE
            var loanAndAdvanceModel = arg
            // The status must equal Success exactly, case included. Anything else shows the server
            // message in a toast, and the list keeps the GONE state set when loading started.
            if (loanAndAdvanceModel.status.equals("Success", ignoreCase = false)) {
                // A success response with a null data or tracker list shows the no-data image.
                if ((loanAndAdvanceModel.data?.loanAndAdvanceTracker?.size ?: 0) > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    // Every successful non-empty reply sets a new layout manager and a new adapter
                    // built from the whole model, with the "All" label.
                    recyclerView!!.layoutManager = LinearLayoutManager(activity as Context?)
                    recyclerView!!.adapter = LoanAndAdvanceRequestAdapter(activity!!,"All",loanAndAdvanceModel)
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }
                // This runs only when data is null, which has already taken the no-data branch.
                // The adapter left from an earlier reply is told to redraw while the list stays
                // hidden.
                if (loanAndAdvanceModel.data == null && recyclerView != null && recyclerView!!.adapter != null) recyclerView!!.adapter!!.notifyDataSetChanged()
            } else {
                Toast.makeText(activity, loanAndAdvanceModel.message, Toast.LENGTH_SHORT).show()
            }
        }
    }


    override fun onClick(v: View?) {

    }
}
