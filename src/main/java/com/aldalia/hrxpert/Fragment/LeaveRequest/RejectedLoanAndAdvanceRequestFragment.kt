/*
 * Shows the user's loan and advance requests filtered by a fixed status in a list, fetched from
 * the "LoanAndAdvanceTracker" service. A load starts from onStart and again whenever the fragment
 * becomes visible to the user. The request goes out through serviceModel, and update handles the
 * LoanAndAdvanceModel that comes back. update fills the RecyclerView, shows the no-data image, or
 * toasts the server message. The view references set in initV must exist before either path runs.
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

class RejectedLoanAndAdvanceRequestFragment : BaseFragment() , View.OnClickListener{


    /**
     * getModel hands this Observable to BaseFragment, so replies to doPostRequest arrive in update
     * as LoanAndAdvanceModel.
     */
    var serviceModel: ServiceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null


    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // Inflate the layout for this fragment
        val view = inflater!!.inflate(R.layout.rejected_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view

    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }


    override fun onStart() {
        super.onStart()

        // Empty dates are passed, so no date range is chosen by the user here.
        loadLoanAndAdvanceData(activity!!, "", "")
    }

    /**
     * This can fire before the view is created or while detached, when activity!! or pBar!! would
     * throw; the catch keeps that from crashing the page.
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

    /**
     * Must run before any load or update call, since both dereference these views with !!.
     */
    private fun initV(view: View?){

        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)
    }

    /**
     * The activ parameter supplies the preferences, but the connectivity check uses the fragment's
     * own activity. Without internet nothing happens: no spinner, no request and no message.
     */
    fun loadLoanAndAdvanceData(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            // The list stays hidden until update decides between rows and the no-data image.
            recyclerView!!.visibility = View.GONE
            var capturedFromDate = capturedFromDate
            var capturedToDate = capturedToDate
            // Both dates are reformatted from month-day-year to year-month-day order before
            // sending.
            capturedFromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            capturedToDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)
            // Missing preferences fall back to empty strings, which are sent unchanged.
            val id = MainApp.getPreference("UserId", "", activ)
            val CompanyId = MainApp.getPreference("CompanyId", "", activ)
            val objectData: HashMap<String, String> = HashMap()
            objectData.put("UserId", id)
            objectData.put("CompanyId", CompanyId)
            // The status filter is fixed; only the dates and user come from the caller.
            objectData.put("Status", "2")
            objectData.put("FromDate", capturedFromDate)
            objectData.put("ToDate", capturedToDate)
            serviceModel.doPostRequest(objectData, "LoanAndAdvanceTracker")
        }
    }

    override fun onClick(v: View?) {

    }

    /**
     * Null notifications and any payload other than LoanAndAdvanceModel are ignored, so the
     * spinner stays up for those.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg == null) {
            return
        }
        if (arg is LoanAndAdvanceModel) {
            pBar!!.visibility = View.GONE
            val model = arg
            // Exact, case-sensitive match; any other status string goes to the toast branch.
            if (model.status.equals("Success")) {
                // For example, 3 tracker rows show the list with a fresh adapter in "All" mode,
                // while 0 rows show only the no-data image. A null data or tracker list throws
                // here.
                if (model.data!!.loanAndAdvanceTracker!!.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter = LoanAndAdvanceRequestAdapter(
                        activity!!,
                        "All",
                        model
                    )
                } else {
                    ivNoData!!.visibility = View.VISIBLE
                }
                if (model.data == null) {
                    if (recyclerView != null) {
                        if (recyclerView!!.adapter != null) {
                            recyclerView!!.adapter!!.notifyDataSetChanged()
                        }
                    }
                }
            } else {
                // The spinner is already hidden; the list stays as it was before the request.
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
