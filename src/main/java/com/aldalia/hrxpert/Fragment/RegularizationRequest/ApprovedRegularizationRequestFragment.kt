/*
 * Loads missed-punch regularization requests with status filter 1 and lists them on the approved
 * tab. serviceModel both receives loadRequest's POST and is the Observable returned by getModel.
 * update handles the MissPunchTrackerModel result by filling the RecyclerView or showing the
 * no-data image. initV looks up the views once during onCreateViewPost, and later code
 * dereferences them with !!, so loadRequest and update depend on it having run.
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

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class ApprovedRegularizationRequestFragment : BaseFragment() , View.OnClickListener {

    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null


    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view: View = inflater!!.inflate(R.layout.approved_regularization_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is one of three callers of loadRequest, with onStart and setUserVisibleHint. Each
        // call made while online posts a new request.
        loadRequest(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // Catches a visibility change that arrives before the fragment is attached or has
            // views, when activity!! or pBar!! would throw.
            try {

                loadRequest(activity!!, "", "")

            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View) {
        recyclerView = view.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
        ivNoData = view.findViewById(R.id.iv_no_data)
    }

    /**
     * Reloads every time the fragment starts, so coming back to it fetches the list again.
     */
    override fun onStart() {
        super.onStart()
        loadRequest(activity!!, "", "")
    }

    /**
     * The parameter order is from-date then to-date, as in the all tab's loadRequest.
     */
    fun loadRequest(act: Activity, capturedFromDate: String, capturedToDate: String) {

        // With no connection nothing happens: no progress bar and no toast, and the list keeps its
        // previous visibility.
        if (Utility.haveInternet(act)) {

            pBar!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

            var fromDate: String = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var toDate: String = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val referenceInputs: HashMap<String, String> = HashMap()
            val uId = MainApp.getPreference("UserId", "", act)
            val compId = MainApp.getPreference("CompanyId", "", act)
            referenceInputs["UserId"] = uId
            referenceInputs["CompanyId"] = compId
            // Status 1 is the only input that differs from the all tab, which posts 99 to the same
            // endpoint.
            referenceInputs["Status"] = "1"
            referenceInputs["FromDate"] = fromDate
            referenceInputs["ToDate"] = toDate

            serviceModel.doPostRequest(referenceInputs, "MissedPunchTracker")


        }
    }

    override fun onClick(v: View?) {

    }
    /**
     * pBar is hidden before the status check, so a failed response also ends the loading state
     * while the list stays hidden.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is MissPunchTrackerModel) {
            pBar!!.visibility = View.GONE

            val model = arg
            if (model.status.equals("Success")) {

                val list: ArrayList<MissPunchTrackerModel.Data.MissedPunchInfo>? = model.data?.missedPunchInfo

                // Null or empty missedPunchInfo shows iv_no_data. One or more entries shows the
                // list with a newly built adapter that receives the whole response model.
                if (list != null && list.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter = MisspunchAdapter(activity!!, "All", arg)


                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }
                // This runs only on a Success response with null data. It refreshes whatever
                // adapter a previous load left, and the ?. calls skip it when there is none.
                if (model.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            } else {
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
