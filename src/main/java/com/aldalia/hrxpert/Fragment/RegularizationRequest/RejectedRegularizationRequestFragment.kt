/*
 * Lists the current user's missed-punch regularization requests that have status "2", fetched from
 * the MissedPunchTracker service. onViewCreated, onStart and setUserVisibleHint(true) each call
 * loadRequest, so one display can post more than once. loadRequest hides the list, shows the
 * spinner and posts through serviceModel. update receives the MissPunchTrackerModel result and
 * shows the list, the empty image or a toast. The spinner is not kept in a field; both methods
 * find it again through view, so they need the fragment's view to exist.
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

class RejectedRegularizationRequestFragment : BaseFragment(), View.OnClickListener {

    private lateinit var firebaseAnalytics: FirebaseAnalytics

    /**
     * Sends the post; getModel returns it as the Observable whose results reach update.
     */
    var serviceModel: ServiceModel = ServiceModel()

    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * These fields are bound by initV and stay null until onCreateViewPost runs, so the !! uses in
     * loadRequest and update depend on that order.
     */
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {

        val v = inflater!!.inflate(R.layout.rejected_regularization_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(v)

        return v
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadRequest(activity!!, "", "")

    }

    override fun setUserVisibleHint(visible: Boolean) {
        super.setUserVisibleHint(visible)

        if (visible) {
            // Load the data here...
            try {

                // activity!!, recyclerView!! or view!! throw if the hint arrives before the
                // fragment has an activity or view; the catch logs the exception and the load is
                // skipped.
                loadRequest(activity!!, "", "")

            } catch (ex: Exception) {
                ex.printStackTrace()
            }

        }

    }

    private fun initV(v: View?) {
        recyclerView = v!!.findViewById(R.id.recyclerView)
        ivNoData = v.findViewById(R.id.ivNoData)
    }

    override fun onClick(v: View?) {

    }

    override fun onStart() {
        super.onStart()
        loadRequest(activity!!, "", "")
    }

    /**
     * The from-date comes before the to-date. Callers here pass empty strings for both.
     */
    fun loadRequest(act: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(act)) {

            recyclerView!!.visibility = View.GONE
            // view!! needs onCreateViewPost to have returned; onViewCreated runs after that, so
            // its call finds the spinner.
            var pBar = view!!.findViewById<ProgressBar>(R.id.pBar)
            pBar!!.visibility = View.VISIBLE
            var Save_FromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var Save_ToDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val params = java.util.HashMap<String, String>()
            val UserId = MainApp.getPreference("UserId", "", act)
            val CompanyId = MainApp.getPreference("CompanyId", "", act)
            params.put("UserId", UserId)
            params.put("CompanyId", CompanyId)
            // Status "2" picks the rejected requests; the other keys match the pending tab's
            // request.
            params.put("Status", "2")
            params.put("FromDate", Save_FromDate)
            params.put("ToDate", Save_ToDate)
            serviceModel.doPostRequest(params, "MissedPunchTracker")

        } else {
            // Because onViewCreated and onStart both load, opening the tab while offline can show
            // this toast more than once.
            Toast.makeText(activity, "No Internet Connection",
                    Toast.LENGTH_LONG).show()

        }
    }


    override fun update(o: Observable?, arg: Any?) {
        if (arg is MissPunchTrackerModel) {
            // This repeats loadRequest's spinner lookup, so the view must still exist when the
            // result arrives.
            var pBar = view!!.findViewById<ProgressBar>(R.id.pBar)
            pBar!!.visibility = View.GONE

            val model = arg
            if (model.status.equals("Success")) {

                // A null data or missedPunchInfo counts as 0. For example, 2 entries make a new
                // adapter over the whole model and show the list; 0 entries show the empty image.
                if ((model.data?.missedPunchInfo?.size ?: 0) > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter= MisspunchAdapter(activity!!,"All",arg)
                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }
                // This runs only after the else branch has hidden the list; any adapter set by an
                // earlier response is told to redraw.
                if (model.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            } else {
                // On a non-Success status, the spinner is already hidden, the list stays hidden
                // from loadRequest, and the server's message is shown.
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }
}
