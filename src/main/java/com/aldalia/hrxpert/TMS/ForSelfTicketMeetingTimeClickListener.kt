/*
 * On click, opens a 24-hour time picker preset to the current hour and minute. It shares a fresh
 * Calendar with ForSelfTicketTimeSetListener, which writes the chosen time back to this listener's
 * fragment.
 */
package com.aldalia.hrxpert.TMS

import android.app.TimePickerDialog
import android.view.View

import java.util.Calendar

class ForSelfTicketMeetingTimeClickListener(val fragment: ForSelfTicketFragment) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        val cal = Calendar.getInstance()
        val timeSetListener = ForSelfTicketTimeSetListener(this, cal)
        // The fragment must be attached, because its activity is force-unwrapped as the dialog
        // context.
        TimePickerDialog(
            fragment.activity!!, timeSetListener, cal.get(Calendar.HOUR_OF_DAY),
            cal.get(Calendar.MINUTE), true
        ).show()
    }
}
