/*
 * Drives the regularization screens, both the employee's requests and the manager's tracker,
 * against the replacement server, then checks screens and stored state together. `applied` seeds a
 * pending request for a past absent day through the service. `missedPunchForm` opens the apply
 * form directly with the extras it reads. `decide` brings manager 100 to the row and sends a
 * remark with approve or reject. The tests read `server.requests`, `server.calls` and the
 * attendance state in `server.state`, so an approval can be checked against the day's recorded
 * punches.
 */
package com.aldalia.hrxpert

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyRegularisePunchActivity
import com.aldalia.hrxpert.Activity.RegularizationRequestActivity
import com.aldalia.hrxpert.Activity.RegularizeTrackerActivity
import com.aldalia.hrxpert.Fragment.RegularizationRequest.AllRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.PendingRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.RejectedRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.AllRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.RejectRegularizeTrackerFragment
import com.google.android.material.tabs.TabLayout
import hrserver.day
import hrserver.dmy
import hrserver.regularizable
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Regularization jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class RegularizationJobsTest : ServerTest() {

    /** A past day asha was absent on. */
    private val absent = LocalDate.now().minusDays(10)

    /** asha's pending request for a day she was absent, applied as the apply screen sends it. */
    private fun applied(d: LocalDate = absent, remark: String = "Forgot my card") = callService("MissedPunchSave", mapOf("UserId" to "101",
        "CompanyId" to "1", "InTime" to "09:30", "OutTime" to "18:00", "Remark" to remark, "Id" to "", "Punched" to "3",
        "Date" to d.toString().replace('-', '/'), "Type" to "2"))

    /**
     * Reads the visible text of a view on the screen as a plain string.
     */
    private fun field(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()

    @Test fun applyForAMissedPunch() {
        login("101", "Asha Rao")
        val list = open(RegularizationRequestActivity::class.java).apply { findViewById<View>(R.id.btnApplyMispunch).performClick() }
        // The list of days to regularize arrives in a dialog, and its adapter is set only once the
        // server's reply is in.
        idleUntil { ShadowDialog.getLatestDialog()?.findViewById<RecyclerView>(R.id.recyclerView)?.adapter != null }
        // the days to regularize: the seed's missed punches (in or out only) and absent days
        val days = server.state.regularizable("101")
        val rv = ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView)
        // The dialog lists exactly as many rows as the server reports regularizable days for user
        // 101.
        assertEquals(days.size, rv.adapter!!.itemCount)
        // Picks the first day coded MP, so the test follows whichever such day the seed holds.
        val i = days.indexOfFirst { it.code == "MP" }
        val d = days[i]; val date = d.date
        // The row may lie off screen, so it is scrolled to and waited for until it is bound.
        rv.scrollToPosition(i); idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        val mp = rv.findViewHolderForAdapterPosition(i)!!
        // A missing punch is shown as "--:--" on both the row and the form.
        assertEquals(listOf("${dmy(date)}  Missed Punch", "In ${d.inTime ?: "--:--"}   Out ${d.outTime ?: "--:--"}"), texts(mp, android.R.id.text1, android.R.id.text2))
        mp.itemView.performClick()
        val a = next(list) as ApplyRegularisePunchActivity
        assertEquals(listOf("Missed Punch", dmy(date), d.inTime ?: "--:--", d.outTime ?: "--:--"),
            listOf(R.id.tvName, R.id.tvDate, R.id.tvMarkIn, R.id.tvMarkOut).map { field(a, it) })
        // Only the missing side is picked: 09:05 for in when there is no in punch, otherwise 18:05
        // for out.
        if (d.inTime == null) time(a.findViewById(R.id.tvMarkIn), 9, 5) else time(a.findViewById(R.id.tvMarkOut), 18, 5)
        a.findViewById<EditText>(R.id.edtRemark).setText("Card reader down")
        a.findViewById<View>(R.id.btnApply).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The known time is sent unchanged, and the picked one fills the gap. Punched is "1" when
        // the in punch was missing and "2" otherwise, and the stored date is ISO.
        assertEquals(listOf(date.toString(), "1", d.inTime ?: "09:05", d.outTime ?: "18:05", if (d.inTime == null) "1" else "2", "Card reader down"),
            listOf(r["Date"], r["TypeId"], r["InTime"], r["OutTime"], r["Punched"], r.remarks[0].text))
        // the requests screen opens on Pending with the new request
        val mine = next(a) as RegularizationRequestActivity
        // After applying, the requests screen opens on tab 1, the Pending tab.
        assertEquals(1, mine.findViewById<TabLayout>(R.id.tabs_main).selectedTabPosition)
        val v = row(list<PendingRegularizationRequestFragment>(mine))
        // The row shows the applied times as in/out, taken from what the server stored.
        assertEquals(listOf(dmy(date), "Missed Punch", "Pending", "${r["InTime"]}/${r["OutTime"]}"),
            texts(v, R.id.tvDatee, R.id.tvTypee, R.id.tvStatuss, R.id.tvAppliedTimee))
    }

    /** The form for a new missed punch on [absent], punched in at 09:40 only. */
    private fun missedPunchForm() = open(ApplyRegularisePunchActivity::class.java, Intent().putExtra("type", "Missed Punch").putExtra("date", dmy(absent))
        .putExtra("markIn", "09:40").putExtra("markOut", "--:--").putExtra("typeID", "1").putExtra("action", "new"))

    @Test fun anEmptyRequiredFieldSendsNothing() {
        login("101", "Asha Rao")
        val a = missedPunchForm()
        a.findViewById<View>(R.id.btnApply).performClick()
        // The remark is checked first, so an empty form gets this toast before any time check.
        assertEquals("Fill Remark", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.edtRemark).setText("Left early")
        a.findViewById<View>(R.id.btnApply).performClick()
        // With a remark in place, the unset out time is marked with the error "Required" on its
        // view rather than with a toast.
        assertEquals("Required", a.findViewById<TextView>(R.id.tvMarkOut).error)
        // Neither attempt reached the server.
        assertEquals(0, server.calls.count { it.first == "EssService/MissedPunchSave" })
    }

    /**
     * The Arabic (Egypt) configuration has its own digits, yet the picked time is written in ASCII
     * digits.
     */
    @Test @Config(qualifiers = "+ar-rEG") fun inALanguageWithOtherDigitsThePickedTimeKeepsAsciiDigits() {
        login("101", "Asha Rao")
        val a = missedPunchForm()
        time(a.findViewById(R.id.tvMarkOut), 18, 5)
        assertEquals("18:05", a.findViewById<TextView>(R.id.tvMarkOut).text.toString())
    }

    @Test fun myRequestsRemarksDeleteAndFilter() {
        // The second request falls on the day before and carries its own remark, so the remark
        // dialog shows which row was opened.
        applied(); applied(absent.minusDays(1), "Was at the site")
        // Status 1 makes the first request Approved.
        server.requests[0].status = 1
        login("101", "Asha Rao")
        val a = open(RegularizationRequestActivity::class.java)
        val rv = list<AllRegularizationRequestFragment>(a)
        // Exactly one pending row and one approved row, whatever their order.
        val (pending, approved) = rows(rv, 2).partition { text(it, R.id.tvStatuss) == "Pending" }.let { it.first.single() to it.second.single() }
        assertEquals(dmy(absent.minusDays(1)), text(pending, R.id.tvDatee))
        // Only a pending row has a delete icon.
        assertEquals(View.VISIBLE to View.GONE, pending.itemView.findViewById<View>(R.id.ivDelete).visibility to approved.itemView.findViewById<View>(R.id.ivDelete).visibility)
        pending.itemView.findViewById<View>(R.id.llRemark).performClick()
        assertEquals("Was at the site", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)), R.id.tvRemark1))
        pending.itemView.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as androidx.appcompat.app.AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { server.requests.size == 1 }
        assertEquals("Approved", text(row(rv), R.id.tvStatuss))
        // the date filter: the day before the approved one holds nothing now
        filter(a, absent.minusDays(3), absent.minusDays(1))
        val none = (rv.parent as View).findViewById<View>(R.id.iv_no_data)
        // The filter's end date goes out in slash form, and the screen swaps the list for the
        // empty image.
        idleUntil { server.calls.last().second["ToDate"] == absent.minusDays(1).toString().replace('-', '/') && none.isShown && !rv.isShown }
    }

    @Test fun editAPendingRequest() {
        applied()
        login("101", "Asha Rao")
        // The intent carries "for" set to "pending", and the row is then read from the Pending
        // fragment.
        val list = open(RegularizationRequestActivity::class.java, Intent().putExtra("for", "pending"))
        row(list<PendingRegularizationRequestFragment>(list)).itemView.performClick()
        val a = next(list) as ApplyRegularisePunchActivity
        // The edit form opens with the update heading, the seeded times and the remark already in
        // place.
        assertEquals(listOf("Update Attendance", "Manual", dmy(absent), "09:30", "18:00", "Forgot my card"),
            listOf(R.id.tvHeading, R.id.tvName, R.id.tvDate, R.id.tvMarkIn, R.id.tvMarkOut, R.id.edtRemark).map { field(a, it) })
        time(a.findViewById(R.id.tvMarkOut), 19, 15)
        a.findViewById<View>(R.id.btnApply).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The edit changes only the out time and keeps status 0, which is pending.
        assertEquals(listOf(absent.toString(), "09:30", "19:15", 0), listOf(r["Date"], r["InTime"], r["OutTime"], r.status))
    }

    /** Ravi opens his team's regularizations and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, prompt: String): RegularizeTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(RegularizeTrackerActivity::class.java)
        val v = row(list<AllRegularizeTrackerFragment>(a))
        // The absent day has no punches, so punch time reads "--:--/--:--", while the requested
        // times read 09:30/18:00.
        assertEquals(listOf("Asha Rao", "Manual", "Pending", "--:--/--:--", "09:30/18:00"),
            texts(v, R.id.tvapplicant, R.id.tvtype, R.id.tvstatus, R.id.tvPunchtime, R.id.tvRegularizetime))
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(prompt, d.findViewById<TextView>(R.id.tvRemarkMessage).text.toString())
        // The dialog lists the request's earlier remarks above the field for the new one.
        assertEquals("Forgot my card", text(row(d.findViewById(R.id.recyclerView)), R.id.tvRemark1))
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        // Waits for the stored status to leave 0 before reading the appended remark.
        idleUntil { server.requests[0].status != 0 }
        assertEquals("Checked", server.requests[0].remarks.last().text)
        return a
    }

    @Test fun managerApprovesAndThePunchesEnterAttendance() {
        val a = decide(R.id.ivApprove, "Add Remark to Approve")
        assertEquals(1, server.requests[0].status)
        // Approval writes the requested times into the attendance record of the absent day.
        assertEquals(listOf("09:30", "18:00"), server.state.day("101", absent).let { listOf(it.inTime, it.outTime) })
        val rv = list<AllRegularizeTrackerFragment>(a)
        idleUntil { rv.findViewHolderForAdapterPosition(0)?.let { text(it, R.id.tvstatus) } == "Approved" }
        // Once decided, the row hides its approve and reject controls.
        assertEquals(View.GONE, row(rv).itemView.findViewById<View>(R.id.llApproveDisApprove).visibility)
        // the date filter reloads the tab
        val n = server.calls.size
        filter(a, absent.minusDays(1), absent)
        idleUntil { server.calls.size > n }
        assertEquals("Approved", text(row(rv), R.id.tvstatus))
    }

    @Test fun managerRejects() {
        val a = decide(R.id.ivCancel, "Add Remark to Reject")
        assertEquals(2, server.requests[0].status)
        // Rejection leaves the day without an in time.
        assertEquals(null, server.state.day("101", absent).inTime)
        tab(a, 3)
        assertEquals("Rejected", text(row(list<RejectRegularizeTrackerFragment>(a)), R.id.tvstatus))
        // asha sees it rejected, with no delete
        login("101", "Asha Rao")
        val mine = open(RegularizationRequestActivity::class.java)
        tab(mine, 3)
        val v = row(list<RejectedRegularizationRequestFragment>(mine))
        assertEquals(listOf("Rejected", View.GONE), listOf(text(v, R.id.tvStatuss), v.itemView.findViewById<View>(R.id.ivDelete).visibility))
    }
}
