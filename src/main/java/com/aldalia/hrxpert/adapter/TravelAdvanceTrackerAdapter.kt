/*
 * Shows travel advance requests as a list, one row per request, and lets the user add a remark,
 * approve or reject a pending request through a bottom dialog. onBindViewHolder fills a row and
 * uses the status and isVisible to decide whether the editable amount and the approve and reject
 * buttons appear. It also wires three buttons; each one records the request, the typed amount and
 * an action code, then opens loadDialog. loadDialog lists the remarks whose id matches that
 * request. On send it passes the remark, request id, action code and amount to the hosting
 * Context, which must implement InterfaceApprovalTravelAdvance.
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

import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel
import com.aldalia.hrxpert.Models.AdvanceExpTrackerModel.Data.RemarkInfo
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp.Companion.getPreference
import com.aldalia.hrxpert.interface_.InterfaceApprovalTravelAdvance

/**
 * requestList drives the rows and their count. remarkList holds remarks for every request, and
 * each remark is linked to its request only by an equal id.
 */
class TravelAdvanceTrackerAdapter(val context: Context, val type: String, var requestList: ArrayList<AdvanceExpTrackerModel.Data.RequestInfo>, var remarkList: ArrayList<AdvanceExpTrackerModel.Data.RemarkInfo>) : RecyclerView.Adapter<TravelAdvanceTrackerAdapter.ViewHolder>() {
    /**
     * Reassigned on every bind by casting the context, so a context that does not implement the
     * interface fails with a ClassCastException at the first bind.
     */
    var interfaceApprovalTravelAdvance: InterfaceApprovalTravelAdvance? = null
    /**
     * Text of the row's amount field at the moment one of its buttons was pressed. The dialog's
     * send reads it, so edits made after the dialog opens are not included.
     */
    var modifiedAmount: String? = null
    /**
     * Request whose button was pressed last. Send dereferences its id with !!, so a button handler
     * must set it before loadDialog runs.
     */
    private var selectedRequest: AdvanceExpTrackerModel.Data.RequestInfo? = null

