/*
 * Shows a list of out-duty requests from an OutDutyTrackermodel and lets the user act on each row
 * according to its status. Each bind reads one leaveTracker entry, gathers its remarks from
 * leaveRequestInfo by matching id, fills the row and wires three click targets. Pending rows can
 * be deleted through the host's InterfaceDelete or reopened for editing. Approved rows that meet
 * the cancel conditions open the cancel screen, and the remark icon opens a bottom dialog listing
 * the gathered remarks.
 */
package com.aldalia.hrxpert.adapter

import android.annotation.SuppressLint
import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Activity.ApplyOutDutyRequestActivity
import com.aldalia.hrxpert.Activity.CancelOutDutyActivity
import com.aldalia.hrxpert.Models.OutDutyRequestModel
import com.aldalia.hrxpert.Models.OutDutyTrackermodel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.interface_.InterfaceDelete

import java.io.Serializable

/**
 * arg is held as Any and cast to OutDutyTrackermodel at each use, so anything else passed in
 * throws ClassCastException on the first count or bind.
 */
class OutDutyRequestAdapter(val context: Context, val type: String, var arg:Any) :
    RecyclerView.Adapter<OutDutyRequestAdapter.ViewHolder>() {
    /**
     * Reassigned from the context on every bind, so the hosting context must implement
     * InterfaceDelete or binding throws.
     */
    var interfaceDelete: InterfaceDelete? = null

    override fun getItemCount(): Int {
        // Requires data and leaveTracker to be non-null; an empty leaveTracker gives zero rows.
        return (arg as OutDutyTrackermodel).data!!.leaveTracker!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inflate_outduty_request, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("SetTextI18n", "ResourceType")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        interfaceDelete = context as InterfaceDelete
        val outdutyTracłkerModel :OutDutyTrackermodel = arg as OutDutyTrackermodel
        val leave = outdutyTracłkerModel.data!!.leaveTracker!![position]
        // Each of these fields must be non-null or the bind throws NullPointerException; only
        // remark, isCancel and processId may be null.
        val fromDate = leave.fromDate!!
        val toDate = leave.toDate!!
        val fromplace = leave.fromplace!!
        val toplace = leave.toplace!!
        val time_In = leave.time_In!!
        val time_Out = leave.time_Out!!
        val purpose = leave.purpose!!
        val city_Of_Origin = leave.city_Of_Origin!!
        val status = leave.status!!
        val applyOn = leave.applyOn!!
        val remark = leave.remark
        val isCancel = leave.isCancel
        val processId = leave.processId
        // Only the exact string "1" selects attac_con; any other value, null included, selects
        // approved_icon.
        if (leave.checkInOutLocation == "1") {
            holder.iv_flag.setImageResource(R.drawable.attac_con)
        } else {
            holder.iv_flag.setImageResource(R.drawable.approved_icon)
        }

        val remarkArray = ArrayList<OutDutyRequestModel.Data.RemarkInfo>()
        remarkArray.clear()

        val leaveRequestInfo = (arg as OutDutyTrackermodel).data!!.leaveRequestInfo!!
        val leaveTrackerList = (arg as OutDutyTrackermodel).data!!.leaveTracker!!
        val leaveId: String = leaveTrackerList[holder.adapterPosition].id.toString()

        // Copies every leaveRequestInfo entry whose id equals this row's id, keeping list order
        // and mapping reamrk to remark. With ids "5","7","5" and leaveId "5", remarkArray holds
        // two entries.
        for (k in 0 until leaveRequestInfo.size) {
            if (leaveId == leaveRequestInfo[k].id) {
                val mm: OutDutyRequestModel.Data.RemarkInfo = OutDutyRequestModel.Data.RemarkInfo()
                mm.userId = leaveRequestInfo[k].userId
                mm.name = leaveRequestInfo[k].name
                mm.id = leaveRequestInfo[k].id
                mm.date = leaveRequestInfo[k].date
                mm.remark = leaveRequestInfo[k].reamrk
                mm.userType = leaveRequestInfo[k].userType
                mm.photo = leaveRequestInfo[k].photo
                remarkArray.add(mm)
            }
        }


        // A failure while setting text is printed and swallowed, so binding still goes on to the
        // status and click setup below.
        try {
            holder.tvplace?.text = "$fromplace - $toplace"
            holder.tvdate?.text = "$fromDate - $toDate"
            holder.tv_time?.text = "$time_In - $time_Out"
            holder.tvpurpose?.text = purpose
            holder.tv_cityoforigin?.text = city_Of_Origin
            holder.tvStatuS?.text = status
            holder.tvAppliedON?.text = "Applied on $applyOn"
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // Each branch sets both the colour and the delete visibility, so a recycled row never
        // keeps the previous row's state. Pending is orange with delete shown; Approved and Auto
        // Approved are green; any other status is black, and those three hide delete.
        if (status == "Pending") {
            holder.tvStatuS.setTextColor(context.resources.getColor(R.color.orange))
            holder.rlDelete.visibility = View.VISIBLE
        } else if (status == "Approved") {
            holder.rlDelete.visibility = View.GONE
            holder.tvStatuS.setTextColor(context.resources.getColor(R.color.green))
        } else if (status == "Auto Approved") {
            holder.rlDelete.visibility = View.GONE
            holder.tvStatuS.setTextColor(context.resources.getColor(R.color.green))
        } else {
            holder.rlDelete.visibility = View.GONE
            holder.tvStatuS.setTextColor(context.resources.getColor(R.color.black))
        }

        // The confirmation lambda deletes by this row's leave id, which must be non-null when it
        // runs.
        holder.rlDelete.setOnClickListener {
            context.showDialog("Are you sure you want to delete?",false,f = {
                interfaceDelete!!.deleteById(leave.id!!)
            })
        }

        holder.llRemark1.setOnClickListener {
            // Only Pending and Approved open the remark dialog; Auto Approved and every other
            // status get the toast instead.
            if (status != "Pending" && status != "Approved") {
                Toast.makeText(context, "No Action can be performed for $status Out-Duty Request", Toast.LENGTH_SHORT).show()
            } else {
                try {
                    loadDialog(remarkArray)
                } catch (e: Exception) {
                    e.printStackTrace()
                }
            }
        }

        holder.itemView.setOnClickListener {
            // Day count from today's date, formatted dd/MM/yyyy, to toDate; it is computed on each
            // tap but read only in the Approved branch.
            val diff = Utility.calculateDayBwnTwoDays(Utility.getCurrentDate("dd/MM/yyyy"), toDate)
            if (status == "Pending") {
                // Pending rows reopen the apply screen in update mode with eight strings in a
                // fixed order, a null remark becoming "", then finish the host, which must
                // therefore be an Activity.
                val intent = Intent(context, ApplyOutDutyRequestActivity::class.java)
                val array = ArrayList<String?>()
                array.add(fromplace)
                array.add(toplace)
                array.add(fromDate)
                array.add(toDate)
                array.add(time_In)
                array.add(time_Out)
                array.add(city_Of_Origin)
                array.add(remark ?: "")
                intent.putStringArrayListExtra("array", array)
                intent.putExtra("action", "update")
                intent.putExtra("Id", leaveId)
                context.startActivity(intent)
                (context as Activity).finish()
            } else if (status == "Approved" && isCancel != "1" && diff.toInt() >= 0 && processId == "3") {
                val intent = Intent(context, CancelOutDutyActivity::class.java)
                // Eleven strings in a fixed order; each position carries one field, so reordering
                // changes what every index holds.
                val array = ArrayList<String?>()
                array.clear()
                array.add(leaveId)
                array.add(fromDate)
                array.add(toDate)
                array.add("" + leave.days)
                array.add(status)
                array.add(applyOn)
                array.add("$fromplace - $toplace")
                array.add("$time_In - $time_Out")
                array.add(purpose)
                array.add(city_Of_Origin)
                array.add(isCancel ?: "")
                intent.putStringArrayListExtra("leaveDetail", array)
                intent.putExtra("leaveRemark", remarkArray as Serializable)
                context.startActivity(intent)
            } else {
                Toast.makeText(context, "No Action can be performed on Rejected/Approved Leaves", Toast.LENGTH_LONG).show()
            }
        }

    }

    @SuppressLint("ResourceType")
    private fun loadDialog(remarkArray: ArrayList<OutDutyRequestModel.Data.RemarkInfo>) {
        val mDialogView = LayoutInflater.from(context).inflate(R.layout.remark_dialog, null)
        val builder = AlertDialog.Builder(context)
            .setView(mDialogView)
        val mAlertDialog = builder.show()
        mAlertDialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        mAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        mAlertDialog.window!!.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)

        val recyclerView = mDialogView.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross = mDialogView.findViewById<ImageView>(R.id.ivCross)
        val tv = mDialogView.findViewById<TextView>(R.id.tvRemarks)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The list is passed as ArrayList of Any with the tag "outDudyRequest", which the common
        // remark adapter receives alongside it.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "outDudyRequest")
        ivCross.setOnClickListener { mAlertDialog.dismiss() }
        // Header reads Name(EmpCode) from preferences, each defaulting to "", so a name "A" and
        // code "7" give "A(7)".
        tv.text = MainApp.getPreference("Name", "", context) + "(" + MainApp.getPreference("EmpCode", "", context) + ")"
    }

    /**
     * Looks up the row's views once when the holder is created so each bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvplace = view.findViewById<TextView>(R.id.tvplace)
        val tvdate = view.findViewById<TextView>(R.id.tvdate)
        val tv_time = view.findViewById<TextView>(R.id.tv_time)
        val tvpurpose = view.findViewById<TextView>(R.id.tvpurpose)
        val tv_cityoforigin = view.findViewById<TextView>(R.id.tv_cityoforigin)
        val tvStatuS = view.findViewById<TextView>(R.id.tvStatuS)
        val tvAppliedON = view.findViewById<TextView>(R.id.tvAppliedON)
        val rlDelete = view.findViewById<ImageView>(R.id.rlDelete)
        val llRemark1 = view.findViewById<ImageView>(R.id.llRemark1)
        val iv_flag = view.findViewById<ImageView>(R.id.iv_flag)
    }

}
