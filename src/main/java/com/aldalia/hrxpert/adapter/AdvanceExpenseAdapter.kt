/*
 * Fills each row from one advanceExpTracker entry, and sets the visibility of the delete button,
 * the approved amount and the status colour from Status. A tap on the remark icon gathers the
 * matching advanceExpRequestInfo entries into a bottom dialog. A tap on a Pending row reopens
 * ApplyAdvanceActivity in update mode and finishes the current activity. A confirmed delete is
 * handed to the context's InterfaceDelete with the row's Id. Click handlers read the row through
 * adapterPosition at click time rather than the position they were bound with.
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

import com.aldalia.hrxpert.Activity.ApplyAdvanceActivity
import com.aldalia.hrxpert.Models.AdvanceExpenseRequestmodel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.interface_.InterfaceDelete

/**
 * Rows of the travel-advance request tabs, one per data.advanceExpTracker entry. context must
 * implement InterfaceDelete and be an Activity.
 */
class AdvanceExpenseAdapter(val context: Context, val type: String, var arg: AdvanceExpenseRequestmodel) :
    RecyclerView.Adapter<AdvanceExpenseAdapter.ViewHolder>() {

    /**
     * data and advanceExpTracker must be non-null, or this throws.
     */
    override fun getItemCount(): Int {
        return arg.data!!.advanceExpTracker!!.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvPlace = view.findViewById<TextView>(R.id.tvPlace)
        val tvDate = view.findViewById<TextView>(R.id.tvDate)
        val tvRequestedAmt = view.findViewById<TextView>(R.id.tvRequestedAmt)
        val tvAppprovedAmt = view.findViewById<TextView>(R.id.tvAppprovedAmt)
        val txt_apprvd_amt = view.findViewById<TextView>(R.id.txt_apprvd_amt)
        val tvPurpose = view.findViewById<TextView>(R.id.tvPurpose)
        val tvStatus = view.findViewById<TextView>(R.id.tvStatus)
        val tvAppliedOn = view.findViewById<TextView>(R.id.tvAppliedOn)
        val ivRemark = view.findViewById<ImageView>(R.id.ivRemark)
        val ivDelete = view.findViewById<ImageView>(R.id.ivDelete)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_advance_expense, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val interfaceDelete = context as InterfaceDelete
        val row = arg.data!!.advanceExpTracker!![position]
        // A null Status counts as "", which hides delete and the approved amount and colours the
        // status black.
        val status = row.Status ?: ""

        holder.tvPlace.text = "${row.Present_Location} - ${row.Place_Of_Visit}"
        holder.tvDate.text = row.Date
        holder.tvRequestedAmt.text = "Rs ${row.Required_Amount}"
        holder.tvAppprovedAmt.text = row.Approved_Amount
        holder.tvPurpose.text = row.Remark
        holder.tvStatus.text = status
        holder.tvAppliedOn.text = "Applied on ${row.ApplyOn}"

        // Only Pending rows can be deleted; the approved amount shows once the request is approved.
        holder.ivDelete.visibility = if (status == "Pending") View.VISIBLE else View.GONE
        holder.tvAppprovedAmt.visibility = if (status == "Approved") View.VISIBLE else View.GONE
        // The approved-amount label follows the amount's own visibility, so both show or hide
        // together.
        holder.txt_apprvd_amt.visibility = holder.tvAppprovedAmt.visibility
        // The status colours are Pending orange, Approved green and Rejected orange_red; any other
        // status, including "", is black.
        holder.tvStatus.setTextColor(context.resources.getColor(when (status) {
            "Pending" -> R.color.orange
            "Approved" -> R.color.green
            "Rejected" -> R.color.orange_red
            else -> R.color.black
        }))

        holder.ivRemark.setOnClickListener {
            // Remarks are matched by the row's Id against each advanceExpRequestInfo id. A null
            // info list gives an empty dialog.
            val id = arg.data!!.advanceExpTracker!![holder.adapterPosition].Id
            loadDialog(ArrayList(arg.data!!.advanceExpRequestInfo.orEmpty().filter { it.id == id }))
        }

        holder.itemView.setOnClickListener {
            // The row is read at tap time, so a row that moved since binding still opens its own
            // entry.
            val item = arg.data!!.advanceExpTracker!![holder.adapterPosition]
            if (item.Status == "Pending") {
                // ApplyAdvanceActivity reads these extras in update mode.
                val intent = Intent(context, ApplyAdvanceActivity::class.java)
                intent.putExtra("purpose", "update")
                intent.putExtra("Id", item.Id)
                intent.putExtra("presentLoc", item.Present_Location)
                intent.putExtra("placeOfVisit", item.Place_Of_Visit)
                intent.putExtra("amount", item.Required_Amount)
                intent.putExtra("remark", item.Remark)
                context.startActivity(intent)
                (context as Activity).finish()
            } else {
                // Rows in any status other than Pending only get this toast.
                Toast.makeText(context, "No Action can be performed", Toast.LENGTH_LONG).show()
            }
        }

        holder.ivDelete.setOnClickListener {
            // The position is read again inside the confirmation callback, because the row may be
            // gone by the time the user confirms. A NO_POSITION row is skipped.
            context.showDialog("Are you sure you want to delete?", false) {
                val pos = holder.adapterPosition
                if (pos != RecyclerView.NO_POSITION) {
                    // A null Id throws here.
                    interfaceDelete.deleteById(arg.data!!.advanceExpTracker!![pos].Id!!)
                }
            }
        }
    }

    /**
     * Shows the remarks in a dialog pinned to the bottom at full width, sliding in with
     * slideUpAnim.
     */
    private fun loadDialog(remarkArray: ArrayList<AdvanceExpenseRequestmodel.Data.AdvanceExpRequestInfo>) {
        val dialogView = LayoutInflater.from(context).inflate(R.layout.remark_dialog, null)
        val dialog = AlertDialog.Builder(context).setView(dialogView).show()
        dialog.window!!.setWindowAnimations(R.style.slideUpAnim)
        dialog.window!!.setGravity(Gravity.BOTTOM)
        dialog.window!!.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)

        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        recyclerView.layoutManager = LinearLayoutManager(context)
        // The list is passed as ArrayList<Any>, and "travelRequest" tells RemarkAdapterCommon
        // which kind of remark it holds.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "travelRequest")
        dialogView.findViewById<ImageView>(R.id.ivCross).setOnClickListener { dialog.dismiss() }
        // The header shows the signed-in user's name and employee code from preferences, not
        // fields of the row.
        dialogView.findViewById<TextView>(R.id.tvRemarks).text =
            MainApp.getPreference("Name", "", context) + "(" + MainApp.getPreference("EmpCode", "", context) + ")"
    }
}
