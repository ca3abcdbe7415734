package com.aldalia.hrxpert

import android.app.Activity
import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.RegularizeTrackerActivity
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.AllRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.RejectRegularizeTrackerFragment
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.tabs.TabLayout
import hrserver.REGULARIZE
import hrserver.day
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Regularization jobs (inventory 16, 17, 18, 29) driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class RegularizationJobsTest : ServerTest() {
    /** The preferences LoginActivity saves. */
    private fun login(id: String, name: String) {
        val c = RuntimeEnvironment.getApplication()
        mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id").forEach { (k, v) -> MainApp.savePreference(k, v, c) }
    }

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T =
        Robolectric.buildActivity(c, i.setClassName("com.aldalia.hrxpert", c.name)).setup().get()

    /** Opens the activity the given one started last. */
    @Suppress("UNCHECKED_CAST")
    private fun next(a: Activity): Activity {
        val i = shadowOf(a).nextStartedActivity
        return open(Class.forName(i.component!!.className) as Class<Activity>, i)
    }

    private inline fun <reified F : Fragment> list(a: FragmentActivity): RecyclerView =
        a.supportFragmentManager.fragments.first { it is F }.view!!.findViewById(R.id.recyclerView)

    /** The rows once the list holds [n] and the replies in flight (screens load more than once) have arrived. */
    private fun rows(rv: RecyclerView, n: Int = 1): List<RecyclerView.ViewHolder> {
        val ready = { rv.adapter?.itemCount == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it) != null } }
        idleUntil(done = ready); Thread.sleep(300); idleUntil(done = ready)
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!! }
    }
    private fun row(rv: RecyclerView) = rows(rv)[0]

    private fun text(v: RecyclerView.ViewHolder, id: Int) = v.itemView.findViewById<TextView>(id).text.toString()
    private fun texts(v: RecyclerView.ViewHolder, vararg ids: Int) = ids.map { text(v, it) }
    private fun tab(a: Activity, n: Int) = a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(n)!!.select()

    /** A past day asha was absent on. */
    private val absent = LocalDate.now().minusDays(10)

    /** asha's pending request for [absent], applied as the apply screen sends it. */
    private fun applied() = callService("MissedPunchSave", mapOf("UserId" to "101", "CompanyId" to "1", "InTime" to "09:30",
        "OutTime" to "18:00", "Remark" to "Forgot my card", "Id" to "", "Punched" to "3", "Date" to absent.toString().replace('-', '/'), "Type" to "2"))

    /** Taps [v] and sets [d] in the date picker it opens. */
    private fun pick(v: View, d: LocalDate) {
        v.performClick()
        (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(d.year, d.monthValue - 1, d.dayOfMonth) }
            .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        shadowOf(Looper.getMainLooper()).idle()
    }

    /** The screen's date filter: From and To through the pickers, then Apply. */
    private fun filter(a: Activity, from: LocalDate, to: LocalDate) {
        a.findViewById<View>(R.id.ivCalendar).performClick()
        val f = ShadowDialog.getLatestDialog()
        pick(f.findViewById(R.id.tvFromDate), from); pick(f.findViewById(R.id.tvToDate), to)
        f.findViewById<View>(R.id.btnApply).performClick()
    }

    /** Ravi opens his team's regularizations and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, prompt: String): RegularizeTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(RegularizeTrackerActivity::class.java)
        val v = row(list<AllRegularizeTrackerFragment>(a))
        assertEquals(listOf("Asha Rao", "Manual", "Pending", "--:--/--:--", "09:30/18:00"),
            texts(v, R.id.tvapplicant, R.id.tvtype, R.id.tvstatus, R.id.tvPunchtime, R.id.tvRegularizetime))
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(prompt, d.findViewById<TextView>(R.id.tvRemarkMessage).text.toString())
        assertEquals("Forgot my card", text(row(d.findViewById(R.id.recyclerView)), R.id.tvRemark1))
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        idleUntil { server.requests[0].status != 0 }
        assertEquals("Checked", server.requests[0].remarks.last().text)
        return a
    }

    @Test fun managerApprovesAndThePunchesEnterAttendance() {
        val a = decide(R.id.ivApprove, "Add Remark to Approve")
        assertEquals(1, server.requests[0].status)
        assertEquals(listOf("09:30", "18:00"), server.state.day("101", absent).let { listOf(it.inTime, it.outTime) })
        val rv = list<AllRegularizeTrackerFragment>(a)
        idleUntil { rv.findViewHolderForAdapterPosition(0)?.let { text(it, R.id.tvstatus) } == "Approved" }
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
        assertEquals(null, server.state.day("101", absent).inTime)
        tab(a, 3)
        assertEquals("Rejected", text(row(list<RejectRegularizeTrackerFragment>(a)), R.id.tvstatus))
    }
}
