/*
 * Loads the missed-punch regularization requests for the user whose id is stored in preferences,
 * and lists them on the all tab. loadRequest builds a POST body and hands it to serviceModel.
 * getModel exposes that same model as the Observable, and update is the callback that turns a
 * MissPunchTrackerModel result into a filled RecyclerView or the no-data image. initV must run
 * before loadRequest or update, because both dereference its views with !!.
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

class AllRegularizationRequestFragment : BaseFragment() , View.OnClickListener {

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
        val view: View = inflater!!.inflate(R.layout.all_regularization_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Sends the first request once the views exist; every call in this file passes empty
        // strings for both dates.
        loadRequest(activity!!, "", "")
    }

    var isCalled = false
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The try block covers a visibility change that comes before attach or before the
            // views exist, when activity!! or pBar!! would throw; the exception is printed and no
            // request is sent.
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
     * Hides the list and shows the progress bar before posting, so update must hide pBar again.
     * When offline, it shows only a toast and sends nothing.
     */
    fun loadRequest(activ: Activity, capturedFromDate: String, capturedToDate: String) {

        if (Utility.haveInternet(activ)) {
            pBar!!.visibility = View.VISIBLE
            recyclerView!!.visibility = View.GONE

            var fromDate: String = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            var toDate: String = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val referenceInputs: HashMap<String, String> = HashMap()
            val uId = MainApp.getPreference("UserId", "", activ)
            val compId = MainApp.getPreference("CompanyId", "", activ)
            referenceInputs["UserId"] = uId
            referenceInputs["CompanyId"] = compId
            // Status 99 is this tab's filter; the approved tab posts 1 to the same
            // MissedPunchTracker endpoint.
            referenceInputs["Status"] = "99"
            referenceInputs["FromDate"] = fromDate
            referenceInputs["ToDate"] = toDate

            serviceModel.doPostRequest(referenceInputs, "MissedPunchTracker")


        } else {
            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_SHORT).show()
        }
    }

    override fun onClick(v: View?) {

    }
    /**
     * Any other argument type is ignored. On a non-Success status, the list stays hidden as
     * loadRequest left it and the server message is toasted.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is MissPunchTrackerModel) {
            pBar!!.visibility = View.GONE

            val model = arg
            if (model.status.equals("Success")) {

                val list: ArrayList<MissPunchTrackerModel.Data.MissedPunchInfo>? = model.data?.missedPunchInfo

                // A null list and a list of 0 entries both hide the RecyclerView and show
                // iv_no_data.
                if (list != null && list.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE
                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter = MisspunchAdapter(activity!!, "All", arg)


                } else {
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                }
                // This runs only when data is null, after the else branch has already hidden the
                // list. It refreshes an adapter left from an earlier load, and the ?. calls skip
                // it when none exists.
                if (model.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                }
            } else {
                Toast.makeText(activity, model.message, Toast.LENGTH_SHORT).show()
            }
        }
    }

}
