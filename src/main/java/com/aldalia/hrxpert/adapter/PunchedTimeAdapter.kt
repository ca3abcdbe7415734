/*
 * Shows punch records in a RecyclerView, one `inflate_punch` row per entry of `arrData`, with the
 * row's `txt_punch` text set from that entry's `punched` value. Each holder looks up its TextView
 * once when it is created, and each bind only sets the text.
 */
package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.LiveAttendanceModel
import com.aldalia.hrxpert.R
import java.util.Observable
import java.util.Observer

 class PunchedTimeAdapter (var context: Context ,var arrData:ArrayList<LiveAttendanceModel.Data.DtPuncnced> ):
    RecyclerView.Adapter<PunchedTimeAdapter.ViewHolderLive>(),Observer {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolderLive {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.inflate_punch, parent, false)
        return ViewHolderLive(view)
    }

    override fun onBindViewHolder(holder: ViewHolderLive, position: Int) {
        val item = arrData[position]

        holder.txt_punch!!.text = item.punched.toString()
    }

    class ViewHolderLive( val view: View) :
        RecyclerView.ViewHolder(view) {

        var txt_punch: TextView? = null

        init {

            txt_punch = view.findViewById<TextView>(R.id.txt_punch)

        }

    }

    override fun getItemCount(): Int {
        // The row count is read from `arrData` directly, so changes to that list only reach the
        // screen after the matching notify call.
        return arrData.size
    }

    override fun update(o: Observable?, arg: Any?) {

    }

}
