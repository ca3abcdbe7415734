package com.aldalia.hrxpert

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.GetCheckInOutActivity
import com.aldalia.hrxpert.Activity.MyProfileActivity
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.annotation.Config

/** Self-service jobs (inventory 11, 33-39) driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class SelfServiceJobsTest : ServerTest() {
    /** The preferences LoginActivity saves. */
    private fun login(id: String = "101", name: String = "Asha Rao") {
        val c = RuntimeEnvironment.getApplication()
        mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id", "EmailId" to "asha@acme.test")
            .forEach { (k, v) -> MainApp.savePreference(k, v, c) }
    }

    private fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T =
        Robolectric.buildActivity(c, i.setClassName("com.aldalia.hrxpert", c.name)).setup().get()

    /** The list's rows once it holds [n]. */
    private fun rows(rv: RecyclerView, n: Int): List<View> {
        idleUntil { rv.adapter?.itemCount == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it) != null } }
        return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!!.itemView }
    }
    private fun texts(v: View, vararg ids: Int) = ids.map { v.findViewById<TextView>(it).text.toString() }

    @Test fun myProfileWithPersonalAndOrganizationTabs() {
        login()
        val a = open(MyProfileActivity::class.java)
        idleUntil { a.findViewById<TextView>(R.id.tv_username).text == "Asha Rao" }
        assertEquals(listOf("Emp. Code : E0101", "Mobile : 9800000101", "Email : asha@acme.test"), texts(a.window.decorView, R.id.tv_empcode, R.id.tv_mobile, R.id.tv_email))
        idleUntil { a.findViewById<TextView>(R.id.tv_fathername).text.isNotEmpty() }
        assertEquals(listOf("Mohan Rao", "Female", "02/11/1994", "Mohan Rao", "Father"),
            texts(a.window.decorView, R.id.tv_fathername, R.id.tv_gender, R.id.tv_dob, R.id.tv_contactperson, R.id.tv_relation))
        a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(1)!!.select()
        idleUntil { a.findViewById<TextView?>(R.id.tv_department)?.text?.isNotEmpty() == true }
        assertEquals(listOf("E0101", "10/06/2019", "E1", "Executive", "100200300101"),
            texts(a.window.decorView, R.id.tv_punchcard, R.id.tv_joindate, R.id.tv_grade, R.id.tv_designation, R.id.tv_uanno))
    }

    @Test fun checkInOutHistory() {
        callService("CheckInout", mapOf("UserId" to "101", "CompanyId" to "1", "Status" to "1", "Location" to "Pune office",
            "Longitude" to "", "Latitude" to "", "ImiNo" to "", "Remarks" to "", "Photo" to ""))
        login()
        val rv = open(GetCheckInOutActivity::class.java).findViewById<RecyclerView>(R.id.rcView_checkIn)
        val r = rows(rv, 9)
        assertEquals(listOf("CHECK IN", "Pune office"), texts(r[0], R.id.tvFlag, R.id.tvLocation))
        assertEquals("CHECK OUT", texts(r[1], R.id.tvFlag)[0])
    }
}
