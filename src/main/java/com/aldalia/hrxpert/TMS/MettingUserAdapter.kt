/*
 * Shows meeting user rows in a RecyclerView, one row per element of arrData, using the
 * inflate_metting_user layout. Each bind writes the entry's tktempname into the name view and its
 * tktrejectremarks into the details view. The adapter has no click handlers and no selection
 * state.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.GetTicketResposne
import com.aldalia.hrxpert.R

import java.util.ArrayList

/**
 * arrData is read on every count and bind, so replacing or changing it needs a notify call before
 * the list shows the change.
 */
public class MettingUserAdapter(val context: Context, var arrData: ArrayList<GetTicketResposne.MeetingUser>) :
    RecyclerView.Adapter<MettingUserAdapter.ViewHolder>() {

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tv_metting_name: TextView? = null
        var tv_metting_details: TextView? = null

        init {
            tv_metting_name = view.findViewById(R.id.tv_metting_name)
            tv_metting_details = view.findViewById(R.id.tv_metting_details)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.context)
                .inflate(R.layout.inflate_metting_user, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = arrData.get(position)

        // A null name or remark from the model shows as empty text, because TextView treats a null
        // text value as empty.
        holder.tv_metting_name!!.text = data.tktempname
        holder.tv_metting_details!!.text = data.tktrejectremarks
    }

}
