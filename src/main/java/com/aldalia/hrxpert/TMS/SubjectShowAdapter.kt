/*
 * Shows each string of arrData as a row whose checkbox starts ticked, and reports an unticking
 * through the ISubjectInterface given at construction. The adapter only notifies: arrData is not
 * changed here, so removing the row is left to whoever receives onSubjectChecked.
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

import com.aldalia.hrxpert.R

import java.util.ArrayList

class SubjectShowAdapter(val context: Context, var from: String, var arrData: ArrayList<String>, var iInterface: ISubjectInterface?) :
    RecyclerView.Adapter<SubjectShowAdapter.ViewHolder>() {

    /**
     * Set from the constructor's iInterface, and called by the checkbox listener. If it is null,
     * unticking a box throws at the !! in onBindViewHolder.
     */
    var iFilterInterface: ISubjectInterface? = iInterface

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SubjectShowAdapter.ViewHolder {

        val v = LayoutInflater.from(parent.context).inflate(R.layout.inflate_image, parent, false)
        return ViewHolder(v)
    }

    //this method returns the size of recyclerview
    override fun getItemCount(): Int {
        return arrData.size
    }

    // this method binding the data on the list
    override fun onBindViewHolder(holder: SubjectShowAdapter.ViewHolder, position: Int) {
        holder.tv_imageName.setText(arrData[position])
        // The tick is set before the new listener is attached, so setting it does not fire that
        // listener. A recycled row's old listener only acts on false, so a change to true is
        // ignored there too.
        holder.cb_imageName!!.isChecked = true
        holder.cb_imageName!!.visibility = View.VISIBLE

        holder.cb_imageName!!.setOnCheckedChangeListener(CompoundButton.OnCheckedChangeListener { buttonView, isChecked ->
            if (isChecked == false) {
                iFilterInterface!!.onSubjectChecked(position, false,"Status")
            }
        })
    }

    //the class is holding the views of one list row
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var tv_imageName = view.findViewById<TextView>(R.id.tv_imageName)
        var cb_imageName = view.findViewById<CheckBox>(R.id.cb_imageName)
    }
}
