/*
 * Fetches the current user's advance expense tracker entries from a web service and lists them,
 * showing a progress bar while waiting and an image when the list is empty.
 * AdvanceexpensedutyTracker reads the user and company ids from preferences, hides the list, shows
 * the progress bar and posts the request through serviceModel. The reply comes back through
 * update, which acts only on an AdvanceExpenseRequestmodel and either fills the RecyclerView or
 * shows the empty image or a toast. initV must run first, since both methods dereference the views
 * it stores.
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
import java.util.HashMap
import java.util.Observable

class ApprovedAdvanceExpenseRequestFragment : BaseFragment(), View.OnClickListener {
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var ivNoData: ImageView? = null
    var isCalled = false
    var pBar: ProgressBar? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null


    /**
     * serviceModel is the Observable handed back here, and its notifications are what update
     * handles.
     */
    override fun getModel(): Observable? = serviceModel


    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.approved_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Every start of the fragment sends the request again, so a list already on screen is
        // reloaded.
        AdvanceexpensedutyTracker(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            //load data here
            try {
                // This hint can arrive before the views are stored or while no activity is
                // attached; the exception from the !! dereferences is only printed.
                AdvanceexpensedutyTracker(activity!!, "", "")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }


    private fun initV(view: View?) {

        recyclerView = view!!.findViewById(R.id.recyclerView)
        ivNoData = view.findViewById(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)
    }

    override fun onClick(v: View?) {
    }


    fun AdvanceexpensedutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activ)) {

            recyclerView!!.visibility = View.GONE
            pBar!!.visibility = View.VISIBLE

            // Every caller shown passes empty strings, so the converter's result for "" is what
            // gets sent.
            val fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            val hashMap = HashMap<String, String>()
            hashMap["UserId"] =
                MainApp.getPreference("UserId", "", activ)
            hashMap["CompanyId"] =
                MainApp.getPreference("CompanyId", "", activ)
            hashMap["Status"] = "1"
            hashMap["FromDate"] = fromDate
            hashMap["ToDate"] = toDate
            serviceModel.doPostRequest(hashMap, "AdvanceExpenseTracker")
        } else {
            // Offline, nothing is sent and the list and progress bar keep their current state.
            Toast.makeText(activ, "No Internet Available !", Toast.LENGTH_LONG)
                .show()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is AdvanceExpenseRequestmodel) {
            pBar!!.visibility = View.GONE


            val requestmodel = arg

            if (requestmodel.status == "Success") {

                // On "Success", data and advanceExpTracker must be non-null or this throws. With 3
                // entries the list is shown; with 0 the empty image appears and the list stays
                // hidden from the request step.
                if (requestmodel.data!!.advanceExpTracker!!.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility = View.GONE

                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    // A new adapter replaces the old one on every reply.
                    recyclerView!!.adapter =
                        AdvanceExpenseAdapter(activity!!, "All", requestmodel)

                    recyclerView!!.adapter!!.notifyDataSetChanged()
                } else {
                    ivNoData!!.visibility = View.VISIBLE

                }

            } else {
                // The empty image keeps whatever visibility it had before.
                recyclerView!!.visibility = View.GONE
                Toast.makeText(activity, requestmodel.message, Toast.LENGTH_LONG).show()
            }
        }
    }


}
