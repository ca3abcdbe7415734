/*
 * A RecyclerView adapter that shows a list of tickets and can narrow them by a search text.
 * appData holds the full list, and appFilterData is the list actually shown. appFilterData starts
 * as the same list object and is replaced each time the filter publishes a result. Row taps are
 * passed to the click interface with the row's index in appData and a tag that says which part of
 * the row was tapped. The value of from decides whether the status icon is hidden.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Filter
import android.widget.Filterable
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.content.res.AppCompatResources
import androidx.core.graphics.drawable.DrawableCompat
import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.GetTicketsModule
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.interface_.InterfaceTmsClick

import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale
import java.util.TimeZone

class TmsMainAdapter(
    var context: Context,
    var appData: ArrayList<GetTicketsModule.Tickets>,
    var interfaceTms: InterfaceTmsClick?,
    var from: String
) : RecyclerView.Adapter<TmsMainAdapter.ViewHolder>(), Filterable {
    /**
     * Stays null until the first bind, which copies interfaceTms into it, so the click listeners
     * use the callback present at bind time. If that callback is null, the !! throws when a row is
     * tapped.
     */
    var interfaceTmsClick: InterfaceTmsClick? = null
    /**
     * This is the same object as appData, not a copy, and an empty search sets it back to that
     * object.
     */
    var appFilterData: ArrayList<GetTicketsModule.Tickets> = appData
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): TmsMainAdapter.ViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.inflate_tms_adapter, parent, false)
        return ViewHolder(view);
    }

    override fun getItemCount(): Int {
        return appFilterData.size
    }

    /**
     * Parses the whole "yyyy-MM-dd HH:mm:ss" pattern in the default locale and time zone, with a
     * new formatter on each call. Text that does not match yields null, not an exception.
     */
    fun String.getDate(): Date? {
        return try {
            val sdf = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault())
            sdf.timeZone = TimeZone.getDefault()
            sdf.parse(this)
        } catch (e: ParseException) {
            null
        }
    }

    override fun onBindViewHolder(holder: TmsMainAdapter.ViewHolder, position: Int) {
        interfaceTmsClick = interfaceTms
        val appDataSet: GetTicketsModule.Tickets = appFilterData[position]
        holder.tv_tms_name!!.text = appDataSet.tktclientname
        holder.tv_tms_ticketId!!.text = appDataSet.tktenquiryno
        // Flag 0 is the legacy HTML mode, so markup in the subject is rendered as styled text.
        holder.tv_tms_details!!.text = Html.fromHtml(appDataSet.tktsubject, 0)
        holder.tv_tms_date!!.text = appDataSet.OverDueDays.toString()

        // For these three sources the icon is hidden, though its image is still chosen below.
        if (from == "Metting" || from == "Shared" || from == "MyTeam") {
            holder.iv_ticketStatus!!.visibility = View.GONE
        }
        try {
            // Only the value "1" shows the unread icon, and any other value shows the plain eye. A
            // null value throws at !!, and the catch leaves the image the view already had.
            if (appDataSet.tktisread!!.toString() == "1") {
                holder.iv_ticketStatus!!.setImageResource(R.drawable.eye_unread_icon)
            } else {
                holder.iv_ticketStatus!!.setImageResource(R.drawable.eye_icon)
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        try {
            // The same rounded drawable is wrapped and tinted, with the ticket's colour string or
            // with gray. A string that Color.parseColor cannot read, such as a missing '#',
            // throws, and the catch leaves the previous background.
            if (appDataSet.tktcolor != null) {
                val background =
                    AppCompatResources.getDrawable(context, R.drawable.rounded_corner_orange)
                val wrapDrawable: Drawable = DrawableCompat.wrap(background!!)
                DrawableCompat.setTint(
                    wrapDrawable,
                    Color.parseColor(appDataSet.tktcolor!!)
                )
                holder.ll_date!!.background = wrapDrawable
            } else {
                val background =
                    AppCompatResources.getDrawable(context, R.drawable.rounded_corner_orange)
                val wrapDrawable: Drawable = DrawableCompat.wrap(background!!)
                DrawableCompat.setTint(
                    wrapDrawable,
                    context.getColor(R.color.gray)
                )
                holder.ll_date!!.background = wrapDrawable
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        try {
            // Clearing the text first keeps a recycled row from showing an old due date when this
            // ticket has none or parsing fails.
            holder.tv_tms_dueDate!!.text = ""
            if (appDataSet.tktduedate != null) {
                // The raw due date is parsed as "yyyy-MM-dd HH:mm:ss", and the resulting Date's
                // toString() text is parsed back with the matching pattern. If the raw value does
                // not parse, getDate() returns null, the !! throws, and the catch leaves the
                // due-date text empty.
                val timeStamp =
                    SimpleDateFormat("EEE MMM dd HH:mm:ss zzzz yyyy", Locale.US).parse(appDataSet.tktduedate!!.getDate()!!.toString())
                // Uses a 12-hour clock, so a due time of 14:30 gives "02:30 PM" after the "=". The
                // split below drops that time part.
                val timeFormat = SimpleDateFormat("dd-MM-yyyy = hh:mm aa").format(timeStamp)

                // only the date part before "=" is shown
                val dateTime = timeFormat.split("=").map { it.trim() }
                holder.tv_tms_dueDate!!.text = dateTime[0]
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }


        holder.ll_tms_view!!.setOnClickListener {
            // The receivers look the row up in their unfiltered list (appData), so its index there
            // is reported, not the position in the filtered list.
            interfaceTmsClick!!.onClick(appData.indexOf(appDataSet), "main")
        }

        // The status area reports the same index as a row tap, but with the tag "ticket".
        holder.ll_ticketStatus!!.setOnClickListener {
            interfaceTmsClick!!.onClick(appData.indexOf(appDataSet), "ticket")
        }

    }


    /**
     * Looks up each child view once per inflated row. A view whose id is missing from the layout
     * stays null and makes the !! in onBindViewHolder throw.
     */
    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view = view
        var ll_tms_view: LinearLayout? = view.findViewById(R.id.ll_view)
        var tv_tms_name: TextView? = view.findViewById(R.id.tv_tms_name)
        var tv_tms_ticketId: TextView? = view.findViewById(R.id.tv_tms_ticketId)
        var tv_tms_details: TextView? = view.findViewById(R.id.tv_tms_details)
        var tv_tms_date: TextView? = view.findViewById(R.id.tv_tms_date)
        var tv_tms_dueDate: TextView? = view.findViewById(R.id.tv_tms_dueDate)
        var iv_ticketStatus: ImageView? = view.findViewById(R.id.iv_ticketStatus)
        var ll_date: LinearLayout? = view.findViewById(R.id.ll_date)
        var ll_ticketStatus: LinearLayout? = view.findViewById(R.id.ll_ticketStatus)


    }

    override fun getFilter(): Filter {
        return object : Filter() {
            override fun performFiltering(constraint: CharSequence?): FilterResults {
                // A null constraint becomes the text "null" here, not an empty string.
                val searchChar = constraint.toString()
                val filteredList: ArrayList<GetTicketsModule.Tickets>
                if (searchChar.isEmpty()) {
                    filteredList = appData
                } else {
                    val resultList = ArrayList<GetTicketsModule.Tickets>()
                    for (row in appData) {

                        // Rows with no tktempname are never matched. For the rest, a row matches
                        // when its employee name, subject or id contains the search text, ignoring
                        // case. For example, "Ab" matches the name "Zabc" because both become
                        // lowercase. Checking stops at the first field that matches.
                        if (row.tktempname != null) {
                            if (row.tktempname!!.lowercase(Locale.getDefault()).contains(
                                    searchChar.lowercase(Locale.getDefault())
                                ) ||
                                row.tktsubject!!.lowercase(Locale.getDefault())
                                    .contains(searchChar.lowercase(Locale.getDefault())) ||
                                row.tktid!!.toString().lowercase(Locale.getDefault())
                                    .contains(searchChar.lowercase(Locale.getDefault()))
                            ) {
                                resultList.add(row)
                            }
                        }
                    }
                    filteredList = resultList
                }
                val filterResults = FilterResults()
                filterResults.values = filteredList
                return filterResults
            }

            override fun publishResults(constraint: CharSequence?, results: FilterResults?) {

                // This runs on the main thread after performFiltering. Its values are always the
                // list built above, and notifyDataSetChanged binds every row again from it.
                appFilterData = results?.values as ArrayList<GetTicketsModule.Tickets>
                notifyDataSetChanged()
            }
        }
    }
}
