/*
 * Loads and lists the current user's advance-expense requests across all statuses. initV binds the
 * list, no-data image and progress bar when the view is created. A request then goes out through
 * serviceModel on every onStart and each time the fragment is shown to the user. The reply arrives
 * in update, which hides the progress bar and shows the list, the no-data image or the server
 * message. getModel exposes serviceModel as the Observable behind update.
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
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.AdvanceExpenseAdapter

import java.util.Observable

class AllAdvanceExpenseRequestFragment : BaseFragment(), View.OnClickListener {

    /**
     * The same instance sends each request and is returned by getModel, so replies to these
     * requests are the data that update handles.
     */
    var serviceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var pBar: ProgressBar? = null
    var isCalled = false
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {

        // The inflated layout must contain recyclerView, ivNoData and pBar, because initV and the
        // later !! accesses rely on all three.
        val rootView = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(rootView)
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Because this runs on every start, coming back to the screen reloads the list, using the
        // same empty date range as the visibility path.
        AdvanceExpenseDutyTracker(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        // Only a change to visible triggers a load; any exception, such as the activity still
        // being null, is printed rather than thrown.
        if (isVisibleToUser) {

            try {
                AdvanceExpenseDutyTracker(activity!!, "", "")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)

    }


    override fun onClick(v: View?) {}

    /**
     * initV must have run before this, since pBar and recyclerView are dereferenced with !! as
     * soon as internet is available.
     */
    fun AdvanceExpenseDutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activ)) {
            pBar!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE
            val fromDateWebservice: String
            val toDateWebservice: String
            fromDateWebservice = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            toDateWebservice = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)


            val params = HashMap<String, String>()
            // Missing preferences fall back to the given empty default, so the request is still
            // sent.
            val UserId = MainApp.getPreference("UserId", "", activ)
            val CompanyId = MainApp.getPreference("CompanyId", "", activ)
            params["UserId"] = UserId
            params["CompanyId"] = CompanyId

            params["Status"] = "99"// All = 99
            params["FromDate"] = fromDateWebservice
            params["ToDate"] = toDateWebservice

            // The second argument names the service call; its reply is expected back in update as
            // an AdvanceExpenseRequestmodel.
            serviceModel.doPostRequest(params, "AdvanceExpenseTracker")
        } else {
            // Offline, only the toast appears; the progress bar and list keep whatever visibility
            // they had.
            Toast.makeText(context, "No Internet Available", Toast.LENGTH_SHORT).show()
        }
    }

    override fun update(observable: Observable?, data: Any?) {
        // Only AdvanceExpenseRequestmodel is handled; any other data passed to update is ignored.
        when (data) {

            is AdvanceExpenseRequestmodel -> {
                // The progress bar is hidden for every reply of this type, whether or not it
                // succeeded.
                pBar!!.visibility = View.GONE
                // Passing false means a case-sensitive match: "success" or "SUCCESS" take the
                // failure branch.
                if (data.status.equals("Success", false)) {
                    // On success, data.data and advanceExpTracker are asserted non-null, so a
                    // reply missing either throws here.
                    if (data.data!!.advanceExpTracker!!.size > 0) {
                        recyclerView!!.visibility = View.VISIBLE
                        ivNoData!!.visibility = View.GONE
                        recyclerView!!.layoutManager = LinearLayoutManager(activity)
                        // Each reply builds a new adapter from the whole response, tagged "All".
                        recyclerView!!.adapter = AdvanceExpenseAdapter(activity!!, "All", data)
                        recyclerView!!.adapter!!.notifyDataSetChanged()
                    } else {
                        ivNoData!!.visibility = View.VISIBLE
                        recyclerView!!.visibility = View.GONE
                    }
                } else {
                    // On failure the no-data image keeps its previous state; only the list is
                    // hidden and the server message shown.
                    recyclerView!!.visibility = View.GONE
                    Toast.makeText(activity, data.message, Toast.LENGTH_LONG).show()
                }
            }

        }
    }
}