    override fun getItemCount(): Int {
        return requestList.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // Inflating against the parent without attaching gives the row the RecyclerView's layout
        // params and leaves adding the view to the RecyclerView.
        val view = LayoutInflater.from(context).inflate(R.layout.inflate_travel_advance_tracker_one, parent, false)
        return ViewHolder(view)
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onBindViewHolder(holder: ViewHolder, @SuppressLint("RecyclerView") position: Int) {
        var place_Of_Visit = ""
        interfaceApprovalTravelAdvance = context as InterfaceApprovalTravelAdvance
        val requestInfo = requestList[position]
        var isVisible = ""
        var Name = ""
        var Code = ""
        var Place = ""
        var ammount = ""
        var Status = ""
        var apply = ""
        // All reads share one try. The first null field throws at its !! and skips the rest, which
        // keep "". For example, a null code leaves the code, amount, status, apply date, isVisible
        // and both places empty, even if they were set.
        try {
            Name = requestInfo.applicant!!
            Code = requestInfo.code!!
            ammount = requestInfo.required_Amount!!
            Status = requestInfo.status!!
            apply = requestInfo.applyOn!!
            isVisible = requestInfo.isVisible!!
            Place = requestInfo.present_Location!!
            place_Of_Visit = requestInfo.place_Of_Visit!!
        } catch (e: Exception) {
            e.printStackTrace()
        }
        // Present location and place of visit are joined with a dash and two following spaces,
        // e.g. "A" and "B" give "A -  B".
        val fullPlace = "$Place -  $place_Of_Visit"
        if (holder.tv_Name != null) {
            holder.tv_Name.text = Name
        }
        if (holder.tv_code != null) {
            holder.tv_code.text = Code
        }
        if (holder.tv_place != null) {
            holder.tv_place.text = fullPlace
        }
        if (holder.tv_amout != null) {
            holder.tv_amout.text = ammount
        }
        if (holder.tv_status != null) {
            holder.tv_status.text = Status
        }
        if (holder.et_ammount != null) {
            // The editable field starts at the requested amount, so sending without editing passes
            // the original amount back.
            holder.et_ammount.setText(ammount)
        }
        if (holder.tv_Appliy != null) {
            holder.tv_Appliy.text = "Applied On $apply"
        }
        // Status matches are exact and case-sensitive. Any other status string leaves the text
        // color as it was.
        if (Status == "Pending") {
            holder.tv_status.setTextColor(context.resources.getColor(R.color.orange))
        } else if (Status == "Approved") {
            holder.tv_status.setTextColor(context.resources.getColor(R.color.green))
        } else if (Status == "Rejected") {
            holder.tv_status.setTextColor(context.resources.getColor(R.color.orange_red))
        }
        // Only a pending request with isVisible "1" gets the editable amount and the approve and
        // reject buttons; any other row shows the fixed amount and the remark icon. Both branches
        // set all four views because rows are reused.
        if (Status == "Pending" && isVisible == "1") {
            holder.ivRemark.visibility = View.GONE
            holder.tv_amout.visibility = View.GONE
            holder.ll_editable.visibility = View.VISIBLE
            holder.llApproveDisapprove.visibility = View.VISIBLE
        } else {
            holder.ivRemark.visibility = View.VISIBLE
            holder.tv_amout.visibility = View.VISIBLE
            holder.ll_editable.visibility = View.GONE
            holder.llApproveDisapprove.visibility = View.GONE
        }
        // Returning false lets the EditText still handle the touch itself; the listener only adds
        // focus and a visible cursor.
        holder.et_ammount.setOnTouchListener { v, event ->
            holder.et_ammount.requestFocus()
            holder.et_ammount.isCursorVisible = true
            false
        }
        // Remark-only path with action code "". Each remark whose id equals the request's id is
        // copied into a new RemarkInfo. Its userId becomes the stored EmpCode when the remark's
        // name equals the stored Name, and otherwise the request's code.
        holder.ivRemark.setOnClickListener {
            fromApproveOrDisApprove = ""
            selectedRequest = requestList[holder.adapterPosition]
            modifiedAmount = holder.et_ammount.text.toString()
            val remarkArrayList = ArrayList<RemarkInfo>()
            remarkArrayList.clear()
            val remarkInfoArr = remarkList
            val finalCode = requestList[holder.adapterPosition].code
            for (i in remarkInfoArr.indices) {
                if (requestList[holder.adapterPosition].id == remarkInfoArr[i].id) {
                    val remarkInfo = RemarkInfo()
                    remarkInfo.name = remarkInfoArr[i].name
                    if (getPreference("Name", "", context) == remarkInfo.name) {
                        remarkInfo.userId = getPreference("EmpCode", "", context)
                    } else {
                        remarkInfo.userId = finalCode
                    }
                    remarkInfo.id = remarkInfoArr[i].id
                    remarkInfo.date = remarkInfoArr[i].date
                    remarkInfo.remark = remarkInfoArr[i].remark
                    remarkInfo.userType = remarkInfoArr[i].userType
                    remarkInfo.photo = remarkInfoArr[i].photo
                    remarkArrayList.add(remarkInfo)
                }
            }
            // The status passed in decides whether the dialog offers the send bar.
            loadDialog(remarkArrayList, requestList[position].status!!)
        }
        // Approve path with action code "1". Matching remarks are copied with their own userId
        // unchanged.
        holder.ivApprove.setOnClickListener {
            fromApproveOrDisApprove = "1"
            selectedRequest = requestList[holder.adapterPosition]
            modifiedAmount = holder.et_ammount.text.toString()
            val remarkArrayList = ArrayList<RemarkInfo>()
            remarkArrayList.clear()
            val remarkInfoArr = remarkList
            for (i in remarkInfoArr.indices) {
                if (requestList[holder.adapterPosition].id == remarkInfoArr[i].id) {
                    val remarkInfo = RemarkInfo()
                    remarkInfo.userId = remarkInfoArr[i].userId
                    remarkInfo.name = remarkInfoArr[i].name
                    remarkInfo.id = remarkInfoArr[i].id
                    remarkInfo.date = remarkInfoArr[i].date
                    remarkInfo.remark = remarkInfoArr[i].remark
                    remarkInfo.userType = remarkInfoArr[i].userType
                    remarkInfo.photo = remarkInfoArr[i].photo
                    remarkArrayList.add(remarkInfo)
                }
            }
            loadDialog(remarkArrayList, requestList[position].status!!)
        }
        // Reject path with action code "2", copying matching remarks the same way as approve.
        holder.ivCancel.setOnClickListener {
            fromApproveOrDisApprove = "2"
            selectedRequest = requestList[holder.adapterPosition]
            modifiedAmount = holder.et_ammount.text.toString()
            val remarkArrayList = ArrayList<RemarkInfo>()
            remarkArrayList.clear()
            val remarkInfoArr = remarkList
            for (i in remarkInfoArr.indices) {
                if (requestList[holder.adapterPosition].id == remarkInfoArr[i].id) {
                    val remarkInfo = RemarkInfo()
                    remarkInfo.userId = remarkInfoArr[i].userId
                    remarkInfo.name = remarkInfoArr[i].name
                    remarkInfo.id = remarkInfoArr[i].id
                    remarkInfo.date = remarkInfoArr[i].date
                    remarkInfo.remark = remarkInfoArr[i].remark
                    remarkInfo.userType = remarkInfoArr[i].userType
                    remarkInfo.photo = remarkInfoArr[i].photo
                    remarkArrayList.add(remarkInfo)
                }
            }
            loadDialog(remarkArrayList, requestList[position].status!!)
        }
    }

    /**
     * Builds and shows the remark dialog. The send handler reads the shared action code,
     * selectedRequest and modifiedAmount at tap time, not when the dialog opened.
     */
    private fun loadDialog(remarkArray: ArrayList<RemarkInfo>, status: String) {
        val view = LayoutInflater.from(context).inflate(R.layout.remark_dialog_approval, null)
        val dialog = AlertDialog.Builder(context)
                .setView(view)
                .show()
        // The window exists once show() has run. It slides up, sits at the bottom and spans the
        // full width.
        dialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross = view.findViewById<ImageView>(R.id.ivCross)
        val tvRemarks = view.findViewById<TextView>(R.id.tvRemarks)
        val llSend = view.findViewById<LinearLayout>(R.id.llSend)
        val edtRemark = view.findViewById<EditText>(R.id.edtRemark)
        val llBottom = view.findViewById<LinearLayout>(R.id.llBottom)
        val tvRemarkMessage = view.findViewById<TextView>(R.id.tvRemarkMessage)
        // The prompt follows the button pressed; any other value leaves the prompt text from the layout.
        if (fromApproveOrDisApprove == "1") {
            tvRemarkMessage.text = "Add Remak to Approve"
        } else if (fromApproveOrDisApprove == "2") {
            tvRemarkMessage.text = "Add Remak to Reject"
        }
        // Only a pending request gets the remark input and send bar; any other status only lists
        // its remarks.
        if (status == "Pending") {
            llBottom.visibility = View.VISIBLE
        } else {
            llBottom.visibility = View.GONE
        }
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The remark list is handed to RemarkAdapterCommon as ArrayList<Any> with the key
        // "travelAdvanceTracker".
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "travelAdvanceTracker")
        llSend.setOnClickListener { v: View? ->
            if (TextUtils.isEmpty(edtRemark.text.toString())) {
                Toast.makeText(context, "Please write something in remarks", Toast.LENGTH_SHORT).show()
                edtRemark.requestFocus()
                return@setOnClickListener
            } else {
                // Sends the id of the request the dialog was opened for, the action code ("",
                // "1" or "2") and the amount captured when the dialog was opened.
                interfaceApprovalTravelAdvance!!.sendForApproval(edtRemark.text.toString(), selectedRequest!!.id!!, fromApproveOrDisApprove.toString(), modifiedAmount.toString())
                // The dialog closes only after a send; an empty remark keeps it open with a toast.
                dialog.dismiss()
            }
        }
        ivCross.setOnClickListener { view1: View? -> dialog.dismiss() }
        // Header shows the stored user as Name(EmpCode), e.g. "A(E1)".
        tvRemarks.text = getPreference("Name", "", context) + "(" + getPreference("EmpCode", "", context) + ")"
    }

