/*
 * Shows loan and advance requests as list rows and lets the user approve, reject or read remarks
 * for each one. onBindViewHolder copies a request's fields into its row. Amount and EMI count can
 * be edited only on pending rows whose isVisible is "1", and two text watchers keep the EMI amount
 * equal to amount divided by EMI count. Taps on approve, reject or the remark area read the row's
 * current field values and pass them to callToAddRemark, which gathers the remarks for that
 * request id and opens loadDialog. The dialog lists those remarks and, on send, forwards the
 * remark text and the edited values to the context, which must implement
 * InterfaceApproveDisapproveLoanAndAdvance.
 */
package com.aldalia.hrxpert.adapter

import android.app.AlertDialog
import android.content.Context
import android.text.Editable
import android.text.TextWatcher
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.EditText
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.LoanAndAdvanceTrackerModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.interface_.InterfaceApproveDisapproveLoanAndAdvance
import com.aldalia.hrxpert.interface_.interfaceMonth

class LoanAndAdvanceTrackerAdapter(val context: Context, val type: String, var requestList: ArrayList<LoanAndAdvanceTrackerModel.Data.RequestInfo>
                                   , var remarkList: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>, var arrayMonth : ArrayList<String>,recyclerViewMain: RecyclerView,
                                   var interfacemonth : interfaceMonth): RecyclerView.Adapter<LoanAndAdvanceTrackerAdapter.ViewHolder>() {
    /**
     * Assigned from the context on every bind. A context that does not implement the interface
     * makes that cast throw ClassCastException while binding.
     */
    var interfaceApproveDisapproveLoanAndAdvance: InterfaceApproveDisapproveLoanAndAdvance? = null
    var processId: String? = null

    /**
     * Rows come only from requestList. remarkList can be any size, because it is searched by request id when a
     * dialog opens.
     */
    override fun getItemCount(): Int {
        return requestList.size
    }

    /**
     * Inflates one row without attaching it, because RecyclerView attaches the view itself.
     */
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(context).inflate(R.layout.inflate_loan_and_advance_tracker, parent, false)
        return ViewHolder(view)
    }

    /**
     * Runs each time a row is shown, including on recycled holders, so every text, enabled state,
     * visibility and listener is set again here.
     */
    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        interfaceApproveDisapproveLoanAndAdvance = context as InterfaceApproveDisapproveLoanAndAdvance
        val modal = requestList[position]
        var id = ""
        var applicant = ""
        var loanType = ""
        var purpose = ""
        var amount = ""
        var numberOfEMI = ""
        var EMIAmount = ""
        var status = ""
        var startMonth = ""
        var remarkOrNot = ""
        var appliedOn = ""
        // Missing fields stay empty
        try {
            applicant = modal?.applicant ?: ""
            id = modal?.CODE ?: ""
            loanType = modal?.loanType ?: ""
            purpose = modal?.purpose ?: ""
            amount = modal?.requestAmount ?: ""
            numberOfEMI = modal?.noOfEMI ?: ""
            EMIAmount = modal?.emiAmount ?: ""
            startMonth = modal?.monthName ?: ""
            status = modal?.status ?: ""
            remarkOrNot = modal?.isVisible ?: ""
            appliedOn = modal?.applyon ?: ""
        } catch (e: Exception) {
            e.printStackTrace()
        }


        holder.tvApplicant?.text = applicant
        holder.tvCode?.text = id
        holder.tvType?.text = loanType
        holder.tvPurpose?.text = purpose
        holder.etAmount?.setText(amount)
        holder.etNoOfEMI?.setText(numberOfEMI)
        // Set after amount and EMI count, so the stored EMI amount replaces any value computed by
        // watchers from an earlier bind, which are still attached at this point and fire on the
        // two setText calls above.
        holder.etEMIAmount!!.setText(EMIAmount)
        holder.tvStatus?.text = status
        holder.tvStartMonth.text = startMonth
        holder.tv_applieddate?.text = "Applied On "+appliedOn


        // Both checks are exact, case-sensitive string matches. For example, status "Approved"
        // disables both fields, hides approve/reject and shows the remark area instead.
        if (status.equals("Pending") && remarkOrNot.equals("1")) {
            holder.llApproveDisApprove.visibility = View.VISIBLE
            holder.llRemarkk.visibility = View.GONE
            holder.etNoOfEMI.isEnabled = true
            holder.etAmount.isEnabled = true
        }else{
            holder.etNoOfEMI.isEnabled = false
            holder.etAmount.isEnabled = false
            holder.llApproveDisApprove.visibility = View.GONE
            holder.llRemarkk.visibility = View.VISIBLE
        }

        // Any status other than these three leaves the text color as it is.
        if (status.equals("Pending")) {
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange))
        } else if (status.equals("Approved")) {
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.green))
        } else if (status.equals("Rejected")) {
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange_red))
        }


        // Returning false lets the EditText still handle the touch itself, so the cursor is placed
        // and the keyboard opens after focus is requested.
        holder.etAmount.setOnTouchListener { v, event ->
            holder.etAmount.requestFocus()
            holder.etAmount.setCursorVisible(true)
            return@setOnTouchListener false
        }

        holder.etNoOfEMI.setOnTouchListener { v, event ->
            holder.etNoOfEMI.requestFocus()
            holder.etNoOfEMI.setCursorVisible(true)
            return@setOnTouchListener false
        }

        (holder.etNoOfEMI.getTag(R.id.etNoOfEMI) as? TextWatcher)?.let { holder.etNoOfEMI.removeTextChangedListener(it) }
        // The previous bind's watcher is kept as a view tag under R.id.etNoOfEMI and is removed
        // just before this one is created. This keeps a recycled row from running watchers that
        // hold an older holder state, and keeps listeners from stacking up.
        val noOfEMIWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            // Empty or non-numeric text throws NumberFormatException, and a zero count fails
            // require. Both cases leave the EMI amount blank. For example, amount 12000 and 4 EMIs
            // give "3000.0", and 1000 with 3 EMIs gives "333.3333333333333".
            override fun afterTextChanged(s: Editable?) {
                try {
                    val amount = holder.etAmount!!.text.toString().toDouble()
                    val noOfEMI = holder.etNoOfEMI!!.text.toString().toDouble()
                    require(noOfEMI != 0.0)
                    val EMIAmount = amount / noOfEMI
                    holder.etEMIAmount!!.text = EMIAmount.toString()
                } catch (e: Exception) {
                    holder.etEMIAmount!!.text = ""
                }

            }
        }
        // Stored so that the next bind of this holder can find the watcher and remove it.
        holder.etNoOfEMI.setTag(R.id.etNoOfEMI, noOfEMIWatcher)
        holder.etNoOfEMI.addTextChangedListener(noOfEMIWatcher)

        (holder.etAmount.getTag(R.id.etAmount) as? TextWatcher)?.let { holder.etAmount.removeTextChangedListener(it) }
        // Does the same computation when the amount changes, so editing either field updates the
        // EMI amount.
        val amountWatcher = object : TextWatcher {
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                try {
                    val amount: Double = holder.etAmount!!.text.toString().toDouble()
                    val noOfEMI: Double = holder.etNoOfEMI!!.text.toString().toDouble()
                    require(noOfEMI != 0.0)
                    val EMIAmount: Double = amount / noOfEMI
                    holder.etEMIAmount!!.setText(EMIAmount.toString())
                } catch (e: Exception) {
                    holder.etEMIAmount!!.setText("")
                }
            }
        }
        holder.etAmount.setTag(R.id.etAmount, amountWatcher)
        holder.etAmount.addTextChangedListener(amountWatcher)

        // Values are read from the row's fields at tap time, so edited amount and EMI count are
        // sent, not the ones loaded from requestList.
        holder.ivApprove.setOnClickListener {
            val UserId = MainApp.getPreference("UserId", "", context);
            val CompanyId = MainApp.getPreference("CompanyId", "", context);
            var month = holder.tvStartMonth.text.toString()
            var EMI = holder.etNoOfEMI.text.toString()
            var approveAmount = holder.etAmount.text.toString()
            var EMIAmount = holder.etEMIAmount.text.toString()
            var id = requestList.get(holder.adapterPosition).id.toString()
            fromApproveOrDisApprove = "1"
            // The values land in parameters named EMIAmount, ApproveAmount and EMINo, which here
            // hold the EMI count, the amount and the EMI amount. They reach approveOrDisapprove in
            // that same order.
            callToAddRemark(holder, fromApproveOrDisApprove!!, id.toString(), UserId, CompanyId, month, EMI, approveAmount, EMIAmount)
        }


        holder.ivCancel.setOnClickListener {
            val UserId = MainApp.getPreference("UserId", "", context);
            val CompanyId = MainApp.getPreference("CompanyId", "", context);
            var month = holder.tvStartMonth.text.toString()
            var EMI = holder.etNoOfEMI.text.toString()
            var approveAmount = holder.etAmount.text.toString()
            var EMIAmount = holder.etEMIAmount.text.toString()
            val id = requestList.get(holder.adapterPosition).id.toString()
            fromApproveOrDisApprove = "2"
            callToAddRemark(holder, fromApproveOrDisApprove!!, id.toString(), UserId, CompanyId, month, EMI, approveAmount, EMIAmount)
        }

        // Passes "" as the action, which opens the dialog with the send area hidden, so it can
        // only show remarks.
        holder.llRemarkk.setOnClickListener {
            val UserId = MainApp.getPreference("UserId", "", context);
            val CompanyId = MainApp.getPreference("CompanyId", "", context);
            var month = holder.tvStartMonth.text.toString()
            var EMI = holder.etNoOfEMI.text.toString()
            var approveAmount = holder.etAmount.text.toString()
            var EMIAmount = holder.etEMIAmount.text.toString()
            val id = requestList.get(holder.adapterPosition).id.toString()
            fromApproveOrDisApprove = ""
            callToAddRemark(holder, fromApproveOrDisApprove!!, id.toString(), UserId, CompanyId, month, EMI, approveAmount, EMIAmount)
        }
    }


    /**
     * Copies every remark whose id equals the request id into a new RemarkInfo. If the remark's
     * author name equals the stored Name preference, userId becomes the current user's EmpCode;
     * otherwise it becomes the request's CODE. With no matching remarks, the dialog opens with an
     * empty list.
     */
    private fun callToAddRemark(holder: ViewHolder, type: String, id: String, UserId: String, CompanyId: String, month: String, EMIAmount: String, ApproveAmount: String, EMINo: String) {
        var remarkArray = java.util.ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>()
        remarkArray.clear()
        val arrayRemark = remarkList
        val arrayData = requestList;
        val requestApprovedBy = arrayData.get(holder.adapterPosition).CODE

        for (i in arrayRemark.indices) {
            if (arrayRemark[i].id.equals(id)) {
                val modal = LoanAndAdvanceTrackerModel.Data.RemarkInfo()
                modal.name = arrayRemark[i].name
                var currentUserName = MainApp.getPreference("Name", "", context);
                if (currentUserName == modal.name) {
                    modal.userId = MainApp.getPreference("EmpCode", "", context);
                } else {
                    modal.userId = requestApprovedBy
                }
                modal.id = arrayRemark[i].id
                modal.date = arrayRemark[i].date
                modal.remark = arrayRemark[i].remark
                modal.userType = arrayRemark[i].userType
                modal.photo = arrayRemark[i].photo

                remarkArray.add(modal)
            }
        }
        // The position is captured here, so the dialog's send button later reads requestList at
        // this index.
        val position = holder.adapterPosition
        // The !! throws NullPointerException if the request has no status.
        val modalType = requestList[holder.adapterPosition]?.status!!
        loadDialog(remarkArray, modalType, type, position, UserId, CompanyId, month, EMIAmount, ApproveAmount, EMINo)
    }

    private fun loadDialog(remarkArray: ArrayList<LoanAndAdvanceTrackerModel.Data.RemarkInfo>, status: String, type: String, position: Int, UserId: String, CompanyId: String, month: String, EMIAmount: String, ApproveAmount: String, EMINo: String) {
        var view = LayoutInflater.from(context).inflate(R.layout.remark_dialog_approval, null)
        // The window's animation, gravity and full-width layout are set after show(), once the
        // dialog has its window, so it appears as a sheet at the bottom of the screen.
        val mAlertDialog: AlertDialog = AlertDialog.Builder(context).setView(view).show()
        mAlertDialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        mAlertDialog.window!!.setGravity(Gravity.BOTTOM)
        mAlertDialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val recyclerView = view.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross: ImageView = view.findViewById(R.id.ivCross)
        val tvRemarks: TextView = view.findViewById(R.id.tvRemarks)
        val llSend: LinearLayout = view.findViewById(R.id.llSend)
        val edtRemark: EditText = view.findViewById(R.id.edtRemark)
        val llBottom: LinearLayout = view.findViewById(R.id.llBottom)
        val tvRemarkMessage: TextView = view.findViewById(R.id.tvRemarkMessage)

        // Any other type, including "", keeps the layout's default message text.
        if (type.equals("1")) {            //approve
            tvRemarkMessage.setText("Add Remark to Approve")
        } else if (type.equals("2")) {
            tvRemarkMessage.setText("Add Remark to Reject")
        }

        if (status.equals("Pending")) {
            llBottom.visibility = View.VISIBLE
        } else {
            llBottom.visibility = View.GONE
        }
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The cast to ArrayList<Any> is unchecked and succeeds at runtime because generic types
        // are erased.
        val adapterRemark = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "loanAndAdvanceTracker")
        recyclerView.adapter = adapterRemark

        // Runs after the status check and overrides it, so the send area's final visibility
        // depends only on type: shown for "1" or "2", hidden for "".
        if (type.equals("")) {
            llBottom.visibility = View.GONE
        } else {
            llBottom.visibility = View.VISIBLE
        }

        llSend.setOnClickListener {
            // The request id is taken from the row the dialog was opened for. The dialog closes
            // only after the callback returns.
            interfaceApproveDisapproveLoanAndAdvance!!.approveOrDisapprove(UserId, CompanyId, edtRemark.text.toString(), requestList[position].id.toString(), type, month, EMIAmount, ApproveAmount, EMINo)
            mAlertDialog.dismiss()
        }

        // Closing here sends nothing and leaves the row's edited values as they are.
        ivCross.setOnClickListener { mAlertDialog.dismiss() }
        // The header joins the stored Name and EmpCode preferences as "Name(Code)" with no space
        // between them.
        tvRemarks.text = MainApp.getPreference("Name", "", context) + "(" + MainApp.getPreference("EmpCode", "", context) + ")"
    }

    /**
     * Looks each view up once when the row is inflated. findViewById returns null for a missing
     * id, except tvStartMonth, whose cast to TextView throws in that case.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvApplicant = view.findViewById<TextView>(R.id.tvApplicant)
        val tvCode = view.findViewById<TextView>(R.id.tvCode)
        val tvType = view.findViewById<TextView>(R.id.tvType)
        val tvPurpose = view.findViewById<TextView>(R.id.tvPurpose)
        var etAmount = view.findViewById<EditText>(R.id.etAmount)
        var etNoOfEMI = view.findViewById<EditText>(R.id.etNoOfEMI)
        val etEMIAmount = view.findViewById<TextView>(R.id.etEMIAmount)
        val tvStartMonth = view.findViewById<View>(R.id.tvStartMonth) as TextView
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val llRemarkk = view.findViewById<LinearLayout>(R.id.llRemarkk)
        val ivApprove = view.findViewById<ImageView>(R.id.ivApprove)
        val ivCancel = view.findViewById<ImageView>(R.id.ivCancel)
        val llApproveDisApprove = view.findViewById<LinearLayout>(R.id.llApproveDisApprove)
        val tv_applieddate = view.findViewById<TextView>(R.id.tv_applieddate)
    }

    /**
     * Kept in the companion object, so one value is shared by every adapter instance. Each tap
     * handler sets it right before use, and the dialog receives it as a parameter, so a later tap
     * does not change the action of a dialog that is already open.
     */
    companion object {
        // "1" approve, "2" reject, "" only view remarks
        var fromApproveOrDisApprove: String? = ""
    }
}
