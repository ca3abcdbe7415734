/*
 * Shows ticket status filter options as a list of checkboxes, each labelled with tktsname and
 * ticked from check_status. Toggling a box calls IFilterInterface.onChecked with the bound
 * position, the new state and the tag "Status". The adapter never writes check_status itself, so
 * the receiver must update the list for a toggle to survive rebinding.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.GetFilterResponse
import com.aldalia.hrxpert.R
import java.util.ArrayList

class FilterDataAdapter (val context: Context, var ticketStatus: ArrayList<GetFilterResponse.TicketStatus>, var iInterface: IFilterInterface?) :
    RecyclerView.Adapter<FilterDataAdapter.ViewHolder>() {
/**
 * The listener calls this with !!, so a null interface throws on the first toggle.
 */
var iFilterInterface = iInterface;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inflate_filter, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return ticketStatus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.tv_empName!!.text = ticketStatus[position].tktsname
        // The recycled holder's old listener is detached first, so setting the box reports nothing.
        holder.cb_empName!!.setOnCheckedChangeListener(null)
        var check_status=ticketStatus[position].check_status;
        // check_status must be non-null for every item, because a null value throws here.
        if(check_status!!) {
            holder.cb_empName!!.isChecked=true
        }else{
            holder.cb_empName!!.isChecked=false
        }
        // Attached only after the box state is set, so only user toggles reach the callback, never
        // the binding itself.
        holder.cb_empName!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
            override fun onCheckedChanged(button: CompoundButton?, isChecked: Boolean) {
                if(isChecked){
                    iFilterInterface!!.onChecked(position,true,"Status");
                }else{
                    iFilterInterface!!.onChecked(position, false,"Status");
                }
            }
        })

    }

    class ViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        var cb_empName: CheckBox? = null
        var tv_empName: TextView? = null
        val view =view
            init {
            cb_empName = view.findViewById(R.id.cb_empName)
            tv_empName = view.findViewById(R.id.tv_empName)
        }
    }

}
