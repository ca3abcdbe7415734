/*
 * Builds one row per CheckInOutDetails entry, inflated with the activity. Each bind writes every
 * field and visibility, so reused holders never keep an earlier row's values.
 */
package com.aldalia.hrxpert.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.GetCheckInOutActivity
import com.aldalia.hrxpert.Models.GetCheckInOutResponse
import com.aldalia.hrxpert.R

/**
 * The user's check-ins and check-outs: date and time, which of the two (FlagStatus "1" in, "2"
 * out), the place and the remark.
 */
class GetCheckInOutAdapter(
    var activity: GetCheckInOutActivity,
    var arrData: ArrayList<GetCheckInOutResponse.CheckInOutDetails>
) : RecyclerView.Adapter<GetCheckInOutAdapter.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        return ViewHolder(LayoutInflater.from(activity).inflate(R.layout.inflate_check_in_out, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = arrData[position]
        // Column1 holds the date; two spaces separate it from Time.
        holder.tvDateTime.text = item.Column1 + "  " + item.Time
        // Only FlagStatus "1" reads as check-in. Any other value, null included, is shown as CHECK
        // OUT in the check_out colour.
        holder.tvFlag.text = if (item.FlagStatus == "1") "CHECK IN" else "CHECK OUT"
        holder.tvFlag.setTextColor(activity.resources.getColor(if (item.FlagStatus == "1") R.color.check_in else R.color.check_out))
        holder.tvLocation.text = item.Location
        // The remark line hides when Remarks is null or empty and is shown again for rows that
        // have one.
        holder.tvRemarks.visibility = if (item.Remarks.isNullOrEmpty()) View.GONE else View.VISIBLE
        holder.tvRemarks.text = item.Remarks
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val tvDateTime = view.findViewById(R.id.tvDateTime) as TextView
        val tvFlag = view.findViewById(R.id.tvFlag) as TextView
        val tvLocation = view.findViewById(R.id.tvLocation) as TextView
        val tvRemarks = view.findViewById(R.id.tvRemarks) as TextView
    }
}
