/*
 * Loads the current user's out-duty tracker entries from a web service and displays them in a
 * list. A request is sent once the view has been created and again whenever the fragment becomes
 * visible, both times with empty date bounds. It posts the stored user and company ids through
 * serviceModel, which getModel exposes as the Observable. update handles the reply: it hides the
 * progress bar, then shows a toast on failure, or the list or the no-data image on success. The
 * no-data image is looked up from the root view on each reply rather than kept in a field.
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

class RejectOutDutyRequestFragment : BaseFragment(), View.OnClickListener {
    /**
     * Bound in initV during onCreateViewPost and null before that.
     */
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null

    var serviceModel: ServiceModel = ServiceModel()
    var isCalled: Boolean = false
    override fun getModel(): Observable {
        return serviceModel
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view = inflater!!.inflate(R.layout.leave_fragment, container, false)
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    /**
     * The first fetch runs here, after onCreateViewPost, so the view fields are already bound when
     * it hides the list and shows the progress bar.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        loadoutdutyTracker(activity!!, "", "")

    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // Catches the case where the hint arrives before the fragment is attached or its view
            // exists, where the !! calls throw; the exception is only logged.
            try {
                loadoutdutyTracker(activity!!, "", "")
            } catch (ex: Exception) {
                ex.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById(R.id.recyclerView)
        pBar = view.findViewById(R.id.pBar)
    }


    override fun onClick(v: View?) {
    }

    /**
     * Dates are converted from month-day-year to year-month-day before sending, and every caller
     * passes empty strings. With no connection nothing is sent and nothing is shown, so the views
     * keep their current state.
     */
    fun loadoutdutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
        if (Utility.haveInternet(activ)) {
            recyclerView!!.visibility = View.GONE
            pBar!!.visibility = View.VISIBLE
            var fromDate = ""
            var toDate = ""
            fromDate = Utility.convertmmddyyyytoyyyymmdd(capturedFromDate)
            toDate = Utility.convertmmddyyyytoyyyymmdd(capturedToDate)

            var map: HashMap<String, String> = HashMap<String, String>()
            val UserId = MainApp.getPreference("UserId", "", activ)
            val Token = MainApp.getPreference("CompanyId", "", activ)
            map.put("UserId", UserId)
            map.put("CompanyId", Token)
            map.put("Status", "2")
            map.put("FromDate", fromDate)
            map.put("ToDate", toDate)
            serviceModel.doPostRequest(map, "OutDutyTrackers")

        } 
    }

    /**
     * Only OutDutyTrackermodel replies are acted on; any other notification passes through with no
     * effect.
     */
    override fun update(o: Observable?, arg: Any?) {
        if (arg is OutDutyTrackermodel) {
            pBar!!.visibility = View.GONE
            var requestmodel: OutDutyTrackermodel = arg
            // On failure the list stays hidden from when the request started, and the server
            // message is toasted.
            if (requestmodel.status.equals("Success") == false) {

                Toast.makeText(
                    activity, requestmodel.message,
                    Toast.LENGTH_LONG
                ).show()
            } else {

                // The out-duty entries are read from the leaveTracker field. A missing data or
                // leaveTracker is treated as an empty list.
                if ((requestmodel.data?.leaveTracker?.size ?: 0) > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    recyclerView!!.layoutManager =
                        LinearLayoutManager(activity)
                    // Each successful reply installs a new adapter built from the full response
                    // model, so the previous list is replaced rather than merged.
                    recyclerView!!.adapter = OutDutyRequestAdapter(activity!!, "All", arg)

                    recyclerView!!.adapter!!.notifyDataSetChanged()
                    // view is the fragment's root view, and it must still exist when the reply
                    // arrives.
                    view!!.findViewById<ImageView>(R.id.ivNoData)!!.visibility = View.GONE

                }  else {
                    view!!.findViewById<ImageView>(R.id.ivNoData)!!.visibility = View.VISIBLE
                }


                // When data is absent, any existing adapter is asked to redraw with the model it
                // already holds. The list itself stays hidden, as it was set when the request
                // began.
                if (requestmodel!!.data == null) {
                    if (recyclerView != null)
                        if (recyclerView!!.adapter != null)
                            recyclerView!!.adapter!!.notifyDataSetChanged()
                }

            }


        }

    }


}
