/*
 * Lists pending travel advance requests, fetched through serviceModel and shown in a RecyclerView.
 * loadApprovalData does one of two things. With empty search text, it posts a request built from
 * the stored user and company preferences. Otherwise it filters the already loaded reply by
 * applicant name. The reply comes back through update, which refills tempdataLeave and, on
 * success, builds an adapter over that same list, so later filtering only refills the list in
 * place and calls notifyDataSetChanged. onStart and setUserVisibleHint(true) both start a fresh
 * load.
 */
package com.aldalia.hrxpert.Fragment.OutDutyTracker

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
import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.TravelAdvanceTrackerAdapter

import java.util.ArrayList
import java.util.HashMap
import java.util.Observable

class PendingAdvanceTravelTrackerFragment : BaseFragment(), View.OnClickListener {

    var serviceModel: ServiceModel = ServiceModel()
    /**
     * Last reply received in update. Filtering reads from it, and before the first reply it yields
     * an empty list through orEmpty.
     */
    var dataLeave: AdvanceExpTrackerModel? = null
    /**
     * The list the adapter is given. It is cleared and refilled both by filtering and by each
     * reply.
     */
    var tempdataLeave: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo> =
        ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>()
    var dataLeaveInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>? =
        null
    var leaveFilter: ArrayList<AdvanceExpTrackerModel>? = null
    var recyclerView: RecyclerView? = null

    var travelAdvanceTrackerAdapter: TravelAdvanceTrackerAdapter? = null

    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    /**
     * Exposes the same serviceModel that loadApprovalData posts requests on.
     */
    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.pending_travel_advance_tracker_frag, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()

        // Runs on every start, so returning to the fragment always reloads from the server.
        loadApprovalData(activity!!, "")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // The views are assigned only in initV, so a call before the view exists throws on
            // ivNoData!!. The catch prints the error and the load is skipped.
            try {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadApprovalData(activity!!, "")
            } catch (e: java.lang.Exception) {
                e.printStackTrace()
            }
        }
    }

    private fun initV(view: View?) {
        recyclerView = view!!.findViewById<View>(R.id.recyclerView) as RecyclerView
        ivNoData = view.findViewById<ImageView>(R.id.ivNoData)
        pBar = view.findViewById(R.id.pBar)

    }

    override fun onClick(v: View) {

    }




    // Filters the loaded requests by applicant name prefix, or reloads them from the server when the search text is empty
    fun  loadApprovalData(activ: Activity,
                          searchText: String
    )
    {


        // Search path with no network call. Matching is a case-insensitive prefix test: for
        // example, "ra" matches applicant "Rahul" but not "Abram". A null applicant throws on
        // applicant!!.
        if (searchText.length>0)
        {
            tempdataLeave.clear()
            for (data in dataLeave?.data?.requestInfo.orEmpty()) {


                if (data.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(data)
                }
            }
            // An empty match hides the list and shows ivNoData instead.
            if (tempdataLeave.size > 0) {
                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                recyclerView!!.adapter?.notifyDataSetChanged()

            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }

            return
        }




                if (Utility.haveInternet(activity!!))
                {
                    // The list stays hidden and the progress bar shown until update handles the
                    // reply.
                    pBar!!.visibility = View.VISIBLE

                    recyclerView!!.visibility = View.GONE


                    val userid = MainApp.getPreference("UserId", "", activity!!)
                    val comp_id = MainApp.getPreference("CompanyId", "", activity!!)


                    val params = HashMap<String, String>()
                    params["UserId"] = userid
                    params["CompanyId"] = comp_id
                    // These two fixed values are sent with every load.
                    params["Status"] = "0"
                    params["TypeId"] = "5"



                    serviceModel.doPostRequest(params, "MissedPunchRequest|1")

                }
                else
                {
                    // When offline, only the toast appears, and the list and progress bar keep
                    // their current state.
                    Toast.makeText(
                        activity,
                        "No Internet Available !",
                        Toast.LENGTH_LONG
                    ).show()

                }




    }

    override fun update(o: Observable?, arg: Any?) {
        // Any other argument type is ignored, so the progress bar stays visible.
        if (arg is AdvanceExpTrackerModel) {

            pBar!!.visibility = View.GONE
            // The list is refilled before the message is checked, so it holds the new reply's rows
            // in every branch below.
            tempdataLeave.clear()
            val model: AdvanceExpTrackerModel = arg
            dataLeave=model
            for (data in dataLeave!!.data?.requestInfo.orEmpty()) {
                tempdataLeave.add(data)
            }


             // The comparison is case-sensitive, so "success" falls into the other branches. On a
             // match, a null data or remarkInfo throws.
             if (model.message.equals("Success", ignoreCase = false)){
                setAdapter(tempdataLeave, dataLeave!!.data!!.remarkInfo!!)

            }
            else if (model.data==null)
            {
                // With no data, only an existing adapter is refreshed. The list keeps the
                // visibility set when loading began.
                if ((recyclerView!=null)) {
                    recyclerView!!.adapter?.notifyDataSetChanged()
                }
                Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show()


            }
            else {

                // A reply that has data but no "Success" message shows ivNoData.
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE

                Toast.makeText(activity, model.message, Toast.LENGTH_LONG).show()


            }
        }
    }

    /**
     * Its only caller passes the field itself, so the parameter and this.tempdataLeave are the
     * same list.
     */
    private fun setAdapter(
        tempdataLeave: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>,
        remarkInfo: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>
    ) {

        recyclerView!!.visibility = View.VISIBLE

        // A new layout manager and adapter are created on every successful reply, replacing the
        // previous ones.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        travelAdvanceTrackerAdapter = TravelAdvanceTrackerAdapter(
            context!!,
            "All",
            this.tempdataLeave,
            remarkInfo
        )
        recyclerView!!.adapter = travelAdvanceTrackerAdapter
    }

    /**
     * Assigned in onCreateViewPost once the activity is available.
     */
    private var firebaseAnalytics: FirebaseAnalytics? = null
}
