/*
 * Lists the current user's missed-punch regularization requests that have status "0", fetched from
 * the MissedPunchTracker service. onViewCreated, onStart and setUserVisibleHint(true) each call
 * loadRequest, so one display can post the request more than once. loadRequest shows the spinner
 * and posts through serviceModel. update then takes the MissPunchTrackerModel result and shows the
 * list, the empty image or a toast.
 */
package com.aldalia.hrxpert.Fragment.RegularizationRequest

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
import com.aldalia.hrxpert.Models.MissPunchTrackerModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.MisspunchAdapter

import java.util.Observable

class PendingRegularizationRequestFragment : BaseFragment(), View.OnClickListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Sends the post; getModel hands it out as the Observable whose results update handles.
     */
    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable {
        return serviceModel
    }


    /**
     * These three are bound by initV and stay null until onCreateViewPost runs; the !! uses in
     * loadRequest and update throw before then.
     */
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater!!.inflate(R.layout.pending_regularization_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(v)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadRequest(activity!!, "", "")

    }

    private fun initV(v: View?) {
        recyclerView = v!!.findViewById(R.id.recyclerView)
        pBar = v.findViewById(R.id.pBar)
        ivNoData = v.findViewById(R.id.ivNoData)
    }

    override fun onClick(v: View?) {

    }

    override fun onStart() {
        super.onStart()

        loadRequest(activity!!, "", "")

    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        if (visible) {
            // Load the data here...
            try {

                loadRequest(activity!!, "", "")

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }

    /**
     * The date after act is the from-date and the last one is the to-date. Every call here passes
     * empty strings for both.
     */
    fun loadRequest(act: Activity, capturedFromDate: String, capturedToDate: String) {
        // When offline, nothing is posted and no message is shown.
        if (Utility.haveInternet(act)) {
            // The list stays hidden and the spinner shown until update handles the response.
            recyclerView!!.visibility = View.GONE
            pBar!!.visibility = View.VISIBLE
            var Save_FromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var Save_ToDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val params = java.util.HashMap<String, String>()
            val UserId = MainApp.getPreference("UserId", "", act)
            val CompanyId = MainApp.getPreference("CompanyId", "", act)
            params.put("UserId", UserId)
            params.put("CompanyId", CompanyId)
            // Status "0" selects the requests this tab lists; the rejected tab sends "2" with the
            // same other keys.
            params.put("Status", "0")
            params.put("FromDate", Save_FromDate)
            params.put("ToDate", Save_ToDate)
            serviceModel.doPostRequest(params, "MissedPunchTracker")
        }
    }


    override fun update(o: Observable?, arg: Any?) {
        // Results of any other type are ignored and leave the spinner showing.
        if (arg is MissPunchTrackerModel) {
            pBar!!.visibility = View.GONE

            val model = arg
            if (model.status.equals("Success")) {

                // A missing data or missedPunchInfo counts as 0. With 3 entries, a new adapter
                // over the whole model fills the list; with 0 or null, the empty image shows
                // instead.
                if ((model.data?.missedPunchInfo?.size ?: 0) > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter =MisspunchAdapter(activity!!,"All", arg)
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }
                // This is reached only after the else branch above has hidden the list; any
                // adapter left from an earlier response is told to redraw.
                if (model.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            } else {
                // On a non-Success status, the list stays hidden from loadRequest and the server's
                // message is shown.
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
