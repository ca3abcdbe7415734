/*
 * Shows one out-duty request taken from the hosting CancelOutDutyActivity and lets the user cancel
 * chosen dates or the whole range. onCreateViewPost inflates the shared cancel layout and binds
 * views and clicks, and onViewCreated then pulls the request fields from the activity, switches
 * the layout to out-duty mode and fills it. Each date from start to end becomes an unchecked entry
 * in arDates, which CancelLeaveAdapter displays. A click builds a comma-joined date string and
 * posts it through serviceModel, and update handles the reply.
 */
package com.aldalia.hrxpert.Fragment.OutDutyRequest

import android.os.Bundle
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.app.eretail.Webservices.ServiceModel
import com.google.firebase.analytics.FirebaseAnalytics
import com.aldalia.hrxpert.Activity.CancelOutDutyActivity
import com.aldalia.hrxpert.Fragment.BaseFragment
import com.aldalia.hrxpert.Models.BaseModels
import com.aldalia.hrxpert.Models.CheckUncheckModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.adapter.CancelLeaveAdapter

import java.io.Serializable
import java.util.Observable

class EditOutDutyRequestFragment : BaseFragment(), View.OnClickListener {

    companion object {
        /**
         * Held in the companion, so every instance shares this list and it outlives the fragment;
         * cancelLeave reads each entry's check flag to pick the dates to send.
         */
        val arDates: ArrayList<CheckUncheckModel> = ArrayList<CheckUncheckModel>()
    }

    var remarkData: Serializable?=null
    var llOne: LinearLayout? = null
    var btnSave: Button? =null
    var btnCancelAll: TextView? =null
    var llCancel: LinearLayout? =null
    var llDelete: LinearLayout? =null
    var edtRemarkCancel:EditText?=null
    private var firebaseAnalytics: FirebaseAnalytics?=null
    var recyclerViewOne:RecyclerView?=null
    var tvStats:TextView?=null
    var tvPlace:TextView?=null
    var tvDate:TextView?=null
    var tvAppliedOn:TextView?=null
    var tvTime:TextView?=null
    var tvPurpose:TextView?=null
    var tvCityOfOrigin:TextView?=null
    var llOutDuty:LinearLayout?=null
    var llLeave:LinearLayout?=null

    var serviceModel: ServiceModel = ServiceModel()
    override fun getModel(): Observable {
        return serviceModel
    }

    /**
     * Positional fields. Index 0 is sent as "Id", 1 and 2 are the start and end dates, 4 is the
     * status, 5 the applied-on date, 6 the place, 7 the time, 8 the purpose and 9 the city of
     * origin. Index 3 is not read here. There must be at least ten entries or setCancelData
     * throws.
     */
    var leaveData:ArrayList<String> = ArrayList()
    override fun onCreateViewPost(
        inflater: LayoutInflater?,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        var view= inflater!!.inflate(R.layout.fragment_cancel_leave, container, false)
        firebaseAnalytics= FirebaseAnalytics.getInstance(activity!!)
        initV(view)
        initClick()
        return view
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Both casts throw if another activity hosts this fragment, and sendLeave must not return
        // null. This must run before setCancelData, which indexes leaveData. remarkData is not
        // read again in this file.
        remarkData =(activity as CancelOutDutyActivity).sendRemark()
        leaveData = (activity as CancelOutDutyActivity).sendLeave()!!
        llOne!!.visibility=View.VISIBLE
        // The layout is shared with leave cancellation, so these lines relabel the buttons, show
        // the out-duty block and hide the leave and delete sections.
        btnSave!!.text="Cancel"
        btnCancelAll!!.text="OutDuty Cancel All"
        llCancel!!.visibility=View.VISIBLE
        llDelete!!.visibility=View.GONE
        llOutDuty!!.visibility=View.VISIBLE
        llLeave!!.visibility=View.GONE

        tvAppliedOn!!.gravity=Gravity.LEFT
        setCancelData()
    }

    private fun initV(view: View?) {
        llOne = view!!.findViewById(R.id.llOne)
        btnSave = view.findViewById<Button>(R.id.btnSave)
        llCancel= view.findViewById<LinearLayout>(R.id.llCancel)
        llDelete= view.findViewById<LinearLayout>(R.id.llDelete)
        btnCancelAll= view.findViewById<TextView>(R.id.btnCancelAll)
        edtRemarkCancel= view.findViewById<EditText>(R.id.edtRemarkCancel)
        recyclerViewOne= view.findViewById<RecyclerView>(R.id.recyclerViewOne)
        tvStats= view.findViewById<TextView>(R.id.tvStats)
        tvPlace= view.findViewById<TextView>(R.id.tvPlace)
        tvDate= view.findViewById<TextView>(R.id.tvDate)
        tvAppliedOn= view.findViewById<TextView>(R.id.tvAppliedOn)
        tvTime= view.findViewById<TextView>(R.id.tvTime)
        tvPurpose= view.findViewById<TextView>(R.id.tvPurpose)
        tvCityOfOrigin= view.findViewById<TextView>(R.id.tvCityOfOrigin)
        llOutDuty= view.findViewById<LinearLayout>(R.id.llOutDuty)
        llLeave= view.findViewById<LinearLayout>(R.id.llLeave)
    }



