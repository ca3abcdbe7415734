/*
 * Receives the time picked in the dialog opened by ForOtherTicketMeetingTimeClickListener. It
 * stores the time in the shared Calendar and writes it as "HH:mm" to the owner's fragment, both to
 * its meeting-time label and to mettingTime.
 */
package com.aldalia.hrxpert.TMS

import android.app.TimePickerDialog
import android.widget.TimePicker

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale

class ForOtherTicketTimeSetListener(
    private val owner: ForOtherTicketMeetingTimeClickListener,
    private val cal: Calendar
) :
    TimePickerDialog.OnTimeSetListener {
    /**
     * The third argument is the picked minute; for example, choosing 9:05 gives HOUR_OF_DAY 9 and
     * MINUTE 5, so both targets get "09:05".
     */
    override fun onTimeSet(view: TimePicker?, hourOfDay: Int, hour: Int) {
        cal.set(Calendar.HOUR_OF_DAY, hourOfDay)
        cal.set(Calendar.MINUTE, hour)
        this.owner!!.fragment!!.tv_meetingTime!!.text = SimpleDateFormat("HH:mm", Locale.US).format(cal.time)
        owner.fragment!!.mettingTime = SimpleDateFormat("HH:mm", Locale.US).format(cal.time)
    }
}
