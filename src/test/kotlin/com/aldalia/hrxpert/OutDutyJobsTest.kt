package com.aldalia.hrxpert

import android.app.Activity
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.CancelOutDutyActivity
import com.aldalia.hrxpert.Activity.OutDutyTrackerActivity
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectOutDutyTrackerFragment
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.tabs.TabLayout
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

/** Out-duty jobs (inventory 19, 20, 21, 30) driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class OutDutyJobsTest : ServerTest() {
    private val day: LocalDate = LocalDate.now().plusDays(3)
    private fun ymd(d: LocalDate) = d.toString().replace('-', '/')

    /** The preferences LoginActivity saves. */
    private fun login(id: String, name: String) {
        val c = RuntimeEnvironment.getApplication()
        mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id").forEach { (k, v) -> MainApp.savePreference(k, v, c) }
    }

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T =
        Robolectric.buildActivity(c, i.setClassName("com.aldalia.hrxpert", c.name)).setup().get()

    private inline fun <reified F : Fragment> list(a: FragmentActivity): RecyclerView =
        a.supportFragmentManager.fragments.first { it is F }.view!!.findViewById(R.id.recyclerView)

    /** The rows once the list holds [n] and the replies in flight (screens load twice) have arrived. */
    private fun rows(rv: RecyclerView, n: Int = 1): List<RecyclerView.ViewHolder> {
        val ready = { rv.adapter?.itemCount == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it) != null } }
        idleUntil(done = ready); Thread.sleep(300); idleUntil(done = ready)
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!! }
    }
    private fun row(rv: RecyclerView) = rows(rv)[0]

    private fun text(v: RecyclerView.ViewHolder, id: Int) = v.itemView.findViewById<TextView>(id).text.toString()
    private fun texts(v: RecyclerView.ViewHolder, vararg ids: Int) = ids.map { text(v, it) }

    /** asha's out duty of [days] days from [day], applied as the apply screen sends it. */
    private fun applied(days: Long = 1, from: LocalDate = day) = callService("SaveOutDuty", mapOf("UserId" to "101", "CompanyId" to "1",
        "FromDate" to ymd(from), "ToDate" to ymd(from.plusDays(days - 1)), "Remark" to "Client visit", "Id" to "", "FromPlace" to "Delhi",
        "ToPlace" to "Pune", "TimeIn" to "09:00", "TimeOut" to "18:00", "CityOrigin" to "Delhi", "Days" to "$days"))

    /** Ravi opens his team's out duties and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, prompt: String): OutDutyTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(OutDutyTrackerActivity::class.java)
        val v = row(list<AllOutDutyTrackerFragment>(a))
        assertEquals(listOf("Asha Rao  (E0101)", "Delhi - Pune", "Pending", "${dmy(day)}  ${dmy(day)}", "09:00  18:00"),
            texts(v, R.id.tvName, R.id.tvPlace, R.id.tvtstatus, R.id.tvddate, R.id.ttvTime))
        assertEquals(View.VISIBLE, v.itemView.findViewById<View>(R.id.linearLayoutAction).visibility)
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(prompt, d.findViewById<TextView>(R.id.tvRemarkMessage).text.toString())
        d.findViewById<View>(R.id.llSend).performClick()
        assertEquals("Please write something in remarks", ShadowToast.getTextOfLatestToast())
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        idleUntil { server.requests[0].status != 0 }
        assertEquals(listOf("100", "Checked"), server.requests[0].remarks.last().let { listOf(it.userId, it.text) })
        return a
    }

    @Test fun managerApprovesATeamOutDuty() {
        val a = decide(R.id.ivApprove, "Add Remark to Approve")
        assertEquals(1, server.requests[0].status)
        val rv = list<AllOutDutyTrackerFragment>(a)
        idleUntil { rv.findViewHolderForAdapterPosition(0)?.let { text(it, R.id.tvtstatus) } == "Approved" }
        assertEquals(View.GONE, row(rv).itemView.findViewById<View>(R.id.linearLayoutAction).visibility)
    }

    @Test fun managerRejectsATeamOutDuty() {
        val a = decide(R.id.ivReject, "Add Remark to Reject")
        assertEquals(2, server.requests[0].status)
        a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(3)!!.select()
        assertEquals("Rejected", text(row(list<RejectOutDutyTrackerFragment>(a)), R.id.tvtstatus))
    }

    /** Asha's approved out duty of three days, opened on the cancel screen as her requests list starts it. */
    private fun cancelScreen(): CancelOutDutyActivity {
        applied(3); server.requests[0].status = 1
        login("101", "Asha Rao")
        val r = server.requests[0]
        val detail = arrayListOf(r.id, dmy(day), dmy(day.plusDays(2)), "3", "Approved", dmy(LocalDate.now()), "Delhi - Pune", "09:00 - 18:00",
            "Client visit", "Delhi", "0")
        return open(CancelOutDutyActivity::class.java, Intent().putStringArrayListExtra("leaveDetail", detail).putExtra("leaveRemark", arrayListOf<Any>()))
    }

    @Test fun cancelDaysOfAnApprovedOutDuty() {
        val a = cancelScreen()
        assertEquals("${dmy(day)}-${dmy(day.plusDays(2))}", a.findViewById<TextView>(R.id.tvDate).text.toString())
        val rv = a.findViewById<RecyclerView>(R.id.recyclerViewOne)
        val days = rows(rv, 3).map { it.itemView.findViewById<CheckBox>(R.id.cbDate) }
        assertEquals((0L..2).map { ymd(day.plusDays(it)) }, days.map { it.text.toString() })
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please select date", ShadowToast.getTextOfLatestToast())
        days[1].performClick()
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Fill Remark", ShadowToast.getTextOfLatestToast())
        a.findViewById<EditText>(R.id.edtRemarkCancel).setText("Back early")
        a.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        assertEquals(day.plusDays(1).toString(), server.requests[0]["Cancelled"])
        assertEquals("Back early", server.requests[0].remarks.last().text)
    }

    @Test fun cancelAllDaysOfAnApprovedOutDuty() {
        val a = cancelScreen()
        a.findViewById<EditText>(R.id.edtRemarkCancel).setText("Trip called off")
        a.findViewById<View>(R.id.btnCancelAll).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { a.isFinishing }
        assertEquals(3, server.requests[0]["Cancelled"].split(',').size)
    }
}