    private fun setCancelData() {
        // Start and end are joined by a hyphen, so "01/03" and "03/03" show as "01/03-03/03".
        tvDate!!.text=leaveData[1].toString()+"-"+leaveData[2]
        tvPlace!!.text= leaveData[6]
        tvStats!!.text= leaveData[4]
        tvAppliedOn!!.text= "Applied on : "+leaveData[5]
        tvTime!!.text= leaveData[7]
        tvPurpose!!.text= leaveData[8]
        tvCityOfOrigin!!.text= leaveData[9]

        // One unchecked entry per date of the out duty range
        var list = Utility.calculateDatesBtwnTwoDate(leaveData[1], leaveData[2])
        // The list is static, so it is cleared first to keep dates from an earlier request from
        // piling up.
        arDates.clear()
        list.forEachIndexed { index, s ->
            val model = CheckUncheckModel()
            model.date = s
            model.check = false
            arDates.add(model)
        }

        recyclerViewOne!!.layoutManager= LinearLayoutManager(activity)
        recyclerViewOne!!.adapter= CancelLeaveAdapter(activity!!, arDates)


    }

    private fun initClick() {
        btnSave!!.setOnClickListener(this)
        btnCancelAll!!.setOnClickListener(this)
    }

    override fun onClick(p0: View?) {
        when (p0?.id) {
            R.id.btnSave -> {
                cancelLeave(false)
            }
            R.id.btnCancelAll -> {
                // Cancel-all asks for confirmation first. The remark check runs only after the
                // user confirms, and returning from the lambda skips the post.
                context?.showDialog("Are you sure you want to cancel all?", false) {
                    if (edtRemarkCancel!!.length() <=0){
                        edtRemarkCancel!!.setError("Required")
                        Toast.makeText(activity, "Fill Remark", Toast.LENGTH_LONG).show()
                        return@showDialog
                    }
                    cancelLeave(true)
                }
            }
        }
    }

    /**
     * With all true, every date in arDates is sent whatever its check flag, and the remark was
     * already checked in onClick. With all false, only checked dates are sent, and at least one
     * date and a non-empty remark are required.
     */
    private fun cancelLeave(all: Boolean) {
        if (Utility.haveInternet(activity!!)) {

            var strdate=""

            if (all) {
                // For the dates d1, d2 and d3 this gives "d1,d2,d3". An empty arDates sends an
                // empty Date.
                for (i in 0 until arDates.size) {
                    if (i == 0) {
                        strdate += arDates[i].date
                    } else {
                        strdate += "," + arDates[i].date
                    }
                }
            } else {
                var flag = false
                for (i in 0 until arDates.size) {

                    // A null check flag throws here. If d1 is unchecked and d2 and d3 are checked,
                    // strdate becomes "d2,d3". The empty-string test keeps a comma off the front.
                    if (arDates[i].check!!) {
                        if (strdate == "")
                            strdate += arDates[i].date
                        else
                            strdate += "," + arDates[i].date
                        flag=true
                    }
                }
                if (!flag){
                    Toast.makeText(activity, "Please select date", Toast.LENGTH_LONG).show()
                    return
                }
                if (edtRemarkCancel!!.length() <=0){
                    edtRemarkCancel!!.setError("Required")
                    Toast.makeText(activity, "Fill Remark", Toast.LENGTH_LONG).show()
                    return
                }
            }

            var userId = MainApp.getPreference("UserId", "", activity!!)
            var companyId = MainApp.getPreference("CompanyId", "", activity!!)

            var reqJson = HashMap<String, String>()
            reqJson.put("UserId",userId)
            reqJson.put("CompanyId",companyId)

            reqJson.put("Id", leaveData[0].toString())

            reqJson.put("Remark", edtRemarkCancel!!.text.toString())
            reqJson.put("Date", strdate)
            // "CancelOutDuty" names the request. Its result is handled in update rather than
            // returned here.
            serviceModel.doPostRequest(reqJson,"CancelOutDuty")
        }
        else{
            Toast.makeText(activity, "No Internet Available", Toast.LENGTH_LONG).show()

        }
    }

    override fun update(o: Observable?, arg: Any?) {
        // Arguments that are not BaseModels are ignored.
        if (arg is BaseModels)
            when {
            // With ignoreCase false, only the exact "Success" matches. It shows the message and
            // finishes the host activity. Any other status only shows the message and leaves the
            // screen open, so the user can try again.
            arg.status.equals("Success",false) ->{
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
                activity!!.finish()
            }
            else ->{
                Toast.makeText(activity, arg.message, Toast.LENGTH_LONG).show()
            }
        }
    }





}
