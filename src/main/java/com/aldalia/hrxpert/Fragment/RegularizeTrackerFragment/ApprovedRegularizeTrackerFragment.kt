/*
 * Shows one user's attendance regularisation requests, fetched from the "AttendenceRequest"
 * endpoint, and lets callers narrow the list by applicant name. onCreateViewPost inflates the
 * layout and binds the views. onStart, and becoming visible to the user, both call
 * loadApprovalData with empty text, which posts the request through serviceModel. The response
 * arrives in update, which caches it in dataLeave, copies its leaveTracker entries into
 * tempdataLeave and, on success, builds the adapter around that same list.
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

class ApprovedRegularizeTrackerFragment: BaseFragment(), View.OnClickListener {

    /**
     * Posts the request and is the Observable returned by getModel; update receives its results.
     */
    var serviceModel: ServiceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null
    var recyclerView: RecyclerView?=null
    var pBar:ProgressBar?=null
    var ivNoData: ImageView?=null
    var dataLeave: AttendenceRequestModel?=null
    var dataLeaveInfo: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>?=null
    var regulariseTrackerAdapter:RegulariseTrackerAdapter?=null

    /**
     * The adapter is built around this list, so filtering clears and refills it in place and then
     * only needs notifyDataSetChanged.
     */
    var tempdataLeave:ArrayList<AttendenceRequestModel.Data.LeaveDetails> = ArrayList()

    override fun getModel(): Observable {
        return serviceModel
    }

    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        val root = inflater!!.inflate(R.layout.leave_fragment, container, false)
        // activity!! throws if the fragment is not attached.
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)

        initV(root)
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
    }

    private fun initV(root: View?)
    {
        recyclerView=root!!.findViewById(R.id.recyclerView)
        pBar=root.findViewById(R.id.pBar)
        ivNoData=root.findViewById(R.id.ivNoData)
    }

    override fun onStart() {
        super.onStart()
        // In a pager this and setUserVisibleHint can each send a request, so the same data may be
        // fetched twice.
        loadApprovalData(activity!!,"")
    }

    override fun setUserVisibleHint(isVisibleToUser: Boolean) {
        super.setUserVisibleHint(isVisibleToUser)
        if (isVisibleToUser) {
            try {
                // If the hint arrives before the views or activity exist, the null assertions
                // throw and the catch only prints the trace.
                ivNoData!!.visibility=View.GONE
                recyclerView!!.visibility=View.VISIBLE
                loadApprovalData(activity!!,"")
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // Filters the loaded entries by applicant name prefix, or requests fresh data when the search text is empty
    fun loadApprovalData(activ:Activity,searchText:String)
    {
        // Non-empty text filters only the last cached response and never calls the network; for
        // example "ra" matches "Rahul" because both sides are lowercased.
        if(searchText.length>0)
        {
            tempdataLeave.clear()
            for (details in dataLeave?.data?.leaveTracker.orEmpty())
            {
                // An entry with a null applicant throws here.
                if(details.applicant!!.toLowerCase().startsWith(searchText.toLowerCase()))
                {
                    tempdataLeave.add(details)
                }
            }
            if(tempdataLeave.size>0)
            {
                recyclerView!!.visibility=View.VISIBLE
                ivNoData!!.visibility=View.GONE
                recyclerView!!.adapter?.notifyDataSetChanged()
            }else
            {
                recyclerView!!.visibility=View.GONE
                ivNoData!!.visibility=View.VISIBLE
            }
        }else
        {
            // Without a connection nothing happens: no progress bar and no message.
            if(Utility.haveInternet(activity!!))
            {
                pBar!!.visibility=View.VISIBLE
                // The list stays hidden until update handles the response.
                recyclerView!!.visibility=View.GONE
                var employeeId= MainApp.getPreference("UserId","",activity!!)
                var companyId= MainApp.getPreference("CompanyId","",activity!!)

                var map=java.util.HashMap<String,String>()
                map.put("UserId",employeeId)
                map.put("CompanyId",companyId)
                map.put("Status","1")
                map.put("TypeId","4")
                serviceModel.doPostRequest(map,"AttendenceRequest")
            }
        }
    }

    override fun update(o: Observable?, arg: Any?) {
        if (arg is AttendenceRequestModel) {
            pBar!!.visibility=View.GONE
            // tempdataLeave is refilled before the message is checked, so any response, failed or
            // not, discards the current filter.
            tempdataLeave.clear()
            dataLeave = arg
            for (details in dataLeave!!.data?.leaveTracker.orEmpty())
            {
                tempdataLeave.add(details)
            }
            // The comparison is case-sensitive and needs exactly "Success".
            if(dataLeave!!.message.equals("Success"))
            {
                setAdapter(dataLeave!!.data!!.leaveRequestInfo!!)
            }else if (dataLeave!!.data==null)
            {
                recyclerView?.adapter?.notifyDataSetChanged()
                Toast.makeText(activity,dataLeave!!.message,Toast.LENGTH_LONG).show()
            }
            else
            {
                recyclerView!!.visibility=View.GONE
                ivNoData!!.visibility=View.VISIBLE
                Toast.makeText(activity,dataLeave!!.message,Toast.LENGTH_LONG).show()
            }
        }
    }

    override fun onClick(v: View?) {
    }

    private fun setAdapter(arg2: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>)
    {
        recyclerView!!.visibility=View.VISIBLE
        // Each successful response gets a new layout manager and adapter instead of reusing the
        // old ones.
        recyclerView!!.layoutManager = LinearLayoutManager(activity)
        regulariseTrackerAdapter= RegulariseTrackerAdapter(activity!!,"All",tempdataLeave,arg2)
        recyclerView!!.adapter=regulariseTrackerAdapter
    }

}
