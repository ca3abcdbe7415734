/*
 * Copies six text fields of each AttendanceChart item into the views of an inflate_my_attendance
 * row, with no formatting or colouring of its own.
 */
package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.MyAttendanceModelData
import com.aldalia.hrxpert.R

/**
 * The chosen month's attendance, one row per day: date and weekday, punch in and out, hours worked
 * and the day's status. The list is kept by reference, so the fragment refills it and notifies.
 */
class MyAttendanceAdapter(var context: Context, var arrData: ArrayList<MyAttendanceModelData.Data.AttendanceChart>) :
    RecyclerView.Adapter<MyAttendanceAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(context).inflate(R.layout.inflate_my_attendance, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // Every view is written on each bind, so a recycled row shows only this day's values.
        val item = arrData[position]
        holder.tvDate.text = item.Date
        holder.tvWeekDay.text = item.Weekdays
        holder.tvInTime.text = item.Punch_TimeIn
        holder.tvOutTime.text = item.Punch_Timeout
        holder.tvWorkingHours.text = item.TotalWorkingHours
        holder.tvStatus.text = item.AttNewStstus
    }

    /**
     * The row count follows arrData directly, so after changing the list the fragment must notify
     * the adapter.
     */
    override fun getItemCount(): Int {
        return arrData.size
    }

    /**
     * The six views are found once, when the holder is created; a cast throws at that point if an
     * id is missing from the layout or is not the expected view type.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDate = view.findViewById(R.id.tvDate) as TextView
        val tvWeekDay = view.findViewById(R.id.tvWeekDay) as TextView
        val tvInTime = view.findViewById(R.id.tvInTime) as TextView
        val tvOutTime = view.findViewById(R.id.tvOutTime) as TextView
        val tvWorkingHours = view.findViewById(R.id.tvWorkingHours) as TextView
        val tvStatus = view.findViewById(R.id.tvStatus) as TextView
    }
}
