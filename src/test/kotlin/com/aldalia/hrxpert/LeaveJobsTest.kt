/*
 * Drives the leave screens under Robolectric against a server whose stored requests, calls and
 * balances the tests read back to see what each screen sent. Each test writes the login
 * preferences, opens an activity, waits for replies with idleUntil, works widgets by id and checks
 * toasts, row texts and server state. The helpers applied, leavePage and decide build the starting
 * state: they seed asha's leave straight through the service, reach her leave page, or log in as
 * ravi to decide on it. Real spinner selection is switched on before each test and cleared after
 * it.
 */
package com.aldalia.hrxpert

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.RadioButton
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.CancelLeaveActivity
import com.aldalia.hrxpert.Activity.LeaveRequestActivity
import com.aldalia.hrxpert.Activity.MainActivity
import com.aldalia.hrxpert.Activity.LeaveTrackerActivity
import com.aldalia.hrxpert.Fragment.LeaveApplyFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.EditLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectLeaveTrackerFragment
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.tabs.TabLayout
import hrserver.balances
import hrserver.dmy
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Leave jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class LeaveJobsTest : ServerTest() {
    // Spinners select as on a device (the listener fires on layout, with the row's view), not at once with a null view.
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    /**
     * The flag is a JVM-wide system property, so clearing it keeps it from reaching test classes
     * that expect Robolectric's default spinner behaviour.
     */
    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }
    /**
     * Ten days ahead, so every date derived from it is in the future (the latest is day plus 40)
     * and clear of the back-date limit.
     */
    private val day: LocalDate = LocalDate.now().plusDays(10)

    /** The preferences LoginActivity saves (asha 101, her manager ravi 100). */
    private fun login(id: String = "101") =
        mapOf("UserId" to id, "CompanyId" to "1", "EmpCode" to "E0$id").forEach { (k, v) -> MainApp.savePreference(k, v, RuntimeEnvironment.getApplication()) }

    /**
     * Takes the first attached fragment of type F. It throws NoSuchElementException if none is
     * attached.
     */
    private inline fun <reified F : Fragment> page(a: FragmentActivity): F = a.supportFragmentManager.fragments.first { it is F } as F

    /** The rows once the list holds [n] and the replies in flight (screens load twice) have arrived. */
    private fun rows(rv: RecyclerView, n: Int = 1): List<View> {
        // Ready means the adapter holds exactly n items and every position has a bound view
        // holder, so the rows can be read.
        val ready = { rv.adapter?.itemCount == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it) != null } }
        // Screens load twice, so the first match may come from the first reply. The 300 ms sleep
        // lets the second reply land, and the second wait lets the rows rebind from it.
        idleUntil(done = ready); Thread.sleep(300); idleUntil(done = ready)
        // The !! cannot fail here, because ready has just confirmed a holder at every position.
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    /**
     * Waits for a list of exactly one item and returns that row.
     */
    private fun row(rv: RecyclerView) = rows(rv)[0]

    /**
     * Joins the texts with '|' so one assertion covers several fields. An emptied field leaves an
     * empty segment, as in "toast|" when a date has been cleared.
     */
    private fun text(v: View, vararg ids: Int) = ids.joinToString("|") { v.findViewById<TextView>(it).text.toString() }
    private fun Activity.tap(id: Int) = findViewById<View>(id).performClick()
    private fun View.tap(id: Int) = findViewById<View>(id).performClick()
    private fun Activity.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    private fun View.type(id: Int, s: String) = findViewById<TextView>(id).setText(s)
    /**
     * The latest dialog's decor view, so its fields can be found by id like an activity's.
     */
    private fun dialog() = ShadowDialog.getLatestDialog().window!!.decorView
    private fun toast() = ShadowToast.getTextOfLatestToast()
    /**
     * Idles after the click so the work started by the confirmation runs before the test goes on.
     */
    private fun yes() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle() }
    /**
     * Reads asha's current balance for one leave type. first throws if the server holds no balance
     * of that type.
     */
    private fun current(type: String) = server.state.balances("101").first { it.type.LeaveID == type }.current
    /**
     * Turns ISO 2030-01-15 into 2030/01/15, the date form the service calls use.
     */
    private fun ymd(d: LocalDate) = d.toString().replace('-', '/')

    /** asha's pending casual leave of [n] full days from [from], applied as the apply screen sends it. */
    private fun applied(from: LocalDate = day, n: Long = 3, remark: String = "Wedding") = callService("SaveLeave", mapOf("UserId" to "101",
        "CompanyId" to "1", "Period" to "3", "FromDate" to ymd(from), "ToDate" to ymd(from.plusDays(n - 1)), "Remark" to remark,
        "LeaveId" to "", "LeaveRid" to "3", "LeaveTypeId" to "1", "Days" to "$n"))

    /** The apply form once the balances have arrived: casual leave (balance 6) chosen. */
    private fun form(f: Fragment): View {
        // The leave-type spinner reaches 4 entries once the balances reply arrives. The idle then
        // lets the selection listener fill in tvOutOf.
        val v = f.view!!
        idleUntil { v.findViewById<Spinner>(R.id.spnLeaveType).adapter?.count == 4 }; idle()
        assertEquals("6", text(v, R.id.tvOutOf))
        return v
    }

    /**
     * Applies through the form, checks the saved request and the balance, then checks the list
     * screen that opens next.
     */
    @Test fun applyForLeave() {
        login()
        // The button swaps in the apply fragment, so the idle lets that transaction finish before
        // page looks for it.
        val a = open(LeaveRequestActivity::class.java).apply { tap(R.id.btnApplyNewLeave); idle() }
        val v = form(page<LeaveApplyFragment>(a))
        // more days than the balance: the To date is cleared
        pick(v.findViewById(R.id.tvFromDate), day); pick(v.findViewById(R.id.tvToDate), day.plusDays(6))
        // Day to day plus 6 is 7 days, and the balance is 6. The toast appears and the empty
        // segment after '|' shows the To date cleared.
        assertEquals("You have no sufficient leave balance|", toast() + "|" + text(v, R.id.tvToDate))
        pick(v.findViewById(R.id.tvToDate), day.plusDays(2))
        // Day to day plus 2 counts 3 inclusive days against a balance of 6.
        assertEquals("3", text(v, R.id.tvRemaining))
        // Reason position 2 is sent as LeaveRid "2" in the assertion below.
        v.findViewById<Spinner>(R.id.spnLeaveReson).setSelection(2); idle()
        v.type(R.id.edtRemark, "Sister's wedding")
        v.tap(R.id.btnApply)
        // The activity finishing marks the save reply as handled.
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // Period "3" is the full-day value the seeding helper also sends. LeaveTypeId "1" is
        // casual leave.
        assertEquals(listOf(day.toString(), day.plusDays(2).toString(), "3", "1", "2", "3"), listOf("From", "To", "Period", "LeaveTypeId", "LeaveRid", "Days").map { r[it] })
        // The balance is cut when the leave is applied, not when it is approved: 6 − 3 = 3.
        assertEquals(3.0, current("1"), 0.0)
        // the requests screen opens on Pending with the new leave
        val list = next(a) as LeaveRequestActivity
        // Tab index 1 is Pending.
        assertEquals(1, list.findViewById<TabLayout>(R.id.tabs_main).selectedTabPosition)
        // The days cell wraps its count and unit onto two lines, hence "3\nDays".
        assertEquals("CASUAL LEAVE|Pending|${dmy(day)}-${dmy(day.plusDays(2))}|3\nDays", text(row(list<PendingLeaveRequestFragment>(list)), R.id.tvType, R.id.tvStatus, R.id.tvDate, R.id.tvDays))
    }

    /**
     * The main screen's leave tab carries the same apply form. This test walks its checks in the
     * order they fire.
     */
    @Test fun applyFromTheMainScreenChecksItsRules() {
        login()
        val m = open(MainActivity::class.java)
        // Choosing the leave item of the bottom navigation shows the apply fragment.
        m.findViewById<BottomNavigationView>(R.id.bottonNavView).selectedItemId = R.id.menu_leave; idle()
        val v = form(page<LeaveApplyFragment>(m))
        // a From date further back than BackDateRequest (7 days) is refused
        pick(v.findViewById(R.id.tvFromDate), LocalDate.now().minusDays(8))
        // Eight days back is past the 7-day limit. The From date is cleared, as the empty segment
        // shows.
        assertEquals("You cannot apply more than 7 days before current date|", toast() + "|" + text(v, R.id.tvFromDate))
        pick(v.findViewById(R.id.tvFromDate), day); pick(v.findViewById(R.id.tvToDate), day)
        v.tap(R.id.btnApply)
        // The reason is checked before the remark. Each refusal shows a toast and sends nothing.
        assertEquals("Please Select Leave Reason", toast())
        v.findViewById<Spinner>(R.id.spnLeaveReson).setSelection(1); idle()
        v.tap(R.id.btnApply)
        assertEquals("Please Fill Remark", toast())
        // None of the refused attempts above reached the save call.
        assertEquals(0, server.calls.count { it.first == "EssService/saveLeave" })
        // a half day of a leave the server already holds for that date is refused there
        applied(day, 1)
        // The second radio button makes the leave a half day, so a single date counts as 0.5.
        v.findViewById<RadioButton>(R.id.radioButton2).performClick()
        assertEquals("0.5", text(v, R.id.tvRemaining))
        v.type(R.id.edtRemark, "Doctor")
        v.tap(R.id.btnApply)
        // This refusal comes from the server, because an earlier leave already covers that date.
        // The test waits for the reply's toast.
        idleUntil { toast() == "You have applied leave already for these dates" }
    }

    /** All four tabs: All here, Pending after applying, Approved and Rejected after the manager's decision. */
    @Test fun myLeaveRequests() {
        // Three leaves, seeded in date order: day (3 days), day plus 20 (1 day, "Trip") and day
        // plus 40 (2 days, "Exam").
        applied(day, 3); applied(day.plusDays(20), 1, "Trip"); applied(day.plusDays(40), 2, "Exam")
        // Status 1 is approved and 2 is rejected. The first leave stays 0, pending.
        server.requests[1].status = 1; server.requests[2].status = 2
        login()
        val a = open(LeaveRequestActivity::class.java)
        val all = list<AllLeaveRequestFragment>(a)
        val v = rows(all, 3)
        // The list shows the newest first, so the rows run in reverse of the seeding order.
        assertEquals(listOf("Rejected", "Approved", "Pending"), v.map { text(it, R.id.tvStatus) })
        // remarks are the row's own
        v[1].tap(R.id.llRemark)
        // v[1] is the approved Trip leave, and its dialog lists only that leave's remark.
        assertEquals("Trip", text(row(dialog().findViewById(R.id.recyclerView)), R.id.tvRemark1))
        // a rejected leave can't be opened
        v[0].performClick()
        // v[0] is the rejected Exam leave. Tapping it opens nothing and shows the toast.
        assertEquals("No Action can be performed on Rejected/Approved Leaves", toast())
        // the date filter: only the leave that overlaps it
        a.tap(R.id.ivCalendar)
        val f = dialog()
        // Day plus 19 to day plus 21 overlaps only the Trip leave at day plus 20.
        pick(f.findViewById(R.id.tvFromDate), day.plusDays(19)); pick(f.findViewById(R.id.tvToDate), day.plusDays(21))
        f.tap(R.id.btnApply)
        // Waits for the reload call that carries the filter's To date in slash form.
        idleUntil { server.calls.last().second["ToDate"] == ymd(day.plusDays(21)) }
        assertEquals("Approved", text(row(all), R.id.tvStatus))
    }

    /** The leave page that asha's row opens (pending: the Pending tab; approved: the Approved tab). */
    private fun leavePage(approved: Boolean): CancelLeaveActivity {
        login()
        // The "pending" extra opens the requests screen on its Pending tab.
        val a = open(LeaveRequestActivity::class.java, Intent().putExtra("for", "pending"))
        // Tab 2 is Approved.
        if (approved) tab(a, 2)
        row(if (approved) list<ApprovedLeaveRequestFragment>(a) else list<PendingLeaveRequestFragment>(a)).performClick()
        return next(a) as CancelLeaveActivity
    }

    @Test fun editAPendingLeave() {
        applied()
        val a = leavePage(false)
        // The edit fragment needs its leave-type balances before a date pick can be checked
        // against them.
        idleUntil { page<EditLoanAndAdvanceRequestFragment>(a).mapLeaveTypeWithBalance.isNotEmpty() }
        // a longer leave than the balance (6 days) allows clears the To date
        val to = a.findViewById<TextView>(R.id.tvToDate)
        // Day to day plus 8 is 9 days against the balance of 6.
        pick(to, day.plusDays(8))
        assertEquals("You have no sufficient leave balance|", toast() + "|" + to.text)
        // Day to day plus 4 is 5 days, which the balance allows.
        pick(to, day.plusDays(4))
        a.tap(R.id.btnSave)
        // Saving needs a remark. The first attempt is refused with a toast.
        assertEquals("Fill Remark", toast())
        a.type(R.id.edtRemark, "Longer trip")
        a.tap(R.id.btnSave)
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        assertEquals(listOf(day.plusDays(4).toString(), "5", "Longer trip"), listOf(r["To"], r["Days"], r.remarks[0].text))
        // The edit replaces the 3-day deduction with a 5-day one: 6 − 5 = 1.
        assertEquals(1.0, current("1"), 0.0)
    }

    @Test fun deleteAPendingLeave() {
        applied()
        val a = leavePage(false)
        // The first confirmation has no remark, so it is refused after the dialog.
        a.tap(R.id.btnDeleteAll); yes()
        assertEquals("Fill Remark", toast())
        a.type(R.id.edtRemark, "Not needed")
        a.tap(R.id.btnDeleteAll); yes()
        idleUntil { a.isFinishing }
        // Deleting removes the request and returns its 3 days: the balance is back to 6.
        assertEquals(0, server.requests.size)
        assertEquals(6.0, current("1"), 0.0)
    }

    @Test fun cancelADayOfAnApprovedLeave() {
        // Status 1 makes the seeded leave approved before asha opens it.
        applied(); server.requests[0].status = 1
        val a = leavePage(true)
        // On an approved leave the save button reads Cancel.
        assertEquals("Cancel", text(a.window.decorView, R.id.btnSave))
        val days = a.findViewById<RecyclerView>(R.id.recyclerViewOne)
        // A 3-day leave gives 3 date rows. Waiting for position 2 means all of them are bound.
        idleUntil { days.findViewHolderForAdapterPosition(2) != null }
        a.tap(R.id.btnSave)
        assertEquals("Please select date", toast())
        // Position 1 is the middle day, day plus 1.
        days.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cbDate).performClick()
        a.type(R.id.edtRemarkCancel, "Back a day early")
        a.tap(R.id.btnSave)
        idleUntil { a.isFinishing }
        assertEquals(day.plusDays(1).toString(), server.requests[0]["Cancelled"])
        // One of the three deducted days comes back: 6 − 3 + 1 = 4.
        assertEquals(4.0, current("1"), 0.0)
    }

    /** Ravi opens his team's pending leave (the dashboard's way in) and decides on Asha's through the row's remark dialog. */
    private fun decide(button: Int): LeaveTrackerActivity {
        // The leave is seeded as asha (101) before the login switches to ravi (100).
        applied()
        login("100")
        val a = open(LeaveTrackerActivity::class.java, Intent().putExtra("for", "pending"))
        val v = row(list<PendingLeaveTrackerFragment>(a))
        // The applicant cell joins the name, two spaces and the EmpCode in brackets.
        assertEquals("Asha Rao  (E0101)|CASUAL LEAVE|Pending|3", text(v, R.id.tvApplicant, R.id.tvType, R.id.tvStatus, R.id.tvDays))
        v.tap(button)
        val d = dialog()
        // The dialog first lists asha's own remark from applying.
        assertEquals("Wedding", text(row(d.findViewById(R.id.recyclerView)), R.id.tvRemark1))
        d.tap(R.id.llSend)
        // An empty remark is refused before anything is sent.
        assertEquals("Please write something in remarks", toast())
        d.type(R.id.edtRemark, "Enjoy")
        d.tap(R.id.llSend)
        // Two remarks: asha's from applying and ravi's decision.
        idleUntil { server.requests[0].remarks.size == 2 }
        assertEquals("Enjoy", server.requests[0].remarks.last().text)
        return a
    }

    /**
     * Approving keeps the deduction made at apply time: 3 days remain.
     */
    @Test fun managerApprovesTeamLeave() {
        val a = decide(R.id.ivApprove)
        assertEquals(3.0, current("1"), 0.0)
        // the pending tab reloads without it; the date filter reloads the tab
        val rv = list<PendingLeaveTrackerFragment>(a)
        idleUntil { rv.adapter?.itemCount == 0 }
        // Records the call count so that only calls made after the filter are inspected.
        val n = server.calls.size
        a.tap(R.id.ivCalendar)
        val f = dialog()
        // The filter takes typed dd/MM/yyyy dates.
        f.type(R.id.tvFromDate, "01/01/2030"); f.type(R.id.tvToDate, "31/01/2030")
        f.tap(R.id.btnApply)
        // The reload after the filter asks again for Status "0", the pending list.
        idleUntil { server.calls.drop(n).any { it.second["Status"] == "0" } }
        // Asha's Approved tab (index 2) now shows the leave.
        assertEquals("Approved", mine<ApprovedLeaveRequestFragment>(2))
    }

    /** The status asha's requests screen shows on tab [n]. */
    private inline fun <reified F : Fragment> mine(n: Int): String {
        // Logs asha back in after the manager's session, then opens her requests on the given tab.
        login()
        val a = open(LeaveRequestActivity::class.java).also { tab(it, n) }
        return text(row(list<F>(a)), R.id.tvStatus)
    }

    @Test fun managerRejectsTeamLeave() {
        // Rejection sets status 2 and returns the 3 days: the balance is back to 6.
        val a = decide(R.id.ivCancel)
        assertEquals(2, server.requests[0].status)
        assertEquals(6.0, current("1"), 0.0)
        // Tab 3 is Rejected.
        tab(a, 3)
        val v = row(list<RejectLeaveTrackerFragment>(a))
        assertEquals("Rejected", text(v, R.id.tvStatus))
        // A decided row hides its approve and reject buttons.
        assertEquals(View.GONE, v.findViewById<View>(R.id.llApproveDisApprove).visibility)
        assertEquals("Rejected", mine<RejectedLeaveRequestFragment>(3))
    }
}
