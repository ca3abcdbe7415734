/*
 * Draws one inflated row per feedback type, with the icon from its drawable id and the name, and
 * uses that same row for the dropdown list.
 */
package com.aldalia.hrxpert.adapter

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.ImageView
import android.widget.TextView
import com.aldalia.hrxpert.Models.FeedbackTypeModel
import com.aldalia.hrxpert.R

/**
 * Spinner rows (closed and dropped down alike) showing each feedback type's icon and name.
 */
class FeedbackTypeAdapter(context: Context, val layoutRes: Int, val arType: ArrayList<FeedbackTypeModel>) :
    ArrayAdapter<FeedbackTypeModel>(context, layoutRes, arType) {

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
        // A recycled convertView is reused. layoutRes must contain ivType and tvType, or the
        // lookups below return null and throw.
        val view = convertView ?: LayoutInflater.from(context).inflate(layoutRes, parent, false)
        // An icon of 0, the model's default, sets no image.
        view.findViewById<ImageView>(R.id.ivType).setImageResource(arType[position].icon)
        view.findViewById<TextView>(R.id.tvType).text = arType[position].type
        return view
    }

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View {
        // The dropdown reuses getView, so it inflates the same layoutRes.
        return getView(position, convertView, parent)
    }
}
