/*
 * Fetches and lists leave requests posted with Status "2" for the stored user and company. Loading
 * starts in onStart and again each time setUserVisibleHint reports the fragment visible.
 * serviceModel carries the request, and update renders the LeaveDetailsModel it produces. The view
 * fields are bound by initV during onCreateViewPost, and both loadLeaveData and update need them
 * bound, since they use them with !!. A response whose status is not "Success" is shown only as a
 * toast of its message.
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
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveRequestAdapterOne

import java.util.HashMap
import java.util.Observable

class RejectedLeaveRequestFragment : BaseFragment() ,  View.OnClickListener {

    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    private var firebaseAnalytics: FirebaseAnalytics? = null
    /**
     * getModel hands this model out; the results of its doPostRequest calls come back through
     * update.
     */
    var serviceModel: ServiceModel = ServiceModel()
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val v: View = inflater!!.inflate(R.layout.rejected_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(v)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        loadLeaveData(activity!!, "", "")
    }


    /**
     * The try guards the early case where the fragment is not yet attached or its views are not
     * bound, so activity!! or pBar!! would throw; the exception is only printed.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                loadLeaveData(activity!!, "", "")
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
     * Nothing happens offline. Unlike the loan fragment, the preferences here are read through the
     * activ argument. The converted dates, the ids and Status "2" are posted to LeaveTracker, and
     * the spinner shows while the list is hidden.
     */
    fun loadLeaveData(activ : Activity, capturedFromDate : String, capturedToDate : String) {
        if (Utility.haveInternet(activity!!)) {

                pBar!!.visibility = View.VISIBLE
                recyclerView!!.visibility = View.GONE
                var fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
                var toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)
                val userID : String = MainApp.getPreference("UserId","",activ)
                val companyID : String = MainApp.getPreference("CompanyId","",activ)
                val params: HashMap<String, String> = HashMap()
                params["UserId"] = userID
                params["CompanyId"] = companyID
                params["Status"] = "2"
                params["FromDate"] = fromDate
                params["ToDate"] = toDate

                serviceModel.doPostRequest(params, "LeaveTracker")

        }
    }


    override fun update(o: Observable?, arg: Any?) {

        // Only a LeaveDetailsModel is handled; any other argument leaves the spinner running.
        if (arg is LeaveDetailsModel) {
            pBar!!.visibility = View.GONE
            val tdyl1Weather: LeaveDetailsModel = arg
            // Success needs the exact string "Success"; data and leaveTracker are then
            // force-unwrapped, so a successful response without them throws.
            if (tdyl1Weather.status.equals("Success")) {
                if (tdyl1Weather.data!!.leaveTracker!!.size>0) {
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.visibility = View.VISIBLE
                    recyclerView!!.layoutManager = LinearLayoutManager(this.activity)
                    // The adapter receives the whole model and is rebuilt on each non-empty
                    // response.
                    recyclerView!!.adapter = LeaveRequestAdapterOne(this.activity!!,"All",arg)
                }else{
                    // The list stays in the GONE state that loadLeaveData set before the request,
                    // so only the image has to be shown.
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
