/*
 * Shows all of the signed-in user's leave requests in a list. loadLeaveData posts a request
 * through serviceModel. update, the Observer callback, turns a LeaveDetailsModel payload into
 * either a filled RecyclerView or a no-data image. The request is sent on onStart and again
 * whenever the fragment becomes visible. initV must bind the three view fields before either
 * method runs, because both dereference them with !!.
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

class AllLeaveRequestFragment : BaseFragment(), View.OnClickListener {
    var serviceModel = ServiceModel()
    override fun getModel(): Observable = serviceModel
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null

    private lateinit var firebaseAnalytics: FirebaseAnalytics


    override fun update(o: Observable?, arg: Any?) {

        // Any other payload is ignored, and the progress bar is only hidden for a
        // LeaveDetailsModel, so it stays visible if anything else arrives.
        if (arg is LeaveDetailsModel) {
            pBar!!.visibility = View.GONE

            val serviceDataModel = arg as LeaveDetailsModel?
            if (serviceDataModel!!.status.equals("Success", ignoreCase = false)) {

                // A null data or null leaveTracker counts as size 0 and takes the no-data branch.
                // For example, 3 entries show the list, while an empty or missing list shows
                // ivNoData.
                if ((serviceDataModel!!.data?.leaveTracker?.size ?: 0) > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE


                    // A fresh layout manager and adapter are set on every successful response with
                    // entries, so the list always reflects the latest arg instead of changing the
                    // previous adapter.
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter = LeaveRequestAdapterOne(activity!!, "All", arg)
                } else {
                    ivNoData!!.visibility = View.VISIBLE
                    recyclerView!!.visibility = View.GONE
                }

                // When data is null the no-data branch above has already run, and this only
                // refreshes whatever adapter an earlier response left on the list.
                if (serviceDataModel!!.data == null) {
                    if (recyclerView != null) {
                        val adapter = recyclerView!!.adapter
                        if (adapter != null) {
                            adapter!!.notifyDataSetChanged()
                        }
                    }
                }

            } else {
                // Any status other than exactly "Success" lands here, including "success", because
                // the comparison is case-sensitive; the server's message is shown.
                Toast.makeText(activity, serviceDataModel!!.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        // Views are bound here, before onStart, which is what lets loadLeaveData and update
        // dereference the view fields.
        initV(view)
        return view
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Reloads every time the fragment starts, so coming back from another screen fetches the
        // list again.
        loadLeaveData(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // This hint can arrive before the fragment is attached or its views are bound. The
            // catch stops such a failure from crashing the app, and onStart still performs the
            // load.
            try {
                loadLeaveData(activity!!, "", "")

            } catch (e: Exception) {
                e.printStackTrace()

            }

        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.ivNoData)
    }

    override fun onClick(v: View?) {

    }

    fun loadLeaveData(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        // Without a connection only a toast appears, and the progress bar and list keep their
        // current visibility.
        if (Utility.haveInternet(activ)) {
            pBar!!.visibility = View.VISIBLE
            // The list stays hidden while loading and becomes visible again only through update,
            // when there are results.
            recyclerView!!.visibility = View.GONE
            // These shadowing names hold the converted dates, and the original parameters are not
            // used after this point.
            val capturedFromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val capturedToDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            // Both ids default to an empty value when the preference is missing, and they are
            // still sent.
            val userId = MainApp.getPreference("UserId", "", activ)
            val companyId = MainApp.getPreference("CompanyId", "", activ)
            val hashMap = HashMap<String, String>()
            hashMap["UserId"] = userId
            hashMap["CompanyId"] = companyId
            // "99" requests leaves of every status
            hashMap["Status"] = "99"
            hashMap["FromDate"] = capturedFromDate
            hashMap["ToDate"] = capturedToDate
            // The call returns at once, and the outcome comes back through update, which hides
            // pBar.
            serviceModel.doPostRequest(hashMap, "LeaveTracker")
        } else {
            Toast.makeText(activity, "No Internet Available !", Toast.LENGTH_LONG).show()
        }
    }
}
