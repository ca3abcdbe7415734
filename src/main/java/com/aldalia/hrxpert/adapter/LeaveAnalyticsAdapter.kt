package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.LeaveAnalyticsModel
import com.aldalia.hrxpert.R

/**
 * The dashboard's leave balances, one row per leave type: the balance now, the balance to come
 * and the days applied for. The rows look the same whatever type the caller passes.
 */
class LeaveAnalyticsAdapter(var context: Context, var type: String, var model: LeaveAnalyticsModel) :
    RecyclerView.Adapter<LeaveAnalyticsAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_leave_analytics, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = model.data!!.leaveAnalytices!![position]
        holder.tvLeaveType.text = item.LeaveType
        holder.tvCurrent.text = item.Current
        holder.tvComing.text = item.Coming
        holder.tvApply.text = item.Apply
    }

    override fun getItemCount(): Int {
        return model.data?.leaveAnalytices?.size ?: 0
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvLeaveType = view.findViewById(R.id.tvLeaveType) as TextView
        val tvCurrent = view.findViewById(R.id.tvCurrent) as TextView
        val tvComing = view.findViewById(R.id.tvComing) as TextView
        val tvApply = view.findViewById(R.id.tvApply) as TextView
    }
}
