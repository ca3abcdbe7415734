/*
 * Lists loan and advance requests held in a LoanAndAdvanceModel, one card per entry in
 * data.loanAndAdvanceTracker, with colour, buttons and the approved amount set by the entry's
 * status. The arg field is cast to LoanAndAdvanceModel on every access, and the row count and all
 * bound values come from it. Tapping a pending card sends its fields to
 * ApplyLoanAndAdvanceActivity for an update and finishes the current activity. The delete icon
 * asks for confirmation and then passes the entry id to deleteById on the context. The remark icon
 * shows the matching loanAdvanceRequestInfo entries in a dialog at the bottom of the screen. The
 * context must be an Activity that implements InterfaceDelete.
 */
package com.aldalia.hrxpert.adapter

import android.app.Activity
import android.app.AlertDialog
import android.content.Context
import android.content.Intent
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Activity.ApplyLoanAndAdvanceActivity
import com.aldalia.hrxpert.Models.LoanAndAdvanceModel
import com.aldalia.hrxpert.Models.LoanAndAdvanceModel.Data.LoanAdvanceRequestInfo
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.interface_.InterfaceDelete

/**
 * Every access casts arg to LoanAndAdvanceModel, so any other object passed here throws
 * ClassCastException once the list is measured or bound.
 */
