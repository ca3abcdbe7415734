/*
 * Shows strings in a RecyclerView, each row a checked checkbox beside a text label, and the value
 * of from decides how a row reacts. With ForSelf, unchecking a box sends that position to the
 * IFilterInterface. With conversaction, the box cannot be clicked and tapping the label sends the
 * position instead. Both paths pass false and the tag Status. Any other value of from leaves rows
 * without handlers.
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

public class ImageShowAdapter(val context: Context,var from:String, var arrData: ArrayList<String>, var iInterface: IFilterInterface?) :
    RecyclerView.Adapter<ImageShowAdapter.ViewHolder>() {

    /**
     * The listeners read this field, so a null interface makes them throw when triggered.
     */
    var iFilterInterface = iInterface

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {
        var cb_imageName: CheckBox? = null
        var tv_imageName: TextView? = null

        init {
            cb_imageName = view.findViewById(R.id.cb_imageName)
            tv_imageName = view.findViewById(R.id.tv_imageName)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        var view =
            LayoutInflater.from(parent.context).inflate(R.layout.inflate_image, parent, false)
        return ViewHolder(view)
    }

    override fun getItemCount(): Int {
        return arrData.size
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        var data = arrData.get(position)

        holder.tv_imageName!!.text = data
        // Every bind sets the row to checked, so an unchecked state is not kept once a view is
        // rebound.
        holder.cb_imageName!!.isChecked = true

        // Compared ignoring case, so forself or FORSELF also takes this branch.
        if(from.equals("ForSelf",ignoreCase = true)) {
            holder.cb_imageName!!.visibility = View.VISIBLE
            holder.cb_imageName!!.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener {
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    if (!isChecked) {
                        // Only unchecking is reported; checking a box again sends nothing.
                        iFilterInterface!!.onChecked(position, false, "Status")
                    }
                }
            })
        }
        else if(from.equals("conversaction",ignoreCase = true))
        {
            // Taps on the box are blocked, so the label's click listener below is the only trigger
            // in this mode.
            holder.cb_imageName!!.isClickable = false

            holder.tv_imageName!!.setOnClickListener(object : View.OnClickListener {
                override fun onClick(p0: View?) {
                    iFilterInterface!!.onChecked(position, false, "Status")
                }

            })
        }
    }
}
