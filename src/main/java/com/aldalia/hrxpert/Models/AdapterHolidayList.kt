/*
 * Feeds a RecyclerView with holiday rows. onCreateViewHolder inflates one inflate_holiday row, and
 * ViewHolder looks up its three TextViews once. onBindViewHolder then fills those views from the
 * arrData entry at the given position, and getItemCount reports how many entries there are.
 */
package com.aldalia.hrxpert.Models

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.R
import java.util.Observable
import java.util.Observer

class AdapterHolidayList(var context: Context, var arrData: ArrayList<HolidayList.Data.Table>) :
    RecyclerView.Adapter<AdapterHolidayList.ViewHolder>(), Observer {

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        // The date must be non-null and at least four characters long, or the !! and substring
        // below throw; for example, a twelve-character date keeps its first eight characters.
        var data = arrData!![position]

        // Drop the last four characters (the year) from the date
        holder.txt_date.text = data.date!!.substring(0, data.date!!.length - 4)
        holder.txt_day.text = data.weekDays
        holder.txt_holiday.text = data.holiday
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        // attachToRoot is false because the RecyclerView adds the row to the parent itself.
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.inflate_holiday, parent, false)

        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var txt_date = view.findViewById<TextView>(R.id.txt_date)
        var txt_day = view.findViewById<TextView>(R.id.txt_day)
        var txt_holiday = view.findViewById<TextView>(R.id.txt_holiday)
    }

    override fun update(o: Observable?, arg: Any?) {
    }
}
