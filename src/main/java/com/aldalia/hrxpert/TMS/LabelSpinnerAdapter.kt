/*
 * Shows model rows in a spinner: the base ArrayAdapter inflates the simple spinner layouts, and
 * both the closed view and each drop-down row pass through labelled, which replaces the text with
 * label(row).
 */
package com.aldalia.hrxpert.TMS

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.TextView

/**
 * Spinner adapter over model rows that have no readable toString(): each row shows label(row).
 */
open class LabelSpinnerAdapter<T>(context: Context, list: List<T>, private val label: (T) -> String?) :
    ArrayAdapter<T>(context, android.R.layout.simple_spinner_item, list) {

    init {
        // Without this, drop-down rows reuse the closed item layout.
        setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
    }

    override fun getView(position: Int, convertView: View?, parent: ViewGroup): View =
        labelled(super.getView(position, convertView, parent), position)

    override fun getDropDownView(position: Int, convertView: View?, parent: ViewGroup): View =
        labelled(super.getDropDownView(position, convertView, parent), position)

    /**
     * The cast holds because both platform layouts are a bare TextView; a null row throws at !!.
     */
    private fun labelled(view: View, position: Int): View {
        (view as TextView).text = label(getItem(position)!!)
        return view
    }
}
