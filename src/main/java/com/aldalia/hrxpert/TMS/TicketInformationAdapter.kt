/*
 * Binds each GetTicketResposne.Dates entry to one row that shows the created, due and revised date
 * and time, plus the overdue day count. Each date string is parsed by getDate, turned back into
 * text with Date.toString, then reparsed and reformatted, so that one pattern yields both the date
 * part and the time part. Fields are read straight from arrData, so changes to the list show only
 * after the adapter is notified.
 */
package com.aldalia.hrxpert.TMS

import android.annotation.SuppressLint
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TicketInformationAdapter(val context: Context, var arrData: ArrayList<GetTicketResposne.Dates>) : RecyclerView.Adapter<TicketInformationAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TicketInformationAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.inflate_ticket_information, parent, false)
        return ViewHolder(v)
    }

    //this method returns the size of recyclerview
    override fun getItemCount(): Int {
        return arrData.size;
    }

    // this method binding the data on the list
    @SuppressLint("SimpleDateFormat")
    override fun onBindViewHolder(holder: TicketInformationAdapter.ViewHolder, position: Int) {

        // All three dates follow the same steps. The text must match "yyyy-MM-dd HH:mm:ss",
        // because a null from getDate is dereferenced below. A null field leaves its two views as
        // they are, except that a null revised date clears them.
        if (arrData!![position].tktcreateddate != null) {
            var ticketDate: Date? = this.getDate(arrData[position].tktcreateddate!!)
            // Date.toString writes the day name, month, day, time, zone name and year in English.
            // This pattern with Locale.US reads that text back into a Date.
            val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
            val inputTime = input.parse(ticketDate!!.toString())
            // The '=' in the pattern is not a pattern letter, so it is copied as literal text and
            // acts as a separator. For example, a time of 14:30:05 comes out after the date part
            // as ' = 14:30:05'.
            val format = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss")
            val dateStr = format.format(inputTime)
            // Splitting on '=' gives exactly two parts, since neither the date nor the time part
            // holds an '='. Trimming removes the spaces around it, so index 0 is the date and
            // index 1 is the time.
            var timeDate: List<String> = dateStr.split("=").map { it.trim() }
            holder.tv_date_ticket!!.text = timeDate[0]
            holder.tv_time_ticket!!.text = timeDate[1]
        }

        if (arrData!![position].tktduedate != null) {
            var ticketDate: Date? = this.getDate(arrData!![position].tktduedate!!)
            val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
            val inputTime = input.parse(ticketDate!!.toString())
            val format = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss")
            val dateStr = format.format(inputTime)
            var timeDate: List<String> = dateStr.split("=").map { it.trim() }
            holder.tv_expected_date!!.text = timeDate[0]
            holder.tv_expected_time!!.text = timeDate[1]
        }

        if (arrData!![position].Reviesed_Date != null) {
            var ticketDate: Date? = this.getDate(arrData!![position].Reviesed_Date!!)
            val input = SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US)
            val inputTime = input.parse(ticketDate!!.toString())
            val format = SimpleDateFormat("dd/MM/yyyy = HH:mm:ss")
            val dateStr = format.format(inputTime)
            var timeDate: List<String> = dateStr.split("=").map { it.trim() }
            holder.tv_revised_ticket!!.text = timeDate[0]
            holder.tv_revised_time!!.text = timeDate[1]
        } else {
            holder.tv_revised_ticket!!.text = ""
            holder.tv_revised_time!!.text = ""
        }

        if (arrData!![position].OverDueDays != null) {
            // OverDueDays is shown as given, without any parsing. A null value clears the view, so
            // a recycled row does not keep the previous count.
            holder.tv_no_date!!.text = arrData!![position].OverDueDays
        } else {
            holder.tv_no_date!!.text = ""
        }
    }

    /**
     * Parses text in the form year-month-day hour:minute:second, using the device's default locale
     * and time zone. It returns null instead of throwing when the start of the text does not
     * match, and any extra text after a matching start is ignored.
     */
    fun getDate(dateText: String): Date? {
        val format = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
        format.timeZone = TimeZone.getDefault()
        return try {
            format.parse(dateText)
        } catch (e: ParseException) {
            null
        }
    }

    //the class is holding the views of one list row
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tv_date_ticket = view.findViewById<TextView>(R.id.tv_date_ticket)
        var tv_time_ticket = view.findViewById<TextView>(R.id.tv_time_ticket)
        var tv_expected_date = view.findViewById<TextView>(R.id.tv_expected_date)
        var tv_expected_time = view.findViewById<TextView>(R.id.tv_expected_time)
        var tv_revised_ticket = view.findViewById<TextView>(R.id.tv_revised_ticket)
        var tv_revised_time = view.findViewById<TextView>(R.id.tv_revised_time)
        var tv_no_date = view.findViewById<TextView>(R.id.tv_no_date)
        var tv_no_time = view.findViewById<TextView>(R.id.tv_no_time)
    }
}
