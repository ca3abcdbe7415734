package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.CheckUncheckModel
import com.aldalia.hrxpert.R

/**
 * One checkbox per day of a request. Ticking sets check on the caller's own list, which the caller
 * reads when it sends the days to cancel.
 */
class CancelLeaveAdapter(var context: Context, var arDates: ArrayList<CheckUncheckModel>) :
    RecyclerView.Adapter<CancelLeaveAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_cancel_date, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arDates[position]
        holder.cbDate.setOnCheckedChangeListener(null)
        holder.cbDate.text = item.date
        holder.cbDate.isChecked = item.check == true
        holder.cbDate.setOnCheckedChangeListener { _, checked -> item.check = checked }
    }

    override fun getItemCount(): Int {
        return arDates.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val cbDate = view.findViewById(R.id.cbDate) as CheckBox
    }
}
