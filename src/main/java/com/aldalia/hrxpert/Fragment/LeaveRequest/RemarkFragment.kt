/*
 * Shows the remark history passed in by the hosting cancel screen. The remark and leave data are
 * pulled from the activity in onViewCreated. The adapter is set up in a mode that depends on
 * whether the host is CancelLeaveActivity or CancelOutDutyActivity. The fragment sends no
 * requests, and its observer callback does nothing.
 */
package com.aldalia.hrxpert.Fragment.LeaveRequest

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.CancelLeaveActivity
import com.aldalia.hrxpert.Activity.CancelOutDutyActivity
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.adapter.RemarkAdapterCommon

import java.io.Serializable
import java.util.ArrayList
import java.util.Observable

class RemarkFragment : BaseFragment(), View.OnClickListener {

    var serviceModel: ServiceModel = ServiceModel()
    private var firebaseAnalytics: FirebaseAnalytics? = null

    override fun getModel(): Observable {
        return serviceModel
    }

    var remarkData: Serializable? = null
    /**
     * Filled from the host's sendLeave; a null there throws at the !! below.
     */
    var leaveData: ArrayList<String> = ArrayList()



    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        val view = inflater!!.inflate(R.layout.fragment_remark, container, false)
        firebaseAnalytics = FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        return view

    }


    /**
     * Relies on recyclerViewRemark having been set by initV during onCreateViewPost.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        if (activity is CancelLeaveActivity){
            val activity = activity as CancelLeaveActivity
            remarkData = activity.sendRemark()
            leaveData = activity.sendLeave()!!
            recyclerViewRemark!!.layoutManager = LinearLayoutManager(activity)
            // remarkData is cast unchecked to ArrayList<Any>; a non-list value throws
            // ClassCastException here.
            recyclerViewRemark!!.adapter = RemarkAdapterCommon(activity , remarkData as ArrayList<Any>, "leaveTracker1")
        }
        else {
            // Any host other than these two activities fails this cast.
            val activity = activity as CancelOutDutyActivity
            remarkData = activity.sendRemark()
            leaveData = activity.sendLeave()!!
            recyclerViewRemark!!.layoutManager = LinearLayoutManager(activity)
            // The mode string differs from the leave branch, so the adapter can format out-duty
            // remarks differently.
            recyclerViewRemark!!.adapter = RemarkAdapterCommon(activity , remarkData as ArrayList<Any>, "outDudyRequest")

        }


    }

    var recyclerViewRemark : RecyclerView?= null

    private fun initV(view: View?){
        recyclerViewRemark = view!!.findViewById(R.id.recyclerViewRemark)
    }

    override fun onClick(view: View?) {


    }

    /**
     * serviceModel is never asked for data here, so notifications are ignored.
     */
    override fun update(o: Observable?, arg: Any?) {}
}
