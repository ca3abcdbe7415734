/*
 * Shows a list of attendance request records in a RecyclerView and lets the caller filter it by
 * applicant name. An empty search text posts the stored UserId and CompanyId to
 * "AttendenceRequest" through serviceModel, and update receives the parsed AttendenceRequestModel
 * from it. update copies the leaveTracker entries into tempdataLeave and builds an adapter over
 * that list. A non-empty search refills the same list in place and notifies the adapter. A request
 * is sent on every onStart and whenever the fragment becomes visible to the user.
 */
package com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment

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
import com.aldalia.hrxpert.Models.AttendenceRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.adapter.RegulariseTrackerAdapter

import java.util.Observable

class AllRegularizeTrackerFragment : BaseFragment(), View.OnClickListener {
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var ivNoData: ImageView? = null
    var pBar: ProgressBar? = null
    var recyclerView: RecyclerView? = null
    /**
     * Returned by getModel, and its parsed responses arrive in update.
     */
    var serviceModel = ServiceModel()
    /**
     * The adapter holds this same list instance, so clearing and refilling it changes the rows
     * shown without building a new adapter.
     */
    var tempdataLeave= ArrayList<AttendenceRequestModel.Data.LeaveDetails>()
    var regulariseTrackerAdapter : RegulariseTrackerAdapter? = null
    var dataLeaveInfo: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>? = null


    /**
     * Keeps the last response so a search can filter it without sending a new request.
     */
    var dataLeave: AttendenceRequestModel? = null
    public override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Binds the views before returning them; loading waits for onStart.
     */
    public override fun onCreateViewPost(inflater: LayoutInflater?, container: ViewGroup?, savedInstanceState: Bundle?): View {
        var rootView = inflater!!.inflate(R.layout.leave_fragment, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(rootView)

        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    override fun onStart() {
        super.onStart()
        // Sends a fresh request each time the fragment starts, with an empty search text.
        loadApprovalData(activity!!, "")
    }




    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            // If this runs before the views are bound, the !! on a null view throws, the catch
            // swallows it, and no request is sent from here.
            try {
                ivNoData!!.setVisibility(View.GONE)
                recyclerView!!.setVisibility(View.VISIBLE)

                loadApprovalData(activity!!, "")
            }
            catch (e:Exception){
                e.printStackTrace()
            }
        }

    }


    private fun initV(rootView: View?) {
        recyclerView = rootView!!.findViewById<RecyclerView>(R.id.recyclerView)
        pBar = rootView.findViewById<ProgressBar>(R.id.pBar)
        ivNoData = rootView.findViewById<ImageView>(R.id.ivNoData)
    }



    override fun onClick(v: View?) {
    }

    // A non-empty search text filters the loaded list by applicant name; an empty one reloads from the server
    fun loadApprovalData(activ: Activity, searchText: String) {
        // Example: the text "ra" matches the applicant "Rahul", because both sides are lowercased
        // and only the prefix is compared.
        if (searchText.length > 0) {
            tempdataLeave.clear()
            // Searching sends no request and reads the last response, so it expects one to have
            // arrived already; before then nothing matches.
            dataLeave?.data?.leaveTracker?.forEach { Data ->
                if (Data.applicant!!.toLowerCase().startsWith(searchText.toLowerCase())) {
                    tempdataLeave.add(Data)
                }

            }
            // notifyDataSetChanged only has an effect once setAdapter has attached an adapter.
            if (tempdataLeave.size > 0) {
                ivNoData!!.setVisibility(View.GONE)
                recyclerView!!.setVisibility(View.VISIBLE)
                recyclerView!!.adapter?.notifyDataSetChanged()

            } else {
                recyclerView!!.setVisibility(View.GONE)
                ivNoData!!.setVisibility(View.VISIBLE)
            }

        } else {
            // Without internet nothing happens: there is no progress bar, no message and the list
            // is unchanged.
            if (Utility.haveInternet(activity!!)) {
                pBar!!.setVisibility(View.VISIBLE)
                recyclerView!!.setVisibility(View.GONE)

                // Missing preferences fall back to empty strings, which are sent as they are.
                val UserId: String = MainApp.getPreference("UserId", "", activity!!)!!
                val CompanyId: String = MainApp.getPreference("CompanyId", "", activity!!)!!
                val params: Map<String, String> = HashMap<String, String>()
                (params as HashMap<String, String>)["UserId"] = UserId
                params["CompanyId"] = CompanyId
                params["Status"] = "99"
                params["TypeId"] = "4"
                serviceModel.doPostRequest(params, "AttendenceRequest")
            }
        }
    }

    override fun update(o: Observable?, data: Any?) {
        if (data is AttendenceRequestModel) {
            pBar!!.setVisibility(View.GONE)
            // The list is rebuilt from leaveTracker whatever the message is, so the rows already
            // shown follow the latest response.
            tempdataLeave!!.clear()
            dataLeave = data
            dataLeave?.data?.leaveTracker?.forEach { Data ->
                tempdataLeave.add(Data)
            }
           when(data.message){
               "Success"->{
                   // Each success builds a new adapter, and it needs both data and
                   // leaveRequestInfo to be non-null.
                   setAdapter(dataLeave!!.data!!.leaveRequestInfo!!)
               }
               else->{
                  // With no data the cleared list leaves the current adapter empty, and only the
                  // message is shown as a toast.
                  if(data.data==null) {
                      recyclerView?.adapter?.notifyDataSetChanged()
                      Toast.makeText(activity, data.message, Toast.LENGTH_LONG).show()
                  }

                   else {
                       // A non-success response that still has data hides the list and shows the
                       // no-data image.
                       ivNoData!!.visibility = View.VISIBLE
                       recyclerView!!.visibility = View.GONE

                       Toast.makeText(activity, data.message, Toast.LENGTH_LONG).show()
                   }

               }
           }

        }
    }
    private fun setAdapter(arg: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>) {
        recyclerView!!.visibility = View.VISIBLE

        recyclerView!!.setLayoutManager(LinearLayoutManager(activity))

        // Passes "All" together with the shared tempdataLeave list and the request info from the
        // response.
        regulariseTrackerAdapter=RegulariseTrackerAdapter(activity!!,"All",tempdataLeave, arg)

        recyclerView!!.setAdapter(regulariseTrackerAdapter)


    }
}
