/*
 * Drives the out-duty screens the way a user would and checks both what the screens show and what
 * the replacement server records. The helpers build on one another. `mine` logs in employee 101
 * and opens the requests screen on a tab, and `applied` seeds a saved request straight through the
 * service. `applyDelhiToJaipur` fills and saves the apply form, and `decide` brings manager 100 to
 * one pending row. The server's request list is shared state, so tests set `status` on it directly
 * and then read it back. Each test starts from seeded requests and logs in before any screen is
 * opened.
 */
package com.aldalia.hrxpert

import android.app.Activity
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyOutDutyRequestActivity
import com.aldalia.hrxpert.Activity.CancelOutDutyActivity
import com.aldalia.hrxpert.Activity.OutDutyRequestActivity
import com.aldalia.hrxpert.Activity.OutDutyTrackerActivity
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectOutDutyTrackerFragment
import com.google.android.material.tabs.TabLayout
import hrserver.dmy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Out-duty jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class OutDutyJobsTest : ServerTest() {
    /**
     * Three days after today, so each run works with dates relative to the clock. The apply and
     * cancel flows all start from this day.
     */
    private val day: LocalDate = LocalDate.now().plusDays(3)
    /**
     * Turns the ISO form yyyy-MM-dd into yyyy/MM/dd, the slash form the service fields and the
     * cancel screen's day labels use.
     */
    private fun ymd(d: LocalDate) = d.toString().replace('-', '/')

    private fun click(a: Activity, id: Int) = a.findViewById<View>(id).performClick()
    /**
     * Confirms the most recent dialog, which must be an AppCompat AlertDialog, by pressing its
     * positive button.
     */
    private fun yes() = (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()

    /** Asha's requests screen (as the program starts it) on tab [tab]. */
    private fun mine(tab: Int = 0): OutDutyRequestActivity {
        login("101", "Asha Rao")
        // The tab is selected after the activity is open, so the returned screen already shows the
        // chosen list.
        return open(OutDutyRequestActivity::class.java).also { tab(it, tab) }
    }

    /** asha's out duty of [days] days from [day], applied as the apply screen sends it. */
    private fun applied(days: Long = 1, from: LocalDate = day) = callService("SaveOutDuty", mapOf("UserId" to "101", "CompanyId" to "1",
        "FromDate" to ymd(from), "ToDate" to ymd(from.plusDays(days - 1)), "Remark" to "Client visit", "Id" to "", "FromPlace" to "Delhi",
        "ToPlace" to "Pune", "TimeIn" to "09:00", "TimeOut" to "18:00", "CityOrigin" to "Delhi", "Days" to "$days"))

    /** Asha's apply screen, from her requests, filled for Delhi to Jaipur from [day] to [to], 09:30 to 17:00, and saved. */
    private fun applyDelhiToJaipur(to: LocalDate): ApplyOutDutyRequestActivity {
        val start = mine()
        // The apply screen is reached from the requests screen rather than opened directly, so
        // `next(start)` can pick it up as the started activity.
        click(start, R.id.btnApplyoutDuty)
        val a = next(start) as ApplyOutDutyRequestActivity
        idleUntil { a.backDateNoOfRequest != null } // the date limits have arrived
        fill(a, R.id.edit_fromplace to "Delhi", R.id.edit_toplace to "Jaipur", R.id.edit_cityOfOrigin to "Delhi", R.id.edit_Remark to "Site survey")
        // Dates and times are set through their pickers rather than typed, so the screen's own
        // formatting produces the values that are sent.
        pick(a.findViewById(R.id.edit_fromdate), day); pick(a.findViewById(R.id.edit_todate), to)
        time(a.findViewById(R.id.edit_inTime), 9, 30); time(a.findViewById(R.id.edit_outTime), 17, 0)
        click(a, R.id.btnSave)
        // The screen finishes only after a successful save, so this wait also proves the save went
        // through.
        idleUntil { a.isFinishing }
        return a
    }

    @Test fun applyForAnOutDuty() {
        val a = applyDelhiToJaipur(day.plusDays(1))
        // `single()` fails unless exactly one request is stored, which rules out a double save.
        val r = server.requests.single()
        // The server keeps From and To in ISO form even though the form showed them as
        // day/month/year.
        assertEquals(listOf(day.toString(), day.plusDays(1).toString(), "Delhi", "Jaipur", "09:30", "17:00", "Delhi"),
            listOf("From", "To", "FromPlace", "ToPlace", "TimeIn", "TimeOut", "CityOrigin").map { r[it] })
        // the requests screen opens on Pending with the new request; Ravi's approvals list it too
        val list = next(a) as OutDutyRequestActivity
        // Tab position 1 is the Pending tab, which is where the requests screen lands after a
        // save.
        assertEquals(1, list.findViewById<TabLayout>(R.id.tabs_main).selectedTabPosition)
        assertEquals(listOf("Delhi - Jaipur", "${dmy(day)} - ${dmy(day.plusDays(1))}", "09:30 - 17:00", "Site survey", "Pending"),
            texts(row(list<PendingOutDutyRequestFragment>(list)), R.id.tvplace, R.id.tvdate, R.id.tv_time, R.id.tvpurpose, R.id.tvStatuS))
        // Switching user mid-test shows the same stored request from the manager's side.
        login("100", "Ravi Mehta")
        val t = open(OutDutyTrackerActivity::class.java).also { tab(it, 1) }
        // The tracker row shows the name, two spaces, then the employee code in parentheses.
        assertEquals("Asha Rao  (E0101)", text(row(list<PendingOutDutyTrackerFragment>(t)), R.id.tvName))
    }

    /**
     * The added qualifier runs the app in an Arabic (Egypt) configuration, whose digits differ
     * from ASCII, and the stored From, TimeIn and TimeOut must still be plain ASCII.
     */
    @Test @Config(qualifiers = "+ar-rEG") fun inALanguageWithOtherDigitsTheRequestKeepsAsciiDigits() {
        applyDelhiToJaipur(day)
        assertEquals(listOf(day.toString(), "09:30", "17:00"), server.requests.single().let { r -> listOf("From", "TimeIn", "TimeOut").map { r[it] } })
    }

    @Test fun anEmptyFieldOrAnOverlapSavesNothing() {
        // The seeded request covers `day` alone, which is the same day the form asks for further
        // down.
        applied()
        login("101", "Asha Rao")
        val a = open(ApplyOutDutyRequestActivity::class.java)
        fill(a, R.id.edit_fromplace to "Delhi", R.id.edit_cityOfOrigin to "Delhi", R.id.edit_Remark to "Audit")
        // To Place is still empty, so the save is refused with a toast before anything is sent.
        click(a, R.id.btnSave)
        assertEquals("To Place is required", ShadowToast.getTextOfLatestToast())
        // The dates are typed as day/month/year strings straight into the fields, and the out time
        // is left empty on purpose.
        fill(a, R.id.edit_toplace to "Agra", R.id.edit_fromdate to dmy(day), R.id.edit_todate to dmy(day), R.id.edit_inTime to "10:00")
        click(a, R.id.btnSave)
        assertEquals("Out Time is required", ShadowToast.getTextOfLatestToast())
        // The one SaveOutDuty call is the seeding call from `applied`, so neither refused save
        // reached the server.
        assertEquals(1, server.calls.count { it.first == "EssService/SaveOutDuty" })
        // the server turns down a day already applied for; the form stays
        fill(a, R.id.edit_outTime to "12:00")
        click(a, R.id.btnSave)
        idleUntil { ShadowToast.getTextOfLatestToast() == "Out duty already applied for these dates" }
        // The request count stays at one and the form stays open after the server refuses the
        // overlapping days.
        assertEquals(1 to false, server.requests.size to a.isFinishing)
    }

    @Test fun myRequestsRemarksDeleteAndFilter() {
        // Two one-day requests five days apart. The first is marked with status 1, which the list
        // shows as Approved.
        applied(); applied(from = day.plusDays(5)); server.requests[0].status = 1
        val a = mine()
        val rv = list<AllOutDutyRequestFragment>(a)
        // Rows are split by their status text, and `single()` on each side proves there is exactly
        // one pending row and one approved row, whatever their order.
        val (pending, approved) = rows(rv, 2).partition { text(it, R.id.tvStatuS) == "Pending" }.let { it.first.single() to it.second.single() }
        assertEquals("${dmy(day.plusDays(5))} - ${dmy(day.plusDays(5))}", text(pending, R.id.tvdate))
        // Only a pending row offers delete.
        assertEquals(View.VISIBLE to View.GONE, pending.itemView.findViewById<View>(R.id.rlDelete).visibility to approved.itemView.findViewById<View>(R.id.rlDelete).visibility)
        pending.itemView.findViewById<View>(R.id.llRemark1).performClick()
        assertEquals("Client visit", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)), R.id.tvRemark1))
        // Delete asks for confirmation first, and the stored list shrinks only after the positive
        // button is pressed.
        pending.itemView.findViewById<View>(R.id.rlDelete).performClick(); yes()
        idleUntil { server.requests.size == 1 }
        // The one row left in the list is the approved request.
        assertEquals("Approved", text(row(rv), R.id.tvStatuS))
        // the date filter: nothing applied in January 2031
        click(a, R.id.ivCalendar)
        val f = ShadowDialog.getLatestDialog()
        pick(f.findViewById(R.id.tvFromDate), LocalDate.of(2031, 1, 1)); pick(f.findViewById(R.id.tvToDate), LocalDate.of(2031, 1, 31))
        f.findViewById<View>(R.id.btnApply).performClick()
        // The empty-state image sits beside the list in the list's parent layout, not inside the
        // RecyclerView.
        val none = (rv.parent as View).findViewById<View>(R.id.ivNoData)
        // The wait passes only when the filter's end date has gone out in slash form and the
        // screen has swapped the list for the empty image.
        idleUntil { server.calls.last().second["ToDate"] == "2031/01/31" && none.isShown && !rv.isShown }
    }

    @Test fun updateAPendingOutDuty() {
        applied()
        val list = mine(1)
        // Tapping a pending row opens the apply screen in edit mode.
        row(list<PendingOutDutyRequestFragment>(list)).itemView.performClick()
        val a = next(list) as ApplyOutDutyRequestActivity
        val ids = listOf(R.id.edit_fromplace, R.id.edit_toplace, R.id.edit_fromdate, R.id.edit_todate, R.id.edit_inTime, R.id.edit_outTime,
            R.id.edit_cityOfOrigin, R.id.edit_Remark, R.id.btnSave)
        // Every field comes back filled from the stored request, and the save button reads Update
        // instead of its new-request label.
        assertEquals(listOf("Delhi", "Pune", dmy(day), dmy(day), "09:00", "18:00", "Delhi", "Client visit", "Update"),
            ids.map { a.findViewById<TextView>(it).text.toString() })
        fill(a, R.id.edit_toplace to "Agra", R.id.edit_Remark to "Plant visit")
        click(a, R.id.btnSave)
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The update replaces the first remark's text and leaves the status at 0, which is
        // pending.
        assertEquals(listOf("Agra", "Plant visit", 0), listOf(r["ToPlace"], r.remarks[0].text, r.status))
    }

    /** Ravi opens his team's out duties and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, prompt: String): OutDutyTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(OutDutyTrackerActivity::class.java)
        val v = row(list<AllOutDutyTrackerFragment>(a))
        assertEquals(listOf("Asha Rao  (E0101)", "Delhi - Pune", "Pending", "${dmy(day)}  ${dmy(day)}", "09:00  18:00"),
            texts(v, R.id.tvName, R.id.tvPlace, R.id.tvtstatus, R.id.tvddate, R.id.ttvTime))
        // The approve and reject actions show only while the request is pending.
        assertEquals(View.VISIBLE, v.itemView.findViewById<View>(R.id.linearLayoutAction).visibility)
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(prompt, d.findViewById<TextView>(R.id.tvRemarkMessage).text.toString())
        d.findViewById<View>(R.id.llSend).performClick()
        // Sending with an empty remark is refused, and the status is left at 0.
        assertEquals("Please write something in remarks", ShadowToast.getTextOfLatestToast())
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        // The decision is stored asynchronously, so the test waits for the status to leave 0
        // before reading the remarks.
        idleUntil { server.requests[0].status != 0 }
        // The manager's remark is appended last and carries the manager's user id.
        assertEquals(listOf("100", "Checked"), server.requests[0].remarks.last().let { listOf(it.userId, it.text) })
        return a
    }

    @Test fun managerApprovesATeamOutDuty() {
        val a = decide(R.id.ivApprove, "Add Remark to Approve")
        // Approving stores status 1.
        assertEquals(1, server.requests[0].status)
        val rv = list<AllOutDutyTrackerFragment>(a)
        // The `?.` allows for row 0 being unbound while the list rebinds after the reply.
        idleUntil { rv.findViewHolderForAdapterPosition(0)?.let { text(it, R.id.tvtstatus) } == "Approved" }
        assertEquals(View.GONE, row(rv).itemView.findViewById<View>(R.id.linearLayoutAction).visibility)
        // `mine(2)` logs employee 101 back in and opens the Approved tab, where the same request
        // now appears.
        assertEquals("Approved", text(row(list<ApprovedOutDutyRequestFragment>(mine(2))), R.id.tvStatuS))
    }

    @Test fun managerRejectsATeamOutDuty() {
        val a = decide(R.id.ivReject, "Add Remark to Reject")
        // Rejecting stores status 2.
        assertEquals(2, server.requests[0].status)
        // Tab 3 holds the rejected entries on both the tracker and the requests screen.
        tab(a, 3)
        assertEquals("Rejected", text(row(list<RejectOutDutyTrackerFragment>(a)), R.id.tvtstatus))
        val v = row(list<RejectOutDutyRequestFragment>(mine(3)))
        // A rejected request offers no delete.
        assertEquals("Rejected" to View.GONE, text(v, R.id.tvStatuS) to v.itemView.findViewById<View>(R.id.rlDelete).visibility)
    }

    /** Asha's approved out duty of three days, opened on the cancel screen from her Approved tab. */
    private fun cancelScreen(): CancelOutDutyActivity {
        // The approved three-day request spans `day` to `day` plus two, so the cancel screen lists
        // three days.
        applied(3); server.requests[0].status = 1
        val list = mine(2)
        row(list<ApprovedOutDutyRequestFragment>(list)).itemView.performClick()
        return next(list) as CancelOutDutyActivity
    }

    @Test fun cancelDaysOfAnApprovedOutDuty() {
        val a = cancelScreen()
        // The header shows the range as two day/month/year dates joined by a hyphen with no
        // spaces.
        assertEquals("${dmy(day)}-${dmy(day.plusDays(2))}", a.findViewById<TextView>(R.id.tvDate).text.toString())
        assertEquals("Client visit", text(row(a.findViewById(R.id.recyclerViewRemark)), R.id.tvRemark1))
        val rv = a.findViewById<RecyclerView>(R.id.recyclerViewOne)
        val days = rows(rv, 3).map { it.itemView.findViewById<CheckBox>(R.id.cbDate) }
        // One checkbox per day, each labelled with the slash form of its date, in order.
        assertEquals((0L..2).map { ymd(day.plusDays(it)) }, days.map { it.text.toString() })
        click(a, R.id.btnSave)
        // Saving with no day checked is refused before the remark is checked.
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast())
        days[1].performClick()
        click(a, R.id.btnSave)
        // With a day checked, the missing remark is the next refusal.
        assertEquals("Fill Remark", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.edtRemarkCancel).setText("Back early")
        click(a, R.id.btnSave)
        idleUntil { a.isFinishing }
        // Only the middle day, `day` plus one, is recorded as cancelled, in ISO form.
        assertEquals(day.plusDays(1).toString(), server.requests[0]["Cancelled"])
        assertEquals("Back early", server.requests[0].remarks.last().text)
    }

    @Test fun cancelAllDaysOfAnApprovedOutDuty() {
        val a = cancelScreen()
        a.findViewById<EditText>(R.id.edtRemarkCancel).setText("Trip called off")
        // Cancel-all asks for confirmation, and the positive button sends it.
        click(a, R.id.btnCancelAll); yes()
        idleUntil { a.isFinishing }
        // The Cancelled field holds comma-separated days, three here because the request spanned
        // three days.
        assertEquals(3, server.requests[0]["Cancelled"].split(',').size)
        // nothing is left to cancel
        row(list<ApprovedOutDutyRequestFragment>(mine(2))).itemView.performClick()
        // With every day cancelled, tapping the approved row shows this toast instead of opening
        // the cancel screen.
        assertEquals("No Action can be performed on Rejected/Approved Leaves", ShadowToast.getTextOfLatestToast())
    }
}