    /**
     * Looks each row view up once per holder. The fixed amount view comes from id tv_amout1.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tv_Name: TextView = itemView.findViewById(R.id.tv_Name)
        val tv_code: TextView = itemView.findViewById(R.id.tv_code)
        val tv_place: TextView = itemView.findViewById(R.id.tv_place)
        val tv_amout: TextView = itemView.findViewById(R.id.tv_amout1)
        val tv_status: TextView = itemView.findViewById(R.id.tv_status)
        val tv_Appliy: TextView = itemView.findViewById(R.id.tv_Appliy)
        val ll_editable: LinearLayout = itemView.findViewById(R.id.ll_editable)
        val et_ammount: EditText = itemView.findViewById(R.id.et_ammount)
        val ivRemark: ImageView = itemView.findViewById(R.id.ivRemark)
        val ivApprove: ImageView = itemView.findViewById(R.id.ivApprove)
        val ivCancel: ImageView = itemView.findViewById(R.id.ivCancel)
        val llApproveDisapprove: LinearLayout = itemView.findViewById(R.id.llApproveDisapprove)

    }

    /**
     * Kept in the companion, so every instance of this adapter reads and writes the same value,
     * and it holds the code of the button pressed last anywhere.
     */
    companion object {
        // Action of the open remark dialog: "" remark only, "1" approve, "2" reject
        var fromApproveOrDisApprove: String? = ""

    }
}
