/*
 * Shows staff rows in a RecyclerView, each row with a name and a checkbox. Each check or uncheck
 * is reported to an InterfaceEmployee callback with the row's position. Checked positions are kept
 * in a set inside the adapter, not in the data items, and every bind restores a recycled view's
 * checkbox from that set.
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.aldalia.hrxpert.Models.GetShareToResponse
import com.aldalia.hrxpert.R
import com.aldalia.hrxpert.interface_.InterfaceEmployee

import java.util.ArrayList

public class GetShareToAdapter(val context: Context, var arrData: ArrayList<GetShareToResponse.Staff>,var interfaceEm :InterfaceEmployee?) :
    RecyclerView.Adapter<GetShareToAdapter.ViewHolder>() {

    /**
     * Copied from interfaceEm on every bind. The listener reads this field, so a null callback
     * makes the listener throw when a box is toggled.
     */
    var interfaceEmployee: InterfaceEmployee? = null

    /**
     * Holds adapter positions, not item ids, and is the only record of which rows are checked.
     */
    private val checkedPositions = HashSet<Int>()

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        var cb_empName: CheckBox? = null
        var tv_empName: TextView? = null

        init {
            cb_empName = view.findViewById(R.id.cb_empName)
            tv_empName = view.findViewById(R.id.tv_empName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.inflate_getshare, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
          interfaceEmployee = interfaceEm


        var data = arrData.get(position)

        holder.tv_empName!!.text = data.tktempname
        // Cleared before isChecked is set, so restoring a recycled row's state does not fire the
        // previous row's listener and change the set or notify the callback.
        holder.cb_empName!!.setOnCheckedChangeListener(null)
        holder.cb_empName!!.isChecked = checkedPositions.contains(position)

        holder.cb_empName!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
            override fun onCheckedChanged(buttonView: CompoundButton?,isChecked: Boolean) {
                if (isChecked) {
                    // The set is updated before the callback runs, so the callback already sees
                    // the new checked state for this position.
                    checkedPositions.add(position)
                    interfaceEmployee!!.sendEmployee(position, true)
                } else {
                    checkedPositions.remove(position)
                    interfaceEmployee!!.sendEmployee(position, false)
                }
            }

        })

    }
}
