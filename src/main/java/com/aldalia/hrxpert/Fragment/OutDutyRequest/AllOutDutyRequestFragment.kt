/*
 * Loads and lists the current user's out-duty requests across all statuses. The flow is the same
 * as on the advance-expense screen. initV binds the views, a request goes out through
 * serviceModel, and update shows the reply. The first load happens in onViewCreated instead of
 * onStart, and loadoutdutyTracker catches every exception and does nothing when offline. update
 * looks up the no-data image in the fragment's view each time and treats a missing data or
 * leaveTracker as zero rows.
 */
package com.aldalia.hrxpert.Fragment.OutDutyRequest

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
import com.aldalia.hrxpert.Models.OutDutyTrackermodel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyRequestAdapter

import java.util.Observable

class AllOutDutyRequestFragment : BaseFragment(), View.OnClickListener {

    /**
     * Returned by getModel, so replies to requests sent through it arrive in update.
     */
    var serviceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var pBar: ProgressBar? = null
    var isCalled = false
    var recyclerView: RecyclerView? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        val rootView = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Running here means the views bound by initV in onCreateViewPost already exist when the
        // first request starts.
        super.onViewCreated(view, savedInstanceState)
        //Call service
        loadoutdutyTracker(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible reloads; a null activity or any other exception is printed and
        // swallowed.
        if (isVisibleToUser) {
            try {
                loadoutdutyTracker(activity!!, "", "")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
    }


    override fun onClick(v: View?) {}

    /**
     * Everything is inside try/catch, so any failure, including unbound views, is only printed.
     * Without internet, nothing happens at all: no toast and no progress bar.
     */
    fun loadoutdutyTracker(activ: Activity, capturedFromDate: String, capturedToDate:String) {
        try {
            if (Utility.haveInternet(activ)) {
                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                val fromDateWebservice: String
                val toDateWebservice: String
                fromDateWebservice = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
                toDateWebservice = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

                val params = HashMap<String, String>()
                // Preferences are read through the fragment's activity, not the activ parameter;
                // an empty default is sent when a value is missing.
                val UserId = MainApp.getPreference("UserId", "", activity!!)
                val CompanyId = MainApp.getPreference("CompanyId", "", activity!!)
                params["UserId"] = UserId
                params["CompanyId"] = CompanyId

                params["Status"] = "99"// All = 99
                params["FromDate"] = fromDateWebservice
                params["ToDate"] = toDateWebservice

                // The reply is expected back in update as an OutDutyTrackermodel.
                serviceModel.doPostRequest(params, "OutDutyTrackers")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    override fun update(observable: Observable?, data: Any?) {

        when (data) {
            is OutDutyTrackermodel -> {
                // The progress bar is hidden for every reply of this type, successful or not.
                pBar!!.visibility = View.GONE
                // The comparison is case-sensitive, so only the exact text "Success" counts.
                if (data.status.equals("Success", false)) {
                    // On success, a missing data or leaveTracker counts as no rows.
                    if ((data.data?.leaveTracker?.size ?: 0) > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        recyclerView!!.layoutManager = LinearLayoutManager(activity)
                        // A new adapter tagged "All" is built from the full response on every
                        // successful non-empty reply.
                        recyclerView!!.adapter = OutDutyRequestAdapter(activity!!, "All", data)
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                        // ivNoData is not cached in a field, so it is looked up through view!!
                        // here and below; this needs the fragment's view to exist.
                        view!!.findViewById<ImageView>(R.id.ivNoData)!!.setVisibility(View.GONE)
                    } else {
                        view!!.findViewById<ImageView>(R.id.ivNoData)!!.setVisibility(View.VISIBLE)
                        recyclerView!!.visibility = View.GONE
                        // Unlike the advance-expense screen, an empty success also shows the
                        // server message.
                        Toast.makeText(activity, data.message, Toast.LENGTH_LONG).show()
                    }
                    // When data.data is null, an adapter attached by an earlier reply is notified;
                    // the list was already hidden above.
                    if (data.data == null) {
                        if (recyclerView != null) {
                            if (recyclerView!!.getAdapter() != null) {
                                recyclerView!!.getAdapter()!!.notifyDataSetChanged()
                            }
                        }
                    }
                } else {
                    // On failure, only the message is shown; the list and the no-data image keep
                    // their previous visibility.
                    Toast.makeText(activity, data.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }
}
