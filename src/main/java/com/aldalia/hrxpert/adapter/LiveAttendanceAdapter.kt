/*
 * Binds the day rows from arrData; each row can hold a horizontal strip of punch times, which gets
 * a new PunchedTimeAdapter on every bind.
 */
package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.LiveAttendanceModel
import com.aldalia.hrxpert.R

/**
 * One row per day of the month: date and weekday, in and out times, hours worked, and the day's
 * punches (PunchedTimeAdapter) when showPunch is set. The list is kept by reference, so the
 * fragment refills it and notifies.
 */
class LiveAttendanceAdapter(var context: Context, var arrData: ArrayList<LiveAttendanceModel.Data>) :
    RecyclerView.Adapter<LiveAttendanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val holder = ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_live_attendance, parent, false))
        // The strip's horizontal layout manager is set once per holder here, so each bind only has
        // to swap the adapter.
        holder.rvPunches.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
        return holder
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrData[position]
        // Date is nullable and not a String, so a missing date passes null to setText and shows as
        // empty text.
        holder.tvDate.text = item.Date?.toString()
        holder.tvWeekDay.text = item.WeekDays
        holder.tvInTime.text = item.InTime
        holder.tvOutTime.text = item.OutTime
        holder.tvWorkingHours.text = item.TotalWorkingHour
        val punches = item.dtPuncnced
        // The strip shows only when showPunch is true and the day has at least one punch, and a
        // null showPunch counts as false. Every other case hides the strip explicitly, because a
        // recycled holder may still show the previous day's punches.
        if (item.showPunch == true && punches != null && punches.size > 0) {
            holder.rvPunches.visibility = View.VISIBLE
            holder.rvPunches.adapter = PunchedTimeAdapter(context, punches)
        } else {
            holder.rvPunches.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate = view.findViewById(R.id.tvDate) as TextView
        val tvWeekDay = view.findViewById(R.id.tvWeekDay) as TextView
        val tvInTime = view.findViewById(R.id.tvInTime) as TextView
        val tvOutTime = view.findViewById(R.id.tvOutTime) as TextView
        val tvWorkingHours = view.findViewById(R.id.tvWorkingHours) as TextView
        val rvPunches = view.findViewById(R.id.rvPunches) as RecyclerView
    }
}