class LoanAndAdvanceRequestAdapter(val context: Context, val type:String, var arg: Any) :
    RecyclerView.Adapter<LoanAndAdvanceRequestAdapter.ViewHolder>() {
    /**
     * Filled from the context on every bind, not at construction.
     */
    var interfaceDelete: InterfaceDelete? = null

    override fun getItemCount(): Int {
        // Throws NullPointerException if data or loanAndAdvanceTracker is null, because of the !!
        // operators.
        return (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.size
    }

    /**
     * Looks up each child view once per inflated row, so binding does no view searches.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvType = view.findViewById<TextView>(R.id.tvType)
        val tvRequestedAmt = view.findViewById<TextView>(R.id.tvRequestedAmt)
        val tvNoOfEMI = view.findViewById<TextView>(R.id.tvNoOfEMI)
        val tvStartMonth = view.findViewById<TextView>(R.id.tvStartMonth)
        val tvPurpose = view.findViewById<TextView>(R.id.tvPurpose)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvAppliedOn = view.findViewById<TextView>(R.id.tvAppliedOn)
        val tvAppprovedAmt = view.findViewById<TextView>(R.id.tvAppprovedAmt)
        val txt_apprvd_amt = view.findViewById<TextView>(R.id.txt_apprvd_amt)
        val ivRemark = view.findViewById<ImageView>(R.id.ivRemark)
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)

    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because RecyclerView attaches the row itself.
        val view = LayoutInflater.from(context).inflate(
            R.layout.inflate_loan_and_advance_request,
            parent,
            false
        )
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Throws ClassCastException if the context does not implement InterfaceDelete.
        interfaceDelete = (context as InterfaceDelete)
        // Captured by the card click listener below, which clears and refills it on each tap.
        var arList = ArrayList<String>()
        // Each field read here uses !!, so a null field in any tracker entry throws while its row
        // is bound.
        val type =
            (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).requestType!!
        val amount = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).requested_Amount!!
        val approved_amount = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).approvedAmount!!
        val onEmi = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).noOfEmi!!
        val startingMonth =
            (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).eMIMonth!!
        val purpose = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).purpose!!
        val status = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).status!!
        val appliedOn = (arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).applyOn!!

        holder.tvType?.text = type
        holder.tvRequestedAmt?.text = "Rs $amount"
        holder.tvAppprovedAmt?.text = approved_amount
        // For example, noOfEmi "6" and eMIPerMonth "500" give "6 of Rs 500". eMIPerMonth is not
        // checked with !!, so a null value shows as the text "null".
        holder.tvNoOfEMI?.text =
            onEmi.plus(" of Rs ").plus((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(position).eMIPerMonth)
        holder.tvStartMonth?.text = startingMonth
        holder.tvPurpose?.text = purpose
        holder.tvStatus?.text = status
        holder.tvAppliedOn?.text = "Applied on ".plus(appliedOn)
        // Status is compared exactly and is case-sensitive. Any other value changes no colour or
        // visibility, so the row keeps the state its recycled holder last had.
        if (status.equals("Pending")) {
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange))
            holder.ivDelete.visibility = View.VISIBLE
            // Pending and rejected rows hide both the approved amount and its label. Only approved
            // rows show them.
            holder.tvAppprovedAmt.visibility = View.GONE
            holder.txt_apprvd_amt.visibility = View.GONE
        } else if (status.equals("Approved")){
            holder.ivDelete.visibility = View.GONE
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.green))
            holder.tvAppprovedAmt.visibility = View.VISIBLE
            holder.txt_apprvd_amt.visibility = View.VISIBLE
        }else if (status.equals("Rejected")){
            holder.ivDelete.visibility = View.GONE
            holder.tvStatus.setTextColor(context.resources.getColor(R.color.orange_red))
            holder.tvAppprovedAmt.visibility = View.GONE
            holder.txt_apprvd_amt.visibility = View.GONE
        }

        // The list of remarks is built when the icon is tapped, not when the row is bound.
        holder.ivRemark.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                val arrayList = ArrayList<LoanAdvanceRequestInfo>()
                arrayList.clear()

                // Scans every request-info entry and keeps those whose id equals the tapped
                // tracker entry's id, copying seven fields into new objects. If nothing matches,
                // the dialog still opens with an empty list.
                for (i in 0..((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.size - 1)) {
                    if ((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).id!! ==
                        (arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(
                            i
                        ).id
                    ) {
                        val data = LoanAdvanceRequestInfo()
                        data.userId = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).userId)
                        data.name = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).name)
                        data.id = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).id)
                        data.date = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).date)
                        data.remark = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).remark)
                        data.userType =
                            ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).userType)
                        data.photo = ((arg as LoanAndAdvanceModel).data!!.loanAdvanceRequestInfo!!.get(i).photo)
                        arrayList.add(data)
                    }
                }
                loadDialog(arrayList)
            }
        })

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // status was captured when the row was bound, so the check uses the value shown on
                // the card.
                if (status.equals("Pending")){
                    arList.clear()
                    // The receiver reads these by position: type, applied date, requested amount,
                    // EMI count, EMI per month, purpose, start month, remark. Keep the order in
                    // step with whatever reads the "loanDetail" extra. A null in any of them
                    // throws here.
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).requestType!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).applyOn!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).requested_Amount!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).noOfEmi!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).eMIPerMonth!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).purpose!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).eMIMonth!!)
                    arList.add((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).remark!!)


                    // "actionFor" = "update" and "Id" go with the list, so the request is
                    // identified by its id.
                    val intent = Intent(context, ApplyLoanAndAdvanceActivity::class.java)
                    intent.putStringArrayListExtra("loanDetail",arList)
                    intent.putExtra("actionFor","update")
                    intent.putExtra("Id",(arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(holder.adapterPosition).id)
                    context.startActivity(intent)
                    (context as Activity).finish()
                }else{
                    Toast.makeText(context, "No Action can be performed", Toast.LENGTH_LONG).show()
                }
            }

        })

        holder.ivDelete.setOnClickListener {
            context.showDialog("Are you sure you want to delete?",false){
                // The position is read again inside the confirm callback, so it is the row's
                // current place. NO_POSITION, for example while the row is being removed, skips
                // the delete.
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    interfaceDelete!!.deleteById((arg as LoanAndAdvanceModel).data!!.loanAndAdvanceTracker!!.get(pos).id!!)
                }
            }
        }

    }


    /**
     * Shows the remark entries in a full-width dialog fixed to the bottom, headed by the stored
     * employee name and code.
     */
    private fun loadDialog(remarkArray: ArrayList<LoanAdvanceRequestInfo>) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.remark_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .show()

        // The window is used after show(), and the animation, gravity and width are applied to the
        // dialog already on screen.
        dialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross: ImageView = dialogView.findViewById(R.id.ivCross)
        val title = dialogView.findViewById<TextView>(R.id.tvRemarks)

        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The list is cast to ArrayList<Any> without a check. The "loanAndAdvance" tag tells
        // RemarkAdapterCommon which kind of items it holds.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>,"loanAndAdvance")

        ivCross.setOnClickListener {
            dialog.dismiss()
        }
        // Produces "Name(EmpCode)" from the saved preferences. If both are missing, the empty
        // defaults give just "()".
        title.text = MainApp.getPreference("Name", "", context).plus("(").plus(
            MainApp.getPreference("EmpCode", "", context)
        ).plus(")")
    }

}
