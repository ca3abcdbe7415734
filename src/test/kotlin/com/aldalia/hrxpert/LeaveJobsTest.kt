package com.aldalia.hrxpert

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.CancelLeaveActivity
import com.aldalia.hrxpert.Activity.LeaveTrackerActivity
import com.aldalia.hrxpert.Fragment.LeaveRequest.EditLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectLeaveTrackerFragment
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.tabs.TabLayout
import hrserver.balances
import hrserver.dmy
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Leave jobs (inventory 13, 14, 15, 28) driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class LeaveJobsTest : ServerTest() {
    private val day: LocalDate = LocalDate.now().plusDays(10)

    /** The preferences LoginActivity saves. */
    private fun login(id: String, name: String) {
        val c = RuntimeEnvironment.getApplication()
        mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id").forEach { (k, v) -> MainApp.savePreference(k, v, c) }
    }

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T =
        Robolectric.buildActivity(c, i.setClassName("com.aldalia.hrxpert", c.name)).setup().get()

    private inline fun <reified F : Fragment> list(a: FragmentActivity): RecyclerView =
        a.supportFragmentManager.fragments.first { it is F }.view!!.findViewById(R.id.recyclerView)

    /** The first row once the list holds [n] and the replies in flight (screens load twice) have arrived. */
    private fun row(rv: RecyclerView, n: Int = 1): RecyclerView.ViewHolder {
        val ready = { rv.adapter?.itemCount == n && rv.findViewHolderForAdapterPosition(0) != null }
        idleUntil(done = ready); Thread.sleep(300); idleUntil(done = ready)
        return rv.findViewHolderForAdapterPosition(0)!!
    }

    private fun text(v: View, id: Int) = v.findViewById<TextView>(id).text.toString()
    private fun tab(a: Activity, n: Int) = a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(n)!!.select()
    private fun yes() { (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick(); shadowOf(Looper.getMainLooper()).idle() }
    private fun current(type: String) = server.state.balances("101").first { it.type.LeaveID == type }.current

    /** asha's pending casual leave from [day], [n] full days, applied as the apply screen sends it. */
    private fun applied(n: Long = 3) = callService("SaveLeave", mapOf("UserId" to "101", "CompanyId" to "1", "Period" to "3",
        "FromDate" to day.toString().replace('-', '/'), "ToDate" to day.plusDays(n - 1).toString().replace('-', '/'), "Remark" to "Wedding",
        "LeaveId" to "", "LeaveRid" to "3", "LeaveTypeId" to "1", "Days" to "$n"))

    /** The leave page a row of asha's list opens (the extras LeaveRequestAdapterOne puts). */
    private fun leavePage(status: String): CancelLeaveActivity {
        login("101", "Asha Rao")
        val r = server.requests[0]
        val d = listOf(r.id, dmy(day), dmy(day.plusDays(2)), "3", status, dmy(LocalDate.now()), "CASUAL LEAVE", "1", "3", "0", "3")
        return open(CancelLeaveActivity::class.java, Intent().putStringArrayListExtra("leaveDetail", ArrayList(d)).putExtra("leaveRemark", ArrayList<Any>()))
    }

    @Test fun editAPendingLeave() {
        applied()
        val a = leavePage("Pending")
        val page = a.supportFragmentManager.fragments.first { it is EditLoanAndAdvanceRequestFragment } as EditLoanAndAdvanceRequestFragment
        idleUntil { page.mapLeaveTypeWithBalance.isNotEmpty() }
        // a longer leave than the balance (6 days) allows clears the To date
        a.findViewById<TextView>(R.id.tvToDate).performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { val t = day.plusDays(8); updateDate(t.year, t.monthValue - 1, t.dayOfMonth) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals("You have no sufficient leave balance", ShadowToast.getTextOfLatestToast())
        assertEquals("", text(a.window.decorView, R.id.tvToDate))
        a.findViewById<TextView>(R.id.tvToDate).text = dmy(day.plusDays(4))
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Fill Remark", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.edtRemark).setText("Longer trip")
        a.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        assertEquals(listOf(day.plusDays(4).toString(), "5", "Longer trip"), listOf(r["To"], r["Days"], r.remarks[0].text))
        assertEquals(1.0, current("1"), 0.0)
    }

    @Test fun deleteAPendingLeave() {
        applied()
        val a = leavePage("Pending")
        a.findViewById<View>(R.id.btnDeleteAll).performClick(); yes()
        assertEquals("Fill Remark", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.edtRemark).setText("Not needed")
        a.findViewById<View>(R.id.btnDeleteAll).performClick(); yes()
        idleUntil { a.isFinishing }
        assertEquals(0, server.requests.size)
        assertEquals(6.0, current("1"), 0.0)
    }

    @Test fun cancelADayOfAnApprovedLeave() {
        applied(); server.requests[0].status = 1
        val a = leavePage("Approved")
        assertEquals("Cancel", text(a.window.decorView, R.id.btnSave))
        val days = a.findViewById<RecyclerView>(R.id.recyclerViewOne)
        idleUntil { days.findViewHolderForAdapterPosition(2) != null }
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast())
        days.findViewHolderForAdapterPosition(1)!!.itemView.findViewById<CheckBox>(R.id.cbDate).performClick()
        a.findViewById<EditText>(R.id.edtRemarkCancel).setText("Back a day early")
        a.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        assertEquals(day.plusDays(1).toString(), server.requests[0]["Cancelled"])
        assertEquals(4.0, current("1"), 0.0)
    }

    /** Ravi opens his team's pending leave (the dashboard's way in) and decides on Asha's through the row's remark dialog. */
    private fun decide(button: Int): LeaveTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(LeaveTrackerActivity::class.java, Intent().putExtra("for", "pending"))
        val v = row(list<PendingLeaveTrackerFragment>(a)).itemView
        assertEquals(listOf("Asha Rao  (E0101)", "CASUAL LEAVE", "Pending", "3"), listOf(R.id.tvApplicant, R.id.tvType, R.id.tvStatus, R.id.tvDays).map { text(v, it) })
        v.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals("Wedding", text(row(d.findViewById(R.id.recyclerView)).itemView, R.id.tvRemark1))
        d.findViewById<View>(R.id.llSend).performClick()
        assertEquals("Please write something in remarks", ShadowToast.getTextOfLatestToast())
        d.findViewById<EditText>(R.id.edtRemark).setText("Enjoy")
        d.findViewById<View>(R.id.llSend).performClick()
        idleUntil { server.requests[0].status != 0 }
        assertEquals("Enjoy", server.requests[0].remarks.last().text)
        return a
    }

    @Test fun managerApprovesTeamLeave() {
        val a = decide(R.id.ivApprove)
        assertEquals(3.0, current("1"), 0.0)
        // the pending tab reloads without it; the date filter reloads the tab
        val rv = list<PendingLeaveTrackerFragment>(a)
        idleUntil { rv.adapter?.itemCount == 0 }
        val n = server.calls.size
        a.findViewById<View>(R.id.ivCalendar).performClick()
        val f = ShadowDialog.getLatestDialog()
        f.findViewById<TextView>(R.id.tvFromDate).text = "01/01/2030"; f.findViewById<TextView>(R.id.tvToDate).text = "31/01/2030"
        f.findViewById<View>(R.id.btnApply).performClick()
        idleUntil { server.calls.drop(n).any { it.second["Status"] == "0" } }
    }

    @Test fun managerRejectsTeamLeave() {
        val a = decide(R.id.ivCancel)
        assertEquals(2, server.requests[0].status)
        assertEquals(6.0, current("1"), 0.0)
        tab(a, 3)
        val v = row(list<RejectLeaveTrackerFragment>(a)).itemView
        assertEquals("Rejected", text(v, R.id.tvStatus))
        assertEquals(View.GONE, v.findViewById<View>(R.id.llApproveDisApprove).visibility)
    }
}
