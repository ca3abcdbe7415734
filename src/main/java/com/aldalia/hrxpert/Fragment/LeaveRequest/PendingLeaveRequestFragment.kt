/*
 * Shows the current user's pending leave requests by posting a "LeaveTracker" request with status
 * "0" through serviceModel. It reloads in onStart and whenever the fragment becomes visible.
 * update then fills the list or shows the no-data image. The loader and update depend on the views
 * that initV binds during onCreateViewPost. Until those views exist, a visibility-triggered load
 * throws, and the exception is caught and printed.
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

class PendingLeaveRequestFragment : BaseFragment(), View.OnClickListener{

    private lateinit var firebaseAnalytics: FirebaseAnalytics
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? =null
    var pBar : ProgressBar? = null
    var mIsVisibleToUser:Boolean? = null

    /**
     * Returned by getModel. It is the only channel this fragment uses to send requests.
     */
    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view: View = inflater!!.inflate(R.layout.pending_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // This fires on every start. Together with the visibility hint, one appearance may request
        // the leave list twice.
        loadLeaveData(activity!!,"","")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser)
        {
           // This guards the early hint that can come before attachment or view creation. In that
           // case activity!! or the view !! calls throw, and the fragment simply skips that load.
           try {
               loadLeaveData(activity!!,"","")
           }
            catch (e:Exception)
            {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        pBar = view.findViewById<ProgressBar>(R.id.pBar)
        ivNoData= view.findViewById<ImageView>(R.id.ivNoData)
    }

    fun loadLeaveData(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        // Offline, the method returns silently. The spinner stays off and whatever list was shown
        // remains.
        if (Utility.haveInternet(activity!!)) {
            pBar!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

            // Both callers pass empty date strings, so the converted values go into FromDate and
            // ToDate as they are.
            val fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val pUserId: String = MainApp.getPreference("UserId", "", activity!!)
            val pLegelID: String = MainApp.getPreference("CompanyId", "", activity!!)

            val params: HashMap<String, String> = HashMap<String, String>()
            params["UserId"] = pUserId
            params["CompanyId"] = pLegelID
            // Status "0" selects this screen's records. The approved loan screen sends "1"
            // instead.
            params["Status"] = "0"
            params["FromDate"] = fromDate
            params["ToDate"] = toDate

            serviceModel.doPostRequest(
                params,
                "LeaveTracker"
            )
        }
    }

    override fun onClick(v: View?) {

    }

    override fun update(o: Observable?, arg: Any?) {
        // Only LeaveDetailsModel replies are handled. Other types leave the spinner running.
        if (arg is LeaveDetailsModel) {
            pBar!!.visibility = View.GONE

            var model: LeaveDetailsModel = arg
            // The comparison is exact and case-sensitive. Anything other than "Success" shows the
            // server's message in a toast.
            if (model.status.equals("Success")) {
                var data = model.data
                var leaveTrackerData = data!!.leaveTracker
                if (leaveTrackerData!!.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility= View.GONE
                    recyclerView!!.setLayoutManager(LinearLayoutManager(activity))
                    // The adapter and layout manager are recreated on each reply. The adapter
                    // receives the full model plus the "Pending" label.
                    recyclerView!!.setAdapter(LeaveRequestAdapterOne(activity!!,"Pending", arg))

                }
                else {
                    // This hides the list explicitly, so an empty reply never leaves an old list
                    // visible beside the no-data image.
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility= View.VISIBLE
                }
                if (model.data == null) {
                    if (recyclerView != null && recyclerView!!.adapter != null) {
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                    }
                }
            }
            else {
                // The list was hidden by the load and the spinner by the line above, so only the
                // toast reports the error.
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
