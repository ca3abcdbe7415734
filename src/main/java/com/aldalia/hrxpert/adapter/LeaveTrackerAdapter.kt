/*
 * Binds each request in arg1 to a row and sends the row's three tap targets into loadDialog.
 * loadDialog builds a dialog anchored to the bottom of the screen that shows the remark thread
 * and, for approve or reject, a remark box whose send button hands the decision to the host. Rows
 * and dialogs share only arg1 and arg2, and loadDialog reads both again when the tap happens, so
 * the tapped row must still be in arg1 at that moment. The signed-in user's id, company, name and
 * code come from MainApp preferences, not from the row.
 */
package com.aldalia.hrxpert.adapter

import android.app.AlertDialog
import android.content.Context
import android.text.TextUtils
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave

/**
 * Team leave requests of the leave tracker. arg1 is kept by reference, so the fragments' in-place
 * filtering shows after notifyDataSetChanged. Remarks in arg2 belong to a row when their leaveID
 * equals its LeaveID. Approve ("1") and reject ("2") go, with a remark, to the context, which must
 * implement InterfaceApproveOrDisApproveLeave.
 */
class LeaveTrackerAdapter(
    val context: Context,
    val type: String,
    var arg1: ArrayList<LeaveRequestModel.Data.LeaveDetails>,
    var arg2: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>
) : RecyclerView.Adapter<LeaveTrackerAdapter.ViewHolder>() {

    override fun getItemCount(): Int {
        return arg1.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_leave_tracker, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arg1[position]
        // An applicant "A" with code "E1" shows as "A  (E1)", and the from and to dates below are
        // joined with two spaces in the same way.
        holder.tvApplicant.text = item.applicant + "  (" + item.CODE + ")"
        holder.tvType.text = item.LeaveType
        holder.tvDate.text = item.FromDate + "  " + item.ToDate
        holder.tvDays.text = item.Days
        holder.tvStatus.text = item.Status
        holder.tvAppliedOn.text = "Applied On  " + item.ApplyOn
        // The colour is set on every bind, not only for approved and rejected rows, so a recycled
        // holder never keeps the previous row's colour; any other status, Pending included, is
        // orange.
        when (item.Status) {
            "Approved" -> holder.tvStatus.setTextColor(context.resources.getColor(R.color.green))
            "Rejected" -> holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange_red))
            else -> holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange))
        }
        // Only a pending request that this user may act on (IsVisible "1") offers approve/reject.
        holder.llApproveDisApprove.visibility =
            if (item.Status == "Pending" && item.IsVisible == "1") View.VISIBLE else View.GONE

        // adapterPosition is read when the tap happens rather than capturing position, so a row
        // that moved after binding still opens the request that is now at that place.
        holder.ivApprove.setOnClickListener { loadDialog(holder.adapterPosition, "1") }
        holder.ivCancel.setOnClickListener { loadDialog(holder.adapterPosition, "2") }
        // An empty type only shows the remarks.
        holder.llRemark.setOnClickListener { loadDialog(holder.adapterPosition, "") }
    }

    private fun loadDialog(position: Int, approvalType: String) {
        val item = arg1[position]
        // The matches are copied into an ArrayList<Any> for RemarkAdapterCommon; when no remark
        // matches, the dialog still opens with an empty list.
        val remarkArray = ArrayList<Any>(arg2.filter { it.leaveID == item.LeaveID })
        val view = LayoutInflater.from(context).inflate(R.layout.remark_dialog_approval, null)
        // The window is adjusted after show(): it slides up from the bottom, spans the full screen
        // width, and its height follows the content.
        val alertDialog = AlertDialog.Builder(context).setView(view).show()
        alertDialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        alertDialog.window!!.setGravity(Gravity.BOTTOM)
        alertDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val edtRemark = view.findViewById<EditText>(R.id.edtRemark)
        val tvRemarkMessage = view.findViewById<TextView>(R.id.tvRemarkMessage)
        // With an empty approval type neither message is set, and the bottom remark box is hidden
        // below, which leaves a read-only thread.
        if (approvalType == "1") {
            tvRemarkMessage.text = "Add Remark to Approve"
        } else if (approvalType == "2") {
            tvRemarkMessage.text = "Add Remark to Reject"
        }
        view.findViewById<LinearLayout>(R.id.llBottom).visibility = if (approvalType == "") View.GONE else View.VISIBLE
        recyclerView.layoutManager = LinearLayoutManager(context)
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray, "leaveTracker")

        view.findViewById<LinearLayout>(R.id.llSend).setOnClickListener {
            // An empty remark is refused with a toast and focus on the field, so the host is only
            // called with a non-empty remark, together with the "1" or "2" of the tapped icon.
            // Whitespace alone is not empty.
            if (TextUtils.isEmpty(edtRemark.text.toString())) {
                Toast.makeText(context, "Please write something in remarks", Toast.LENGTH_SHORT).show()
                edtRemark.requestFocus()
            } else {
                (context as InterfaceApproveOrDisApproveLeave).approveOrDisapproveLeave(
                    MainApp.getPreference("UserId", "", context),
                    MainApp.getPreference("CompanyId", "", context),
                    approvalType,
                    edtRemark.text.toString(),
                    item.LeaveID.toString(),
                    item.ProcessId.toString()
                )
                // The dialog closes straight after handing the decision over, without waiting for
                // any result from the host.
                alertDialog.dismiss()
            }
        }
        view.findViewById<ImageView>(R.id.ivCross).setOnClickListener { alertDialog.dismiss() }
        // The remark box is labelled with the signed-in user's name and employee code from
        // preferences, as "Name(Code)".
        view.findViewById<TextView>(R.id.tvRemarks).text =
            MainApp.getPreference("Name", "", context) + "(" + MainApp.getPreference("EmpCode", "", context) + ")"
    }

    /**
     * Looks up the row views once per inflated layout, so each bind reuses them.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvApplicant = view.findViewById<TextView>(R.id.tvApplicant)
        val tvType = view.findViewById<TextView>(R.id.tvType)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvDays = view.findViewById<TextView>(R.id.tvDays)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvAppliedOn = view.findViewById<TextView>(R.id.tvAppliedOn)
        val llApproveDisApprove = view.findViewById<LinearLayout>(R.id.llApproveDisApprove)
        val ivApprove = view.findViewById<ImageView>(R.id.ivApprove)
        val ivCancel = view.findViewById<ImageView>(R.id.ivCancel)
        val llRemark = view.findViewById<LinearLayout>(R.id.llRemark)
    }
}
