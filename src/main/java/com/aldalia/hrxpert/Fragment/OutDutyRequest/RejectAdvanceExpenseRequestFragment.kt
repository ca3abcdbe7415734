/*
 * Fetches the current user's advance expense tracker entries from a web service and shows them in
 * a list. A request is sent each time the fragment starts and each time it becomes visible to the
 * user, and both pass empty date bounds. The request posts the stored user and company ids through
 * serviceModel, which getModel also returns as the Observable. Replies arrive in update, which
 * hides the progress bar and then shows an error toast, the filled list, or the no-data image.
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

class RejectAdvanceExpenseRequestFragment : BaseFragment(), View.OnClickListener {

    /**
     * initV looks these views up once the layout is inflated, so they stay null until
     * onCreateViewPost has run.
     */
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null
    var serviceModel: ServiceModel = ServiceModel()
    var isCalled: Boolean = false
    override fun getModel(): Observable {
        return serviceModel
    }

    private var firebaseAnalytics: FirebaseAnalytics? = null

    /**
     * Inflates the layout and binds the view fields before returning the root, so a fetch can only
     * work after this call.
     */
    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view = inflater!!.inflate(R.layout.rejected_leave_fragment, container, false)
        // Obtain the FirebaseAnalytics instance.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)


    }
    override fun onStart() {
        super.onStart()
        // Refreshes every time the fragment starts, on top of the fetch triggered by visibility
        // below.
        AdvanceexpensedutyTracker(activity!!, "", "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if(isVisibleToUser){
            // The !! on activity and on the view fields throws if the hint arrives before the
            // fragment is attached or its view exists; the exception is only logged and no request
            // is sent.
            try {
                AdvanceexpensedutyTracker(activity!!, "", "")
            } catch (ex: Exception) {
                ex.printStackTrace()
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

    /**
     * Both dates are expected as month-day-year and are converted to year-month-day before
     * sending; every caller here passes empty strings. Without a connection only a toast appears
     * and the views keep their current state.
     */
    fun AdvanceexpensedutyTracker(activ: Activity, capturedFromDate: String, capturedToDate: String) {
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
            serviceModel.doPostRequest(map, "AdvanceExpenseTracker")

        } else {
            Toast.makeText(
                activ, "No Internet Availble !",
                Toast.LENGTH_LONG
            ).show()
        }
    }


    override fun update(o: Observable?, arg: Any?) {
        if (arg is AdvanceExpenseRequestmodel) {
            pBar!!.visibility = View.GONE
            var requestmodel: AdvanceExpenseRequestmodel = arg
            // Any status other than exactly Success counts as a failure; the server message is
            // toasted and the no-data image is left as it was.
            if (requestmodel.status.equals("Success") == false) {
                recyclerView!!.visibility = View.GONE

                Toast.makeText(
                    activity, requestmodel.message,
                    Toast.LENGTH_LONG
                ).show()
            } else {

                // data and advanceExpTracker must be non-null here, because the !! calls throw
                // otherwise. On an empty list the list stays hidden, as it was set when the
                // request was sent.
                if (requestmodel!!.data!!.advanceExpTracker!!.size > 0) {
                    recyclerView!!.visibility = View.VISIBLE
                    ivNoData!!.visibility=View.GONE
                    recyclerView!!.layoutManager =
                        LinearLayoutManager(activity)
                    // The adapter receives the whole response model rather than just the list,
                    // together with the fixed mode string All.
                    recyclerView!!.adapter = AdvanceExpenseAdapter(activity!!,"All", arg)
                    recyclerView!!.adapter!!.notifyDataSetChanged()
                }
                else{
                    ivNoData!!.visibility=View.VISIBLE
                }
            }


        }

    }


}
