/*
 * Shows the out-duty requests with status "0" for the user and company saved in preferences, using
 * the ServiceModel that getModel returns. A fetch starts in onViewCreated and again whenever
 * setUserVisibleHint reports the fragment as visible. It posts to "OutDutyTrackers" only when
 * online, and with no internet it does nothing at all. update handles OutDutyTrackermodel
 * responses and binds an OutDutyRequestAdapter or shows the no-data image along with the server
 * message. ivNoData is not kept in a field; it is looked up from the fragment's view on each
 * response, so a response needs that view to still exist.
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
import com.aldalia.hrxpert.Models.OutDutyTrackermodel.Data.OutDutyTracker
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyRequestAdapter

import java.util.HashMap
import java.util.Observable

class PendingOutDutyRequestFragment : BaseFragment(), View.OnClickListener{
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerView: RecyclerView? = null
    var isCalled = false
    var pBar: ProgressBar? = null
    var serviceModel = ServiceModel()
    override fun getModel(): Observable = serviceModel

    override fun onCreateViewPost(
        inflater: LayoutInflater?, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The layout must contain the recyclerView, pBar and ivNoData ids used here and in update.
        val view: View = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics= FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }



    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Fetching here rather than earlier means initV has already set recyclerView and pBar, so
        // their !! calls hold.
        loadoutdutyTracker(activity!!, "", "")
    }

    /**
     * If the hint arrives before the view is created, the !! dereferences throw and the catch only
     * prints the error; the onViewCreated fetch still loads the list.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        try {
            if (isVisibleToUser) {
                loadoutdutyTracker(activity!!, "", "")
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    private fun initV(view: View) {

        recyclerView = view.findViewById(R.id.recyclerView)
        pBar = view.findViewById<View>(R.id.pBar) as ProgressBar
    }

    fun loadoutdutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        // Offline, the list and progress bar stay as they are and no message is shown.
        if (Utility.haveInternet(activ)) {
            recyclerView!!.visibility = View.GONE
            pBar!!.visibility = View.VISIBLE
            val FromDatevalue = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val ToDatevalue = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)
            // The values are nullable, so whatever the date conversion returns is put in the map
            // as it is.
            val variables = HashMap<String, String?>()
            val UserId = MainApp.getPreference("UserId", "", activ)
            val CompanyId = MainApp.getPreference("CompanyId", "", activ)

            variables["UserId"] = UserId
            variables["CompanyId"] = CompanyId
            variables["Status"] = "0"
            variables["FromDate"] = FromDatevalue
            variables["ToDate"] = ToDatevalue
            serviceModel.doPostRequest(variables, "OutDutyTrackers")
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is OutDutyTrackermodel) {
            pBar!!.visibility = View.GONE
            val model:OutDutyTrackermodel = arg
            // The comparison is case-sensitive; any other status only shows a toast.
            if (model.status.equals("Success", ignoreCase = false)) {
                // Rows are read from leaveTracker; a success without data or without that list has
                // no rows.
                val ExpenseList: MutableList<OutDutyTracker> = model.data?.leaveTracker ?: mutableListOf()
                if (ExpenseList.size > 0) {
                    recyclerView!!.setVisibility(View.VISIBLE)
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter = OutDutyRequestAdapter(activity!!, "All", model)
                    recyclerView!!.adapter!!.notifyDataSetChanged()

                    // view!! throws if the response arrives after the fragment's view has been
                    // destroyed.
                    val ivNoData = view!!.findViewById<ImageView>(R.id.ivNoData)!!
                    ivNoData.visibility = View.GONE

                } else {
                    recyclerView!!.visibility = View.GONE
                    val ivNoData = view!!.findViewById<ImageView>(R.id.ivNoData)!!
                    ivNoData.visibility = View.VISIBLE
                    // An empty successful result shows the no-data image and also toasts the
                    // server message.
                    Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show()
                }
                // When data is null the list is empty and the else branch has already run; this
                // only refreshes an adapter left over from an earlier response. For example, first
                // a response with rows binds an adapter, then a success with null data hides the
                // list and notifies that old adapter.
                if (model.data == null && recyclerView != null && recyclerView!!.adapter != null) {
                    recyclerView!!.adapter!!.notifyDataSetChanged()
                }
            } else {

                // On failure the list and the no-data image keep their previous visibility.
                Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show()
            }
        }

    }

    override fun onClick(v: View?) {

    }
}
