/*
 * Fetches the current user's out-duty tracker entries from a web service and shows them in a
 * RecyclerView, with a progress bar during the request and an image when there is nothing to show.
 * loadoutdutyTracker builds the request from the stored user and company ids and posts it through
 * serviceModel. update receives the OutDutyTrackermodel reply, hides the progress bar and either
 * fills the list or shows the empty image. The request goes out once the view exists and again
 * each time the fragment becomes visible, so initV must run before either call.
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
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.OutDutyRequestAdapter
import java.util.HashMap
import java.util.Observable

class ApprovedOutDutyRequestFragment : BaseFragment(), View.OnClickListener {
    var serviceModel: ServiceModel = ServiceModel()
    var recyclerView: RecyclerView? = null
    var isCalled = false
    var pBar: ProgressBar? = null

    private var firebaseAnalytics: FirebaseAnalytics? = null


    override fun getModel(): Observable? = serviceModel


    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.leave_fragment, container, false)

        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)


        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The views from initV exist by this point, so the first load happens here.
        loadoutdutyTracker(activity!!,"","")

    }


    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)

        if (isVisibleToUser) {
            //load data here
            try {
                // If this runs before the view exists or while no activity is attached, the !!
                // dereferences throw, and the exception is only printed.
                loadoutdutyTracker(activity!!,"","")
            }catch (e: java.lang.Exception){
                e.printStackTrace()
            }
        }
    }



    private fun initV(view: View?) {

        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
    }

    override fun onClick(v: View?) {
    }


    fun loadoutdutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        // Without internet nothing is sent and no message is shown, so the screen stays as it was.
        if (Utility.haveInternet(activ)) {



            recyclerView!!.visibility = View.GONE
            pBar!!.visibility = View.VISIBLE

            val fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            val toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)


            val hashMap = HashMap<String, String>()
            hashMap["UserId"] = MainApp.getPreference("UserId", "", activ)
            hashMap["CompanyId"] = MainApp.getPreference("CompanyId", "", activ)
            hashMap["Status"] = "1"
            hashMap["FromDate"] = fromDate
            hashMap["ToDate"] = toDate
            serviceModel.doPostRequest(hashMap, "OutDutyTrackers")
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is OutDutyTrackermodel) {
            pBar!!.visibility = View.GONE


            val requestmodel = arg

            if (requestmodel.status == "Success") {

                // The entries of this model are read from its leaveTracker list, which may be
                // null or empty on "Success".
                if ((requestmodel.data?.leaveTracker?.size ?: 0) > 0) {
                    // With 2 entries the list becomes visible, a new adapter is attached and the
                    // empty image is hidden. With a null or empty list the list stays hidden from
                    // the request step and the image is shown.
                    recyclerView!!.visibility = View.VISIBLE

                    recyclerView!!.layoutManager = LinearLayoutManager(activity)
                    recyclerView!!.adapter =
                        OutDutyRequestAdapter(activity!!, "All", requestmodel)

                    recyclerView!!.adapter!!.notifyDataSetChanged()
                    // The empty image is not kept in a field, so it is looked up from the
                    // fragment's root view on each reply.
                    view!!.findViewById<ImageView>(R.id.ivNoData)!!.visibility = View.GONE

                } else {
                    view!!.findViewById<ImageView>(R.id.ivNoData)!!.visibility = View.VISIBLE
                }
                // With null data, the adapter from an earlier reply, if any, is refreshed. It
                // still holds that earlier model.
                if (requestmodel.data == null){
                    recyclerView?.adapter?.notifyDataSetChanged()
                }

            } else  {
                // The progress bar is already hidden, and the list keeps the visibility set when
                // the request started.
                Toast.makeText(activity, requestmodel.message, Toast.LENGTH_LONG).show()
            }
        }
    }


}
