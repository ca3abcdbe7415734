/*
 * Lists due-by filter options as radio buttons labelled with FDueName and checked from
 * check_status. Every click reports onChecked(position, true, "DueBy"). Selecting one option and
 * clearing the others is left to the receiver, which must update check_status and refresh the
 * list.
 */
package com.aldalia.hrxpert.TMS

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.GetFilterResponse
import com.aldalia.hrxpert.R
import java.util.ArrayList

class FilterDueByAdapter (val context:FilterDataActivity, var ticketStatus: ArrayList<GetFilterResponse.FilterDue>, var iInterface: IFilterInterface?) :
    RecyclerView.Adapter<FilterDueByAdapter.ViewHolder>() {
var iFilterInterface = iInterface;
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.filter_dueby, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return ticketStatus.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.rb_empName!!.text = ticketStatus[position].FDueName
        var check_status=ticketStatus[position].check_status;
        // As in the status list, a null check_status throws here.
        if(check_status!!) {
            holder.rb_empName!!.isChecked=true
        }else{
            holder.rb_empName!!.isChecked=false
        }
        // Unlike a checked-change listener, a click listener does not fire when isChecked is set
        // above, so the previous listener needs no detaching and is simply replaced.
        holder.rb_empName!!.setOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View?) {
                iFilterInterface!!.onChecked(position,true,"DueBy");


            }
        })

    }

    class ViewHolder(view: View)  : RecyclerView.ViewHolder(view) {
        var rb_empName: RadioButton? = null
        var tv_empName: TextView? = null
        var radio_embName: RadioGroup? = null
        val view =view
        init {
            radio_embName = view.findViewById(R.id.radio_embName)
            rb_empName = view.findViewById(R.id.rb_empName)
            tv_empName = view.findViewById(R.id.tv_empName)
        }
    }

}
