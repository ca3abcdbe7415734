/*
 * Lists the model's company rows in the platform's two-line item layout and turns a tapped row
 * into the extras that ApplyRegularisePunchActivity reads for a new request. The adapter holds
 * both the dialog that shows it and the activity that opened that dialog, and a tap closes both.
 */
package com.aldalia.hrxpert.adapter

import android.app.AlertDialog
import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyRegularisePunchActivity
import com.aldalia.hrxpert.Activity.RegularizationRequestActivity
import com.aldalia.hrxpert.Models.MissPunchLoadModel

/**
 * The days that can be regularized (the MissedPunchLoad reply). A tap closes the dialog and opens
 * ApplyRegularisePunchActivity for a new request on that day; a missing punch is "--:--".
 */
class MissPunchLoaderAdapter(val activity: RegularizationRequestActivity, val model: MissPunchLoadModel, val dialog: AlertDialog) :
    RecyclerView.Adapter<MissPunchLoaderAdapter.ViewHolder>() {

    /**
     * This is a getter, so it is read again on every call; a null data or a null company counts as
     * an empty list, and getItemCount then returns 0.
     */
    private val rows get() = model.data?.company ?: arrayListOf()

    override fun getItemCount(): Int = rows.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(activity).inflate(android.R.layout.simple_list_item_2, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val row = rows[position]
        // The placeholder goes into both the text and the extras, so a day with an InTime of
        // "09:10" and no OutTime reads "In 09:10   Out --:--" and sends markOut as "--:--".
        val markIn = if (row.InTime.isNullOrEmpty()) "--:--" else row.InTime
        val markOut = if (row.OutTime.isNullOrEmpty()) "--:--" else row.OutTime
        holder.text1.text = "${row.Date}  ${row.Type}"
        holder.text2.text = "In $markIn   Out $markOut"
        holder.itemView.setOnClickListener {
            // The dialog is dismissed before the new screen starts, so it is not left attached to
            // the activity that is about to finish.
            dialog.dismiss()
            val intent = Intent(activity, ApplyRegularisePunchActivity::class.java)
            intent.putExtra("type", row.Type)
            intent.putExtra("date", row.Date)
            intent.putExtra("markIn", markIn)
            intent.putExtra("markOut", markOut)
            intent.putExtra("typeID", row.TypeId)
            intent.putExtra("Id", row.Id)
            intent.putExtra("punched", row.Punched)
            intent.putExtra("remark", row.Remark)
            intent.putExtra("action", "new")
            // The editor opens the request list again after saving, so this one is closed.
            activity.startActivity(intent)
            activity.finish()
        }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val text1: TextView = itemView.findViewById(android.R.id.text1)
        val text2: TextView = itemView.findViewById(android.R.id.text2)
    }
}
