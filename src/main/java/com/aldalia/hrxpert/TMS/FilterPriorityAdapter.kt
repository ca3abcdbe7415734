/*
 * Shows priority options from the list as checkboxes in a RecyclerView and reports each user
 * toggle to a callback with the row position and the group tag "Priority". The list supplies the
 * row count, each tktpname label and each stored checked state. Binding sets the box from that
 * state, then attaches a listener that forwards the new value. The callback is kept in a second
 * field copied from the constructor argument and must be non-null by the time any box is tapped.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.GetFilterResponse
import com.aldalia.hrxpert.R

class FilterPriorityAdapter(
    val context: Context,
    var ticketStatus: ArrayList<GetFilterResponse.Priority>, var iInterface: IFilterInterface?
) :

    RecyclerView.Adapter<FilterPriorityAdapter.ViewHolder>() {
    var iFilterInterface = iInterface
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {

        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.inflate_filter, parent, false)
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var cb_empName = view.findViewById<CheckBox>(R.id.cb_empName)
        var tv_empName = view.findViewById<TextView>(R.id.tv_empName)
    }

    override fun getItemCount(): Int {

        return ticketStatus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.cb_empName.text = ticketStatus[position].tktpname
        // The recycled holder's old listener is detached first, so setting the box reports nothing.
        holder.cb_empName.setOnCheckedChangeListener(null)
        // Every bound row needs a non-null check_status, since the value is force-unwrapped here.
        if (ticketStatus[position].check_status!!) {
            holder.cb_empName.isChecked = true
        } else {
            holder.cb_empName.isChecked = false
        }
        holder.cb_empName.setOnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked) {
                // The position captured at bind time is sent, so the callback must look the item
                // up in its own copy of the list.
                iFilterInterface!!.onChecked(position, true, "Priority")

            } else {
                iFilterInterface!!.onChecked(position, false, "Priority")

            }
        }

    }

}
