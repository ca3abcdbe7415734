/*
 * Shows a list of approved leave requests and lets the user narrow it by applicant name. When the
 * fragment starts or becomes visible, loadLeaveTracker posts a request through serviceModel. The
 * response comes back asynchronously in update, which stores it in dataLeave and copies its leave
 * rows into tempdataLeave before building the adapter. A later non-empty search refills
 * tempdataLeave from dataLeave in place. The adapter keeps a reference to that same list, so a
 * refresh shows the filtered rows without building a new adapter.
 */
package com.aldalia.hrxpert.Fragment.LeaveTracker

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
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.LeaveTrackerAdapter
import java.util.Observable

class ApprovedLeaveTrackerFragment : BaseFragment(), View.OnClickListener {


    /**
     * Last full server response, which searches filter against without fetching again.
     */
    var dataLeave: LeaveRequestModel? = null
    /**
     * The one list instance handed to LeaveTrackerAdapter, so it must be refilled in place rather
     * than replaced, or the adapter keeps showing the old rows.
     */
    var tempdataLeave = ArrayList<LeaveRequestModel.Data.LeaveDetails>()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerView: RecyclerView? = null
    var pBar: ProgressBar? = null
    var ivNoData: ImageView? = null

    var serviceModel = ServiceModel()
    var leaveAdapter: LeaveTrackerAdapter? = null
    var dataLeaveInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>? = null

    override fun getModel(): Observable {
        return serviceModel
    }


    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // initV must run before any load, because loadLeaveTracker and update dereference the
        // views with !!.
        var view: View = inflater!!.inflate(R.layout.approved_leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view
    }
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

    }
    override fun onStart() {
        super.onStart()
        // Runs on every start, and the empty search text means a fresh server fetch rather than a
        // filter.
        loadLeaveTracker(activity!!, "")
    }

    /**
     * This can fire before onCreateViewPost has bound the views; the null dereference then lands
     * in the catch below and no load happens.
     */
    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {

            try {


                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                loadLeaveTracker(activity!!, "")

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

    override fun onClick(v: View?) {
    }


    // A non-empty search filters the loaded list by applicant name; an empty one reloads from the server
    fun loadLeaveTracker(act: Activity, searchText: String) {

        if (searchText.length > 0) {

            this.tempdataLeave.clear()
            // Filtering needs an earlier response in dataLeave; searching before any load matches
            // nothing.
            for (details in this.dataLeave?.data?.leaveTracker.orEmpty()) {

                // Case-insensitive prefix match on the whole applicant string: "ab" matches "ABCD"
                // but not "XABC". A row with a null applicant throws here.
                if (details.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    this.tempdataLeave.add(details)
                }

            }

            // Both branches only toggle visibility; the adapter already holds tempdataLeave, so
            // notifyDataSetChanged is enough.
            if (this.tempdataLeave.size > 0) {

                ivNoData!!.visibility = View.GONE
                recyclerView!!.visibility = View.VISIBLE
                recyclerView!!.adapter?.notifyDataSetChanged()

            } else {
                recyclerView!!.visibility = View.GONE
                ivNoData!!.visibility = View.VISIBLE
            }
        } else {
            if (Utility.haveInternet(activity!!)) {

                // The list stays hidden until update shows it again.
                pBar!!.visibility=View.VISIBLE
                recyclerView!!.visibility=View.GONE
                var strUserId = MainApp.getPreference("UserId", "", activity!!)
                var strCompanyId = MainApp.getPreference("CompanyId", "", activity!!)
                var param = HashMap<String, String>()
                param.put("UserId", strUserId)
                param.put("CompanyId", strCompanyId)
                // Both filters are sent as the string "1".
                param.put("Status", 1.toString())
                param.put("TypeId", 1.toString())
                // Nothing is returned here; the result arrives later through update.
                serviceModel.doPostRequest(param, "MissedPunchRequest")
            } else
                Toast.makeText(
                    activity,
                    "No Internet Connection",
                    Toast.LENGTH_SHORT
                ).show()
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is LeaveRequestModel) {

            // Clearing first stops repeated loads from appending duplicate rows.
            this.tempdataLeave.clear()

            this.dataLeave = arg
            for (details in this.dataLeave?.data?.leaveTracker.orEmpty()) {
                this.tempdataLeave.add(details)
            }

            pBar!!.visibility = View.GONE
            ivNoData!!.visibility = View.GONE
            // Case-sensitive exact match; any other message, including "success", takes the
            // failure path.
            if (this.dataLeave!!.message.equals("Success")) {
                    setAdapter(this.tempdataLeave, this.dataLeave!!.data!!.leaveRequestInfo!!)
            } else {
                // With no data, only the toast appears, because the list was hidden by
                // loadLeaveTracker and the empty-state image was just hidden.
                if (this.dataLeave!!.data == null) {
                    recyclerView?.adapter?.notifyDataSetChanged()
                    Toast.makeText(activity, this.dataLeave!!.message, Toast.LENGTH_LONG).show()
                }
                else {
                    // A response that has data but is not a success shows the empty-state image
                    // instead of the list.
                    recyclerView!!.visibility = View.GONE
                    ivNoData!!.visibility = View.VISIBLE
                    Toast.makeText(activity, this.dataLeave!!.message, Toast.LENGTH_LONG).show()
                }
            }
        }
    }

    private fun setAdapter(
        leaveDetails: ArrayList<LeaveRequestModel.Data.LeaveDetails>,
        leaveRequestInfo: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>
    ) {
        recyclerView!!.visibility = View.VISIBLE
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        // A new layout manager and adapter are built on every successful response, and the "All"
        // argument is passed as it stands.
        leaveAdapter = LeaveTrackerAdapter(activity!!, "All", tempdataLeave, leaveRequestInfo)
        recyclerView!!.adapter = leaveAdapter
    }




}
