/*
 * Shows out-duty requests as list rows and lets the user view remarks or approve or reject a
 * pending request through a bottom dialog. onBindViewHolder fills each row, colors the status and
 * wires three click listeners; each listener sets the shared flag fromApproveOrDisApprove, and
 * approve and reject also set processId, before calling callToAddRemark. callToAddRemark gathers
 * the remarks whose id matches the request and passes them to loadDialog. On send, loadDialog
 * hands the remark and ids to the interface that onBindViewHolder took from the context, so a bind
 * must come before any send.
 */
package com.aldalia.hrxpert.adapter

import android.annotation.SuppressLint
import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.Models.OutDutyRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave

/**
 * Remarks in remarkList belong to the request in requestList whose Id equals their id.
 */
class OutDutyTracker1Adapter(
    val context: Context,
    val type: String,
    var requestList: ArrayList<OutDutyRequestModel.Data.RequestInfo>,
    var remarkList: ArrayList<OutDutyRequestModel.Data.RemarkInfo>
) :
    RecyclerView.Adapter<OutDutyTracker1Adapter.ViewHolder>() {


    /**
     * Null until the first bind, which assigns it by casting the context.
     */
    var interfaceApproveOrDisApprove: InterfaceApproveOrDisApproveLeave? = null
    /**
     * Last approve or reject click on any row wins; it is read only when the remark is sent.
     */
    var processId = ""

    companion object {
        /**
         * Shared by every instance of this adapter: "" opens the dialog read-only, "1" approves
         * and "2" rejects.
         */
        var fromApproveOrDisApprove: String? = ""
    }


    /**
     * Rows come only from requestList; remarkList does not change the count.
     */
    override fun getItemCount(): Int {
        return requestList.size
    }

    /**
     * Views are looked up once per inflated row and reused each time the holder is rebound.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlace = view.findViewById<TextView>(R.id.tvPlace)
        val tvddate = view.findViewById<TextView>(R.id.tvddate)
        val ttvTime = view.findViewById<TextView>(R.id.ttvTime)
        val tvPurpose = view.findViewById<TextView>(R.id.tvPurpose)
        val tvCityOFOrigin = view.findViewById<TextView>(R.id.tvCityOFOrigin)
        val tvtstatus = view.findViewById<TextView>(R.id.tvtstatus)
        val tv_ApplieDdate = view.findViewById<TextView>(R.id.tv_ApplieDdate)
        val tvName = view.findViewById<TextView>(R.id.tvName)
        val linearLayoutAction = view.findViewById<LinearLayout>(R.id.linearLayoutAction)
        val ivApprove = view.findViewById<ImageView>(R.id.ivApprove)
        val ivReject = view.findViewById<ImageView>(R.id.ivReject)
        val tvCancelDate = view.findViewById<TextView>(R.id.tvCancelDate)
        val txt_cancel_date = view.findViewById<TextView>(R.id.txt_cancel_date)
        val txt_cancel_colon = view.findViewById<TextView>(R.id.txt_cancel_colon)
        val lLayoutRemak = view.findViewById<LinearLayout>(R.id.lLayoutRemak)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(context).inflate(R.layout.inflate_outduty_tracker, parent, false)

        return ViewHolder(view)

    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {


        // Throws ClassCastException if the context does not implement
        // InterfaceApproveOrDisApproveLeave.
        interfaceApproveOrDisApprove = context as InterfaceApproveOrDisApproveLeave

        // Every local starts as "", so a field that is never read shows as blank text.
        var name = ""
        var status = ""
        var place = ""
        var ddate = ""
        var tdate = ""
        var purpose = ""
        var cityOrigin = ""
        var tTimeIn = ""
        var tTimeOut = ""
        var applidDate = ""
        var cancelDate = ""
        var isVisible = ""


        // Fields are read in order and each !! throws on null, so after a null field the later
        // locals stay "". A null CancelDate is read as "", so IsVisible is still read.
        try {
            var requsetDetials = requestList[position]
            // For example, applicant "X" with CODE "E7" gives "X  (E7)".
            name = requsetDetials.applicant + "  (" + requsetDetials.CODE + ")"
            status = requsetDetials.Status!!
            place = requsetDetials.Place!!
            ddate = requsetDetials.FromDate!!
            tdate = requsetDetials.ToDate!!
            purpose = requsetDetials.Purpose!!
            cityOrigin = requsetDetials.City_Of_Origin!!
            tTimeIn = requsetDetials.TimeIn!!
            tTimeOut = requsetDetials.TimeOut!!
            applidDate = requsetDetials.Applyon!!
            cancelDate = requsetDetials.CancelDate ?: ""
            isVisible = requsetDetials.IsVisible!!

        } catch (e: Exception) {
            // The exception is only printed, so the row still binds with whatever values were read
            // before it.
            e.printStackTrace()
        }
        holder.tvPlace?.text = place
        holder.tvName?.text = name
        holder.tv_ApplieDdate?.text = "Applied On  " + applidDate
        holder.tvPurpose?.text = purpose
        holder.tvtstatus?.text = status
        holder.tvCityOFOrigin?.text = cityOrigin
        // From and to dates are joined by two spaces, for example "01-05  03-05".
        holder.tvddate?.text = "$ddate  $tdate"
        holder.ttvTime?.text = "$tTimeIn  $tTimeOut"
        holder.tvCancelDate?.text = cancelDate


        // Status is matched exactly and case-sensitively. Each branch sets only the views it
        // names, so any other view keeps the visibility from this holder's previous bind.
        if (status == "Approved") {
            holder.lLayoutRemak.visibility = View.VISIBLE
            holder.tvtstatus.setTextColor(context.resources.getColor(R.color.green))
            holder.linearLayoutAction.visibility = View.GONE
            holder.txt_cancel_date.visibility = View.GONE
            holder.txt_cancel_colon.visibility = View.GONE

        } else if ((status == "Pending")) {
            // Pending rows show the approve and reject actions only when IsVisible is "1".
            if (isVisible == "1") {
                holder.lLayoutRemak.visibility = View.GONE
                holder.tvtstatus.setTextColor(context.resources.getColor(R.color.pendingyellow))
                holder.linearLayoutAction.visibility = View.VISIBLE
                holder.txt_cancel_date.visibility = View.GONE
                holder.txt_cancel_colon.visibility = View.GONE
            } else {
                // Only color and actions are set here; remark and cancel label visibility keep
                // their previous state.
                holder.tvtstatus.setTextColor(context.resources.getColor(R.color.pendingyellow))
                holder.linearLayoutAction.visibility = View.GONE
            }

        } else if ((status == "Rejected")) {
            // Only the cancel colon is hidden here; txt_cancel_date keeps its previous state.
            holder.lLayoutRemak.visibility = View.VISIBLE
            holder.tvtstatus.setTextColor(context.resources.getColor(R.color.rejectred))
            holder.linearLayoutAction.visibility = View.GONE
            holder.txt_cancel_colon.visibility = View.GONE


        } else {
            // Unknown statuses keep their previous text color and only hide the actions.
            holder.linearLayoutAction.visibility = View.GONE
        }


        //for viewing remark of employee
        holder.lLayoutRemak.setOnClickListener(object : View.OnClickListener {
            // The listener is replaced on every bind, so it always refers to this holder. The ""
            // flag makes the dialog read-only.
            override fun onClick(view: View?) {
                fromApproveOrDisApprove = ""
                callToAddRemark(holder, fromApproveOrDisApprove!!)

            }

        })


        holder.ivApprove.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                fromApproveOrDisApprove = "1"
                // adapterPosition is read at click time, so it gives the row's current position
                // rather than the one from bind.
                processId = requestList.get(holder.adapterPosition).ProcessId.toString()
                callToAddRemark(holder, fromApproveOrDisApprove!!)


            }

        })

        holder.ivReject.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                // Order with the flag does not matter, because both values are read only later.
                processId = requestList.get(holder.adapterPosition).ProcessId.toString()
                fromApproveOrDisApprove = "2"
                callToAddRemark(holder, fromApproveOrDisApprove!!)


            }
        })
    }

    /**
     * Collects the remarks in remarkList whose Id matches the clicked request. A remark gets the stored
     * EmpCode as its UserId when its Name equals the stored "Name" preference; otherwise it gets
     * the request's CODE.
     */
    fun callToAddRemark(holder: ViewHolder?, type: String) {
        // Remarks are matched by plain equality of their id against this Id.
        val id = requestList.get(holder!!.adapterPosition).Id
        var remarkArray: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo> =
            ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>()
        remarkArray.clear()
        var code = requestList.get(holder.adapterPosition).CODE
        // Scans every remark in list order. With no match, the list is empty and the dialog still
        // opens.
        for (i in 0 until remarkList.size) {
            if (remarkList.get(i).id == id) {
                val remarsValues = LeaveRequestModel.Data.LeaveRequestInfo()
                remarsValues.name = remarkList.get(i).name
                // For example, if the stored Name is "X" and the remark's name is "X", userId
                // becomes the stored EmpCode; any other name gets the request's CODE.
                if (MainApp.getPreference("Name", "", context) == remarsValues.name) {
                    remarsValues.userId = MainApp.getPreference(
                        "EmpCode",
                        "",
                        context
                    )
                } else {
                    remarsValues.userId = code
                }
                // The request Id goes into leaveID because the remark is carried in the
                // leave-request shape that RemarkAdapterCommon renders.
                remarsValues.leaveID = remarkList.get(i).id
                remarsValues.date = remarkList.get(i).date
                remarsValues.remarks = remarkList.get(i).remark
                remarsValues.userType = remarkList.get(i).userType
                remarsValues.photo = remarkList.get(i).photo
                remarkArray.add(remarsValues)
            }
        }
        // The position is captured now. A later send reads whatever request is at this index when
        // it runs.
        val pos = holder.adapterPosition
        // Throws if Status is null, before any dialog opens.
        val applicationStatus = requestList.get(holder.adapterPosition).Status!!
        loadDialog(remarkArray, applicationStatus, type, pos)

    }


    private fun loadDialog(
        remarkArray: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>,
        status: String,
        approvalType: String,
        position: Int
    ) {

        // A null parent is passed because the dialog supplies the window.
        val mDialogView = LayoutInflater.from(context)
            .inflate(R.layout.remark_dialog_approval, null)
        var mBuilder = AlertDialog.Builder(context)
            .setView(mDialogView)
        // show() runs before the window calls because the window settings below are applied to the
        // dialog it returns.
        var mAlertDialog = mBuilder.show()
        mAlertDialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        // The dialog sits at the bottom of the screen at full width.
        mAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        mAlertDialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        // This later call replaces the animation set two lines above.
        mAlertDialog.window!!.setWindowAnimations(R.style.PauseDialogAnimation)

        val recyclerView = mDialogView.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross = mDialogView.findViewById<ImageView>(R.id.ivCross)
        val tvRemarks = mDialogView.findViewById<TextView>(R.id.tvRemarks)
        val llSend = mDialogView.findViewById<LinearLayout>(R.id.llSend)
        val edtRemark = mDialogView.findViewById<EditText>(R.id.edtRemark)
        val llBottom = mDialogView.findViewById<LinearLayout>(R.id.llBottom)
        val tvRemarkMessage = mDialogView.findViewById<TextView>(R.id.tvRemarkMessage)

        // For "", the message keeps the layout's own text.
        if (approvalType == "1") {
            tvRemarkMessage.setText("Add Remark to Approve")
        } else if (approvalType == "2") {
            tvRemarkMessage.setText("Add Remark to Reject")
        }

        if (approvalType == "1" || approvalType == "2") {
            llBottom.visibility = View.VISIBLE
        } else {
            llBottom.visibility = View.GONE
        }
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The unchecked cast passes the remarks as ArrayList<Any>, together with the
        // "leaveTracker" tag.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "leaveTracker")

        //hide the remark input when no approve or reject action was chosen
        if (approvalType == "") {
            llBottom.visibility = View.GONE
        } else {
            llBottom.visibility = View.VISIBLE
        }


        llSend.setOnClickListener {
            // User and company ids are read from preferences when send is clicked, not when the
            // dialog opens.
            val userId = MainApp.getPreference("UserId", "", context)
            val companyId = MainApp.getPreference("CompanyId", "", context)
            // isEmpty checks only the length, so a remark of "   " is accepted and sent.
            if (TextUtils.isEmpty(edtRemark.text.toString())) {
                Toast.makeText(context, "Please write something in remarks", Toast.LENGTH_SHORT)
                    .show()
                edtRemark.requestFocus()
            } else {
                // The request Id is taken from the request at this position.
                interfaceApproveOrDisApprove!!.approveOrDisapproveLeave(
                    userId,
                    companyId,
                    approvalType,
                    edtRemark.text.toString(),
                    requestList.get(position).Id.toString(),
                    processId.toString()
                )
                // The dialog closes only after a non-empty remark has been handed to the
                // interface; an empty remark leaves it open.
                mAlertDialog.dismiss()

            }


        }

        // Closing with the cross sends nothing, and processId keeps its value.
        ivCross.setOnClickListener {


            mAlertDialog.dismiss()
        }
        // The header shows the current user, for example Name "X" and EmpCode "E7" give "X(E7)".
        tvRemarks.setText(
            MainApp.getPreference(
                "Name",
                "",
                context
            ) + "(" + MainApp.getPreference("EmpCode", "", context) + ")"
        )

    }
}
