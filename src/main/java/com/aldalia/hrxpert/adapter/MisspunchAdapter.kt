/*
 * Shows the missed-punch entries of a MissPunchTrackerModel, held in arg and cast on each access,
 * as rows with date, type, punch time, regularize time, status and applied date. The status picks
 * the text colour and decides whether the row can be deleted or opened for editing; only "Pending"
 * allows either. Deletion asks for confirmation and then passes the entry's id to the hosting
 * context as InterfaceDelete. Tapping the remark area filters the model's remarkInfo by that
 * entry's missedPunchId and lists the matches in a bottom-anchored dialog. The context must be an
 * Activity that implements InterfaceDelete, because rows cast it to both.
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
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyRegularisePunchActivity
import com.aldalia.hrxpert.Models.MissPunchTrackerModel
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.Utils.MainApp
import com.aldalia.hrxpert.Utils.showDialog
import com.aldalia.hrxpert.interface_.InterfaceDelete

class MisspunchAdapter(val context: Context, val type: String, var arg: Any) :
    RecyclerView.Adapter<MisspunchAdapter.ViewHolder>() {
    /**
     * Shared between the remark click listener and callToAddRemark: the listener stores the tapped
     * entry's id here just before callToAddRemark filters remarks against it.
     */
    var missPunchId: String? = null
    var interfaceDelete: InterfaceDelete? = null
    override fun getItemCount(): Int {
        // The row count is the size of missedPunchInfo; a null data or list throws here, outside
        // any try block.
        return (arg as MissPunchTrackerModel).data!!.missedPunchInfo!!.size
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(
            LayoutInflater.from(context).inflate(R.layout.inflate_misspunchtracker, parent, false)
        )
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        try {
            // The cast sits inside the try, so a context that does not implement InterfaceDelete
            // sends the row to the catch block and leaves it blank.
            interfaceDelete = context as InterfaceDelete
            // A null in any of these six fields throws, and the catch block clears the row before
            // the click listeners below are attached in this call.
            val shiftDate = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].date!!
            val shiftName = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].type!!
            val shiftPunchTime = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].punchedTime!!
            val shiftStatus = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].status!!
            val appliedOnDate = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].applyOn!!
            val appliedOnTime = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![position].regularizeTime!!

            holder.tvDatee?.text = shiftDate
            holder.tvTypee?.text = shiftName
            holder.tvPunchTimee?.text = shiftPunchTime
            holder.tvAppliedTimee?.text = appliedOnTime
            holder.tvStatuss.text = shiftStatus
            holder.tvAppliedOnn?.text = "Applied on $appliedOnDate"


            // The checks are exact, case-sensitive matches: Pending is orange and shows delete,
            // Approved and Auto Approved are green, and any other value is black with delete
            // hidden.
            if (shiftStatus == "Pending") {
                holder.tvStatuss.setTextColor(context.resources.getColor(R.color.orange))
                holder.ivDelete.visibility = View.VISIBLE
            } else if (shiftStatus == "Approved") {
                holder.ivDelete.visibility = View.GONE
                holder.tvStatuss.setTextColor(context.resources.getColor(R.color.green))
            } else if (shiftStatus == "Auto Approved") {
                holder.ivDelete.visibility = View.GONE
                holder.tvStatuss.setTextColor(context.resources.getColor(R.color.green))
            } else {
                holder.ivDelete.visibility = View.GONE
                holder.tvStatuss.setTextColor(context.resources.getColor(R.color.black))
            }

            holder.llRemark.setOnClickListener {
                missPunchId = ""
                // The position is read when the tap happens rather than captured at bind time, so
                // the id still matches the entry if rows have shifted since binding.
                this.missPunchId = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].missedPunchId
                callToAddRemark(holder)
            }

            holder.ivDelete.setOnClickListener {
                context.showDialog("Are you sure you want to delete?", false) {
                    // The position is read again when the user confirms; NO_POSITION means the row
                    // was removed while the dialog was open, and the delete is skipped.
                    val pos = holder.adapterPosition
                    if (pos != RecyclerView.NO_POSITION) {
                        interfaceDelete!!.deleteById(
                            (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![pos].missedPunchId.toString()
                        )
                    }
                }
            }

            holder.itemView.setOnClickListener {
                var markIn = ""
                var markOut = ""

                val status =
                    (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].status
                val regularize =
                    (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].regularizeTime

                // Only pending entries can be edited; every other status falls through to the
                // toast below.
                if (status == "Pending") {
                    // regularizeTime holds the mark-in and mark-out times separated by "/"
                    try {
                        // For "09:30/18:15", markIn is "09:30" and markOut is "18:15"; "09:30/"
                        // gives an empty markOut. With no "/" both stay empty, and a null value is
                        // caught by the outer try, leaving both empty.
                        if (regularize!!.contains("/")) {
                            val lastName: List<String> =
                                regularize.split("/")
                            markIn = lastName[0]
                            try {
                                markOut = lastName[1]
                            } catch (_: Exception) {
                            }
                        }
                    } catch (_: Exception) {
                    }
                    val misspunchType =
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].type
                    // The editor gets the entry's fields plus action "update" so it knows it is
                    // changing an existing entry rather than applying a new one.
                    val intent = Intent(context, ApplyRegularisePunchActivity::class.java)
                    intent.putExtra("type", misspunchType)
                    intent.putExtra("markIn", markIn)
                    intent.putExtra("markOut", markOut)
                    intent.putExtra(
                        "typeID",
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].typeId
                    )
                    intent.putExtra(
                        "Id",
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].missedPunchId
                    )
                    intent.putExtra(
                        "punched",
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].punched
                    )
                    intent.putExtra(
                        "remark",
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].remark
                    )
                    intent.putExtra(
                        "date",
                        (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].date
                    )
                    intent.putExtra("action", "update")
                    context.startActivity(intent)
                    (context as Activity).finish()

                } else {
                    Toast.makeText(context, "No Action can be performed on Rejected/Approved", Toast.LENGTH_LONG).show()
                }
            }

        } catch (e: Exception) {
            // Blanks every field and hides delete, so a recycled holder shows nothing from a
            // previous entry when this entry's data fails to bind.
            holder.tvDatee?.text = ""
            holder.tvTypee?.text = ""
            holder.tvPunchTimee?.text = ""
            holder.tvAppliedTimee?.text = ""
            holder.tvStatuss.text = ""
            holder.tvAppliedOnn?.text = ""
            holder.ivDelete.visibility = View.GONE
            e.printStackTrace()
        }
    }

    /**
     * The TextViews declared nullable are written only through safe calls during binding.
     * tvStatuss, ivDelete and llRemark are used directly, so the layout must contain those ids.
     */
    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val tvPunchTimee: TextView?
        val tvDatee: TextView?
        val tvTypee: TextView?
        val tvAppliedTimee: TextView?
        val tvStatuss: TextView
        val tvAppliedOnn: TextView?
        val ivDelete: ImageView
        val llRemark: LinearLayout

        init {
            tvPunchTimee = itemView.findViewById(R.id.tvPunchTimee)
            tvDatee = itemView.findViewById(R.id.tvDatee)
            tvTypee = itemView.findViewById(R.id.tvTypee)
            tvAppliedTimee = itemView.findViewById(R.id.tvAppliedTimee)
            tvStatuss = itemView.findViewById(R.id.tvStatuss)
            tvAppliedOnn = itemView.findViewById(R.id.tvAppliedOnn)
            ivDelete = itemView.findViewById(R.id.ivDelete)
            llRemark = itemView.findViewById(R.id.llRemark)
        }
    }

    /**
     * Builds a new list of fresh RemarkInfo copies for the remarks tied to missPunchId, then opens
     * the dialog with the tapped entry's status and the adapter's type.
     */
    private fun callToAddRemark(holder: ViewHolder) {
        val remarkArray = ArrayList<MissPunchTrackerModel.Data.RemarkInfo>()
        remarkArray.clear()
        // Scans every remark, so remarks whose ids are A, B and A with missPunchId A give two
        // entries; when none match, the dialog still opens with an empty list.
        for (i in 0 until (arg as MissPunchTrackerModel).data!!.remarkInfo!!.size) {
            if ((arg as MissPunchTrackerModel).data!!.remarkInfo!![i].missedPunchId == missPunchId) {
                val model = MissPunchTrackerModel.Data.RemarkInfo()
                model.userId = (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].userId
                model.name = (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].name
                model.missedPunchId =
                    (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].missedPunchId
                model.date = (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].date
                model.remark = (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].remark
                model.userType =
                    (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].userType
                model.photo = (arg as MissPunchTrackerModel).data!!.remarkInfo!![i].photo
                remarkArray.add(model)
            }
        }
        // Reads the status through adapterPosition at tap time, which matches the entry whose id
        // was stored in missPunchId.
        val status = (arg as MissPunchTrackerModel).data!!.missedPunchInfo!![holder.adapterPosition].status!!
        loadDialog(remarkArray, status, type)
    }

    private fun loadDialog(remarkArray: ArrayList<MissPunchTrackerModel.Data.RemarkInfo>, status: String, type: String) {
        // Inflated with no parent because the dialog supplies its own window when it is shown.
        val dialogView = LayoutInflater.from(context).inflate(R.layout.remark_dialog, null)
        val dialog = AlertDialog.Builder(context)
            .setView(dialogView)
            .show()
        // The window is set up after show(), once the dialog exists: it slides up, sits at the
        // bottom and spans the full width with a height that fits its content.
        val window = dialog.window!!
        window.setWindowAnimations(R.style.slideUpAnim)
        window.setGravity(Gravity.BOTTOM)
        window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT)
        val recyclerView = dialogView.findViewById<RecyclerView>(R.id.recyclerView)
        val ivCross = dialogView.findViewById<ImageView>(R.id.ivCross)
        val tvRemarks = dialogView.findViewById<TextView>(R.id.tvRemarks)
        recyclerView!!.layoutManager = LinearLayoutManager(context)
        // The remark list is cast to ArrayList<Any> for the shared remark adapter, and the
        // "missPunch" tag is passed along with it.
        recyclerView.adapter = RemarkAdapterCommon(context, remarkArray as ArrayList<Any>, "missPunch")
        ivCross.setOnClickListener {
            dialog.dismiss()
        }
        // The header joins two saved preferences as Name(EmpCode); a name X with code 42 shows as
        // "X(42)", and missing preferences fall back to empty strings, giving "()".
        tvRemarks.text = "${
            MainApp.getPreference(
                "Name", "", context
            )
        }(${MainApp.getPreference("EmpCode", "", context)})"
    }

}
