/*
 * Lists attendance regularisation requests from `arg`, one row per request, and colours each row's
 * status and shows or hides its approve/reject controls to match. Tapping approve, reject or the
 * remark area records "1", "2" or "" in the shared companion flag and calls `callToAddRemark`.
 * That method gathers the entries of `arg2` whose `manualId` equals the row's `leaveID` and hands
 * them to `loadDialog`. The dialog lists those remarks, and on a non-empty send calls back through
 * the context with the stored user and company ids, the action type, the text and the row's
 * `leaveID`.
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
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.AttendenceRequestModel
import com.aldalia.hrxpert.Models.LeaveRequestModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceApproveOrDisApproveLeave

/**
 * `arg` drives the rows, while `arg2` is one flat list of remarks for all requests, matched to a
 * row only by id.
 */
class RegulariseTrackerAdapter(
    val context: Context,
    val type: String,
    var arg: ArrayList<AttendenceRequestModel.Data.LeaveDetails>,
    var arg2: ArrayList<AttendenceRequestModel.Data.LeaveRequestInfo>
) : RecyclerView.Adapter<RegulariseTrackerAdapter.ViewHolder>() {

    /**
     * Assigned from the context on each bind and used later by the dialog's send button, so at
     * least one row must have been bound before a send.
     */
    var interfaceApproveOrDisApproveLeave: InterfaceApproveOrDisApproveLeave? = null


    override fun getItemCount(): Int {
        return arg.size
    }

    override fun onCreateViewHolder(viewGroup: ViewGroup, i: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inflate_attendence_request, viewGroup, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(viewHolder: ViewHolder, i: Int) {
        try {
            // This cast runs on every bind. If it fails, the catch below swallows the error and
            // the row is blanked with its approve/reject buttons hidden.
            interfaceApproveOrDisApproveLeave = context as InterfaceApproveOrDisApproveLeave

            // A null in any of these fields throws here, and the outer catch blanks the holder's
            // views.
            val applicant = arg[i].applicant!!
            val code = arg[i].CODE!!
            val date = arg[i].date!!
            val requestFor = arg[i].requestFor!!
            val punchTime = arg[i].punchTime!!
            // A missing regularise time only leaves this field empty, unlike the required fields
            // above, which blank the whole row.
            var regularizeTime = ""
            try {
                regularizeTime = arg[i].regularizeTime!!
            } catch (e: Exception) {

            }

            val status = arg[i].status!!
            val applyOn = arg[i].applyOn!!

            viewHolder.tvapplicant?.text = applicant
            viewHolder.tvid?.text = code
            viewHolder.tvtype?.text = requestFor
            viewHolder.ttvdate?.text = date
            viewHolder.tvPunchtime?.text = punchTime
            viewHolder.tvRegularizetime?.text = regularizeTime
            viewHolder.tvStatus?.text = status
            viewHolder.tv_applieddate?.text = "Applied On  $applyOn"

            // The comparisons are exact and case-sensitive. For any other status text, this bind
            // does not touch the text colour or the visibility of the approve/reject group, and
            // they keep whatever the reused holder last had.
            if (status == "Approved") {
                viewHolder.tvStatus.setTextColor(context.resources.getColor(R.color.green))
                viewHolder.llApproveDisApprove.visibility = View.GONE
            } else if (status == "Pending") {
                viewHolder.tvStatus.setTextColor(context.resources.getColor(R.color.pendingyellow))
                viewHolder.llApproveDisApprove.visibility = View.VISIBLE
            } else if (status == "Rejected") {
                viewHolder.tvStatus.setTextColor(context.resources.getColor(R.color.rejectred))
                viewHolder.llApproveDisApprove.visibility = View.GONE
            }



            // Listeners are set again on every bind, so a reused holder's clicks act on the row
            // currently bound to it.
            viewHolder.ivApprove.setOnClickListener {
                // The flag is written just before it is read, because it lives in the companion
                // object and is shared by every instance of this adapter.
                fromApproveOrDisApprove = "1"
                callToAddRemark(viewHolder, fromApproveOrDisApprove!!)
            }
            viewHolder.ivCancel.setOnClickListener {
                fromApproveOrDisApprove = "2"
                callToAddRemark(viewHolder, fromApproveOrDisApprove!!)
            }

            viewHolder.llRemark.setOnClickListener {
                fromApproveOrDisApprove = ""
                callToAddRemark(viewHolder, fromApproveOrDisApprove!!)

            }

        } catch (e: Exception) {
            e.printStackTrace()
            // Clearing every text field keeps a reused holder from showing the previous row's data
            // after a failed bind.
            listOf(viewHolder.tvapplicant, viewHolder.tvid, viewHolder.tvtype, viewHolder.ttvdate, viewHolder.tvPunchtime,
                viewHolder.tvRegularizetime, viewHolder.tvStatus, viewHolder.tv_applieddate).forEach { it?.text = "" }
            viewHolder.llApproveDisApprove.visibility = View.GONE
        }

    }

    /**
     * Views are looked up once per holder, and the bind uses `?.` on the TextViews because
     * `findViewById` returns platform types.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvapplicant = itemView.findViewById<TextView>(R.id.tvapplicant)
        val tvid = itemView.findViewById<TextView>(R.id.tvid)
        val ttvdate = itemView.findViewById<TextView>(R.id.ttvdate)
        val tvtype = itemView.findViewById<TextView>(R.id.tvtype)
        val tvPunchtime = itemView.findViewById<TextView>(R.id.tvPunchtime)
        val tvRegularizetime = itemView.findViewById<TextView>(R.id.tvRegularizetime)
        val tvStatus = itemView.findViewById<TextView>(R.id.tvstatus)
        val tv_applieddate = itemView.findViewById<TextView>(R.id.tv_Applieddate)
        val ivApprove = itemView.findViewById<ImageView>(R.id.ivApprove)
        val ivCancel = itemView.findViewById<ImageView>(R.id.ivCancel)
        val llApproveDisApprove = itemView.findViewById<LinearLayout>(R.id.llApproveDisApprove)
        val llRemark = itemView.findViewById<LinearLayout>(R.id.llRemark)

    }


    private fun callToAddRemark(viewHolder: ViewHolder, type: String) {

        // The position is read at click time, so the lookup follows the row even if items have
        // moved since the bind.
        val leaveID = arg[viewHolder.adapterPosition].leaveID
        val remarkArray = ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>()
        remarkArray.clear()
        var remarkName: String? = ""
        var remarkManualId: String? = ""
        var remarkDate: String? = ""
        var remarkRemark: String? = ""
        var remarkUserType: String? = ""
        var remarkPhoto: String? = ""
        val lastUserId = arg[viewHolder.adapterPosition].CODE

        val tempRemarkList = arg2
        val size = tempRemarkList.size

        // For example, if `arg2` holds remarks with `manualId` values "12", "12" and "15" and the
        // row's `leaveID` is "12", the first two are copied, in list order.
        for (i in 0 until size) {

            if (tempRemarkList[i].manualId.equals(leaveID, ignoreCase = false)) {
                val leaveRequestInfo = LeaveRequestModel.Data.LeaveRequestInfo()
                remarkName = tempRemarkList[i].name
                leaveRequestInfo.name = remarkName
                // A remark whose author name matches the stored login name gets the stored
                // `EmpCode` as its user id. Any other author gets the row's `CODE`.
                if (MainApp.getPreference("Name","",context) == leaveRequestInfo.name) {
                    leaveRequestInfo.userId = MainApp.getPreference("EmpCode","",context)
                } else {
                    leaveRequestInfo.userId = lastUserId
                }
                remarkManualId = tempRemarkList[i].manualId
                leaveRequestInfo.leaveID = remarkManualId
                remarkDate = tempRemarkList[i].date
                leaveRequestInfo.date = remarkDate
                remarkRemark = tempRemarkList[i].remark
                leaveRequestInfo.remarks = remarkRemark
                remarkUserType = tempRemarkList[i].userType
                leaveRequestInfo.userType = remarkUserType
                remarkPhoto = tempRemarkList[i].photo
                leaveRequestInfo.photo = remarkPhoto
                remarkArray.add(leaveRequestInfo)

            }
        }

        val position = viewHolder.adapterPosition
        val status = arg[viewHolder.adapterPosition].status
        // The position is passed along so the dialog's send button acts on the same row that
        // opened it.
        loadDialog(remarkArray, status!!, type, position)

    }

    @SuppressLint("InflateParams") private fun loadDialog(
        remarkArray: ArrayList<LeaveRequestModel.Data.LeaveRequestInfo>,
        status: String,
        type: String,
        position: Int
    ) {
        // There is no parent here, because the dialog provides the window for this view.
        val view = LayoutInflater.from(context).inflate(R.layout.remark_dialog_approval, null)

        // The window is adjusted only after `show()`, and it is placed at the bottom at full width
        // with a slide-up animation.
        val alertDailog = AlertDialog.Builder(context).setView(view).show()
        alertDailog.window!!.setWindowAnimations(R.style.slideUpAnim)
        alertDailog.window!!.setGravity(Gravity.BOTTOM)
        alertDailog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)


        val rvRemark = view.findViewById<RecyclerView>(R.id.recyclerView)

        val ivCross = view.findViewById<ImageView>(R.id.ivCross)
        val tvNameAndId = view.findViewById<TextView>(R.id.tvRemarks)
        val llSend = view.findViewById<LinearLayout>(R.id.llSend)
        val etTextValue = view.findViewById<EditText>(R.id.edtRemark)
        val llBottom = view.findViewById<LinearLayout>(R.id.llBottom)



        val tvRemarkMessage = view.findViewById<TextView>(R.id.tvRemarkMessage)


        // For type "", the message keeps the text set by the layout.
        if (type == "1") {
            tvRemarkMessage.text = "Add Remark to Approve"
        } else if (type == "2") {
            tvRemarkMessage.text = "Add Remark to Reject"
        }


        if (status == "Pending") {
            llBottom.visibility = View.VISIBLE
        } else {
            llBottom.visibility = View.GONE
        }
        rvRemark!!.layoutManager = LinearLayoutManager(context)
        // The unchecked cast only changes the static type. The list still holds `LeaveRequestInfo`
        // entries.
        @Suppress("UNCHECKED_CAST")
        rvRemark.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "leaveTracker")

        // The remark-only view (no approve/reject action) hides the input area
        if (type == "") {
            llBottom.visibility = View.GONE
        } else {
            llBottom.visibility = View.VISIBLE
        }

        llSend.setOnClickListener {

            // The ids are read from preferences when Send is tapped, and each falls back to "" if
            // it is not stored.
            val userId = MainApp.getPreference("UserId","",context)

                val companyIDString =MainApp.getPreference("CompanyId","",context)
            val comment = etTextValue.text.toString()

            // An empty remark shows a toast and keeps the dialog open. `TextUtils.isEmpty` checks
            // length only, so a remark of spaces passes.
            if (TextUtils.isEmpty(etTextValue.text.toString())) {
                Toast.makeText(context, "Please write something in remarks", Toast.LENGTH_SHORT).show()
                etTextValue.requestFocus()
            } else {
                // The row's own leaveID is sent, so a request with no remarks can be approved too.
                interfaceApproveOrDisApproveLeave!!.approveOrDisapproveLeave(userId,companyIDString, type, comment, arg[position].leaveID.toString(), "")
                alertDailog.dismiss()
            }


        }


        // Closing with the cross sends nothing back to the context.
        ivCross.setOnClickListener { alertDailog.dismiss() }



        // The header shows the stored name and code in the form `Name(EmpCode)`, for example
        // "A(E102)".
        tvNameAndId.text = MainApp.getPreference("Name","",context) + "(" + MainApp.getPreference("EmpCode","",context) + ")"


    }



    companion object {

        /**
         * Holds the last action tapped in any row: "1" to approve, "2" to reject, "" to only view
         * remarks.
         */
        var fromApproveOrDisApprove: String? = ""
    }
}
