/*
 * Binds each leave entry of a LeaveDetailsModel to a RecyclerView row, showing dates, type,
 * status, days and period, with styling chosen by status. Tapping a row's remark area collects the
 * remarks whose leaveID matches that row and shows them in a bottom dialog through
 * RemarkAdapterCommon. Tapping the row collects the same remarks and then either starts
 * CancelLeaveActivity with the row's fields and remarks or shows a toast. Both listeners of a row
 * share the leaveId and remarkArray captured when the row is bound. The arg field must hold a
 * LeaveDetailsModel whose data and leaveTracker are non-null.
 */
package com.aldalia.hrxpert.adapter

import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Activity.CancelLeaveActivity
import com.aldalia.hrxpert.Models.LeaveDetailsModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.Utility

/**
 * arg is cast to LeaveDetailsModel at every access, so replacing it with any other type makes the
 * next count or bind throw ClassCastException.
 */
class LeaveRequestAdapterOne(
    val context: Context,
    val type: String,
    var arg: Any
) : RecyclerView.Adapter<LeaveRequestAdapterOne.ViewHolder>() {

    /**
     * The row count is the leaveTracker size; a null data or leaveTracker throws instead of giving
     * zero.
     */
    override fun getItemCount(): Int {
        return (arg as LeaveDetailsModel).data!!.leaveTracker!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_leave_request_, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {

        // Every field is read with !!, so a tracker entry with any of these fields null throws
        // during bind instead of showing a blank.
        val data = (arg as LeaveDetailsModel).data!!.leaveTracker!![position]
        val fromDate = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].fromDate!!
        val toDate = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].toDate!!
        val leaveType = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leaveType!!
        val leavePeriod = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leavePeriod!!
        val status = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].status!!
        val applyOn = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].applyOn!!
        val days = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].days!!
        // leaveId is a var shared by both click listeners of this row: the remark listener
        // reassigns it from the holder's current position, and the row listener reads whatever
        // value it holds at that moment.
        var leaveId : String = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leaveID!!
        val leaveTypeId = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leaveTypeID!!
        val leaveRid = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leaveRId!!
        val isCancel = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].isCancel!!
        val period = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].leavePeriod!!
        val cancelDate = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].cancelDate!!
        val processId = (arg as LeaveDetailsModel).data!!.leaveTracker!![position].processId!!
        // remarkArray is created once per bind and cleared and refilled by each click, so the
        // dialog and the activity get the remarks gathered by the latest click.
        var remarkArray = arrayListOf<LeaveDetailsModel.Data.LeaveRequestInfo>()

        holder.tvDate?.text = "$fromDate-$toDate"
        holder.tvType?.text = leaveType
        holder.tvStatus?.text = status
        holder.tvAppliedOn?.text = applyOn


        // days is text, and only a parsed value above 1 takes the plural: "1.5" shows 1.5 then
        // Days, "1" or "0.5" show Day, and text that does not parse falls to the catch and shows
        // Days.
        try {
            if(days.toFloat() > 1){
                holder.tvDays?.text = days+"\n"+"Days"
            }else{
                holder.tvDays?.text = days+"\n"+"Day"
            }
        }catch (e: Exception){
            holder.tvDays?.text = days+"\n"+"Days"
        }
        // Only these three statuses set a background and text colour; any other status leaves the
        // row's existing styling untouched.
        if(status=="Pending"){
            holder.rlDays!!.setBackgroundResource(R.drawable.rounded_corner_orange)
            holder.tvStatus!!.setTextColor(context.resources.getColor(R.color.orange))

        }else if(status=="Approved"){
            holder.rlDays!!.setBackgroundResource(R.drawable.rounded_corner_greeen_one)
            holder.tvStatus!!.setTextColor(context.resources.getColor(R.color.green))

        }else if(status=="Rejected"){
            holder.rlDays!!.setBackgroundResource(R.drawable.rounded_corner_red_new)
            holder.tvStatus!!.setTextColor(context.resources.getColor(R.color.orange_red))
        }

        // Period codes 1, 2 and 3 map to First, Second and Both; any other code leaves tvPeriod's
        // text as it was.
        if(leavePeriod == "1"){
            holder.tvPeriod?.text = "First"
        }else if(leavePeriod == "2"){
            holder.tvPeriod?.text = "Second"
        }else if(leavePeriod == "3"){
            holder.tvPeriod?.text = "Both"
        }
        holder.llRemark!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {

                try {
                    // Reads the leave id at the holder's adapterPosition at click time, not at the
                    // position used during bind.
                    leaveId = "${(arg as LeaveDetailsModel).data!!.leaveTracker!![holder.adapterPosition].leaveID}"
                    var arrayRemark = (arg as LeaveDetailsModel).data!!.leaveRequestInfo!!
                    remarkArray.clear()
                    // Each remark whose leaveID equals the row's id is copied field by field into
                    // a new LeaveRequestInfo, and non-matching remarks are skipped, so a leave
                    // with no remarks yields an empty list and an empty dialog.
                    for (i in arrayRemark.indices){
                        if(leaveId == arrayRemark[i].leaveID){
                            var remarkObj = LeaveDetailsModel.Data.LeaveRequestInfo()
                            remarkObj.userId = arrayRemark[i].userId
                            remarkObj.name = arrayRemark[i].name
                            remarkObj.leaveID = arrayRemark[i].leaveID
                            remarkObj.date = arrayRemark[i].date
                            remarkObj.remarks = arrayRemark[i].remarks
                            remarkObj.userType = arrayRemark[i].userType
                            remarkObj.photo = arrayRemark[i].photo
                            remarkArray.add(remarkObj)
                        }
                    }
                }catch (e:Exception){
                    // A failure while collecting is only logged, and the dialog still opens with
                    // whatever remarks were gathered before it.
                    e.printStackTrace()
                }
                loadDialog(remarkArray)
            }
        })
        holder.itemView.setOnClickListener(object : View.OnClickListener{
            override fun onClick(p0: View?) {
                try {
                    var arrayRemark = (arg as LeaveDetailsModel).data!!.leaveRequestInfo!!
                    remarkArray.clear()
                    for (i in arrayRemark.indices){
                        if(leaveId == arrayRemark[i].leaveID){
                            var remarkObj = LeaveDetailsModel.Data.LeaveRequestInfo()
                            remarkObj.userId = arrayRemark[i].userId
                            remarkObj.name = arrayRemark[i].name
                            remarkObj.leaveID = arrayRemark[i].leaveID
                            remarkObj.date = arrayRemark[i].date
                            remarkObj.remarks = arrayRemark[i].remarks
                            remarkObj.userType = arrayRemark[i].userType
                            remarkObj.photo = arrayRemark[i].photo
                            remarkArray.add(remarkObj)
                        }
                    }
                }catch (e:Exception){
                    e.printStackTrace()
                }
                // s holds the day difference that Utility returns between today's date, formatted
                // as dd/MM/yyyy, and the leave's end date; only its integer value is tested below.
                val s = Utility.calculateDayBwnTwoDays(
                    Utility.getCurrentDate("dd/MM/yyyy"),
                    "${data.toDate}"
                )
                // Pending leaves, or approved ones that are not cancelled and not yet over, can be opened
                if ((status=="Pending") ||(status=="Approved" && isCancel!="1" && s.toInt() >= 0 && processId == "1" )) {
                    // Example: a row that is Approved, with isCancel 0, processId 1 and s equal to
                    // 2, reaches this branch; a Rejected row, or an Approved row with isCancel 1,
                    // goes to the toast instead.
                    var lvDetail = ArrayList<String>()
                    lvDetail.clear()
                    // The list carries its values by position only, so the order of these adds is
                    // the only thing that tells each value apart for a reader of leaveDetail.
                    lvDetail.add("${data.leaveID}")
                    lvDetail.add("${data.fromDate}")
                    lvDetail.add("${data.toDate}")
                    lvDetail.add("${data.days}")
                    lvDetail.add("${data.status}")
                    lvDetail.add("${data.applyOn}")
                    lvDetail.add("${data.leaveType}")
                    lvDetail.add("${data.leaveTypeID}")
                    lvDetail.add("${data.leaveRId}")
                    lvDetail.add("${data.isCancel}")
                    lvDetail.add("${data.leavePeriod}")
                    var intent = Intent(context, CancelLeaveActivity::class.java)
                    intent.putStringArrayListExtra("leaveDetail", lvDetail)
                    // The remarks passed here are the copies collected earlier in this same click.
                    intent.putExtra("leaveRemark", remarkArray)
                    context.startActivity(intent)
                }else {
                    Toast.makeText(context,"No Action can be performed on Rejected/Approved Leaves",Toast.LENGTH_LONG).show()
                }

            }
        })
        // A non-empty cancel date shows all three cancel views; otherwise they are set to GONE,
        // which also hides them on a row recycled from a cancelled leave.
        if(cancelDate != ""){
            holder.tvCancelledDate!!.visibility = View.VISIBLE
            holder.tvCancelledDate1!!.visibility = View.VISIBLE
            holder.tvCancelledDate2!!.visibility = View.VISIBLE
            holder.tvCancelledDate!!.text = cancelDate
        }else{
            holder.tvCancelledDate!!.visibility = View.GONE
            holder.tvCancelledDate1!!.visibility = View.GONE
            holder.tvCancelledDate2!!.visibility = View.GONE
        }
    }

    private fun calltoSetRemark() {
        TODO("not implemented")
    }

    private fun loadDialog(remarkArray : ArrayList<LeaveDetailsModel.Data.LeaveRequestInfo>) {
        // The view is inflated with no parent because the dialog provides its own container
        // through setView.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.remark_dialog, null)
        val builder = AlertDialog.Builder(context)
            .setView(dialogView)
        val  alertDialog = builder.show()
        // The window animation, bottom gravity and full-width layout are applied after show(), the
        // call that creates and displays the dialog and its window.
        alertDialog!!.window!!.setWindowAnimations(R.style.slideUpAnim)
        alertDialog!!.window!!.setGravity(Gravity.BOTTOM)
        alertDialog!!.window!!.setLayout(
            WindowManager.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.WRAP_CONTENT)
        val recyclerView = dialogView!!.findViewById<RecyclerView>(R.id.recyclerView)
        val cross = dialogView.findViewById<ImageView>(R.id.ivCross)
        val name = dialogView.findViewById<TextView>(R.id.tvRemarks)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The remark list is cast to ArrayList<Any> to match RemarkAdapterCommon's parameter; the
        // cast passes the same list object on.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>,"leaveTracker1")
        cross.setOnClickListener(object : View.OnClickListener{
            override fun onClick(v: View?) {
                alertDialog.dismiss()
            }
        })
        // The header joins the stored Name and EmpCode preferences as Name(EmpCode); missing
        // values fall back to empty text, giving just ().
        name.text = MainApp.getPreference("Name", "", context)+"("+MainApp.getPreference(
            "EmpCode", "", context)+")"
    }

    /**
     * Views are looked up once per holder. Each is nullable because findViewById returns null when
     * an id is absent from the inflated layout, yet the bind code dereferences several of them
     * with !!.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate: TextView? = view.findViewById(R.id.tvDate)
        val tvType: TextView? = view.findViewById(R.id.tvType)
        val tvPeriod: TextView? = view.findViewById(R.id.tvPeriod)
        val tvStatus: TextView? = view.findViewById(R.id.tvStatus)
        val tvAppliedOn: TextView? = view.findViewById(R.id.tvAppliedOn)
        val tvDays: TextView? = view.findViewById(R.id.tvDays)
        val rlDays: RelativeLayout? = view.findViewById(R.id.rlDays)
        val llRemark: LinearLayout? = view.findViewById(R.id.llRemark)
        val tvCancelledDate : TextView? = view.findViewById(R.id.tvCancelledDate)
        val tvCancelledDate1 : TextView? = view.findViewById(R.id.tvCancelledDate1)
        val tvCancelledDate2 : TextView? = view.findViewById(R.id.tvCancelledDate2)


    }

}
