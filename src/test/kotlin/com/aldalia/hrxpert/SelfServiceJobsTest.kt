/*
 * Drives the self-service screens reached from MainActivity and checks them against the
 * replacement server. Those screens are attendance, salary slips, holidays, profile, rating,
 * check-in history and feedback. Preferences are written the way login stores them. `main` grants
 * the dashboard's permissions and opens MainActivity, and `screen` reaches a fragment through the
 * bottom bar or the drawer. Spinners are switched to device-like selection before each test and
 * back after it. A local content provider stands in for the gallery so a feedback picture can be
 * picked and uploaded.
 */
package com.aldalia.hrxpert

import android.Manifest
import android.app.Activity
import android.content.ContentProvider
import android.content.ContentValues
import android.content.DialogInterface
import android.content.Intent
import android.database.MatrixCursor
import android.graphics.Bitmap
import android.net.Uri
import android.os.ParcelFileDescriptor
import android.provider.MediaStore
import android.view.View
import android.widget.EditText
import android.widget.RatingBar
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.MainActivity
import com.aldalia.hrxpert.Activity.MyProfileActivity
import com.aldalia.hrxpert.Fragment.FeedbackFragment
import com.aldalia.hrxpert.Fragment.HolidayFragment
import com.aldalia.hrxpert.Fragment.LiveAttendanceFragment
import com.aldalia.hrxpert.Fragment.MyAttendanceFragment
import com.aldalia.hrxpert.Fragment.SalaryFragment
import com.aldalia.hrxpert.Models.MyProfileModel
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.navigation.NavigationView
import com.google.android.material.tabs.TabLayout
import com.google.gson.Gson
import hrserver.MONTH
import hrserver.dmy
import org.junit.After
import org.junit.Assert.assertArrayEquals
import org.junit.Assert.assertEquals
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.io.File
import java.time.LocalDate
import java.time.YearMonth
import java.time.format.DateTimeFormatter
import java.util.Locale

/** Self-service jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
@GraphicsMode(GraphicsMode.Mode.NATIVE) // pictures decode as on a device: a PDF slip is no bitmap
class SelfServiceJobsTest : ServerTest() {
    // Spinners select as on a device (the listener fires on layout, with the row's view), not at once with a null view.
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    /**
     * Clears the property after each test so later tests get the default spinner behaviour again.
     */
    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** The preferences LoginActivity saves. */
    private fun login(id: String = "101", name: String = "Asha Rao") {
        val c = RuntimeEnvironment.getApplication()
        // EmpCode is "E0" followed by the id, so id 101 gives E0101, the code the profile screen
        // is expected to show.
        mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id", "EmailId" to "asha@acme.test")
            .forEach { (k, v) -> MainApp.savePreference(k, v, c) }
    }

    /** MainActivity as the program opens it after a login, the dashboard's permissions granted before. */
    private fun main(): MainActivity {
        // The permissions are granted before the activity starts, so the dashboard opens with them
        // already held.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE)
        return open(MainActivity::class.java).also { idle() }
    }
    /**
     * Runs the menu item as if it had been chosen in the drawer, then lets the resulting work
     * settle.
     */
    private fun drawer(a: MainActivity, id: Int) { a.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0); idle() }
    /** The screen a bottom-navigation tab ([tab]) or a drawer entry opens in MainActivity. */
    private inline fun <reified F : Fragment> screen(id: Int, tab: Boolean = false): F {
        val a = main()
        if (tab) { a.findViewById<View>(id).performClick(); idle() } else drawer(a, id)
        // The most recently added fragment is taken as the opened screen. The cast fails if it is
        // not of type F.
        return a.supportFragmentManager.fragments.last() as F
    }

    /** Waits until the list holds [n] rows and the replies in flight have arrived; returns its [i]th row. */
    private fun row(rv: RecyclerView, n: Int, i: Int = 0): View {
        // After the count first matches, the sleep lets later replies land, and the wait runs
        // again. A reply that changes the count after the first match therefore still has to
        // settle on n.
        idleUntil { rv.adapter?.itemCount == n }; Thread.sleep(300); idleUntil { rv.adapter?.itemCount == n }
        // The row may lie off screen, and it gets a view holder only after being scrolled to and
        // laid out.
        rv.scrollToPosition(i)
        idleUntil { rv.findViewHolderForAdapterPosition(i) != null }
        return rv.findViewHolderForAdapterPosition(i)!!.itemView
    }
    private fun texts(v: View, vararg ids: Int) = ids.map { v.findViewById<TextView>(it).text.toString() }
    private fun calls(path: String) = server.calls.filter { it.first == "EssService/$path" }

    @Test fun liveAttendanceOfTheMonthWithTheDaysPunches() {
        // Status "1" records 09:05:00 and status "2" records 18:20:00, both for today.
        for ((s, t) in listOf("1" to "09:05:00", "2" to "18:20:00"))
            callService("CheckInout", mapOf("UserId" to "101", "CompanyId" to "1", "Status" to s, "Time" to t, "Location" to "Pune", "Photo" to ""))
        login()
        val v = screen<LiveAttendanceFragment>(R.id.menu_attendance, true).view!!
        val today = LocalDate.now()
        // The month's list has one row per day up to today, so on the 14th it holds 14 rows,
        // newest first.
        val r = row(v.findViewById(R.id.recyclerview_live_attendance_list), today.dayOfMonth)
        assertEquals(YearMonth.now().format(DateTimeFormatter.ofPattern("MMMM yyyy", Locale.ENGLISH)), texts(v, R.id.txt_month_year)[0])
        // newest day first, with its punches
        assertEquals(listOf(today.dayOfMonth.toString(), "09:05", "18:20", "09:15"), texts(r, R.id.tvDate, R.id.tvInTime, R.id.tvOutTime, R.id.tvWorkingHours))
        // The day's punch list holds both punches, in the order they were made.
        assertEquals(listOf("09:05", "18:20"), (0..1).map { texts(row(r.findViewById(R.id.rvPunches), 2, it), R.id.txt_punch)[0] })
    }

    @Test fun myAttendanceByMonthPreviousAndNext() {
        login()
        val v = screen<MyAttendanceFragment>(R.id.action_attendance).view!!
        val rv = v.findViewById<RecyclerView>(R.id.recyclerView)
        val sp = v.findViewById<Spinner>(R.id.spinnerMonth)
        /** Waits until the rows are [m]'s days, from its first. */
        fun shows(m: YearMonth) = idleUntil { rv.adapter?.itemCount == m.lengthOfMonth() &&
            rv.findViewHolderForAdapterPosition(0)?.itemView?.let { texts(it, R.id.tvDate)[0] } == dmy(m.atDay(1)) }
        // the months run oldest first, the current one last; the screen opens on the first
        val first = YearMonth.now().minusMonths(5)
        // The screen opens on the month five before the current one.
        shows(first)
        assertEquals(listOf(first.format(MONTH), YearMonth.now().format(MONTH)), listOf(sp.selectedItem, sp.adapter.getItem(sp.adapter.count - 1)))
        // The first month in the spinner has no previous button.
        assertEquals(View.GONE, v.findViewById<View>(R.id.ivPrev).visibility)
        // next steps a month on, prev back
        v.findViewById<View>(R.id.ivNext).performClick()
        shows(first.plusMonths(1))
        assertEquals(View.VISIBLE, v.findViewById<View>(R.id.ivPrev).visibility)
        v.findViewById<View>(R.id.ivPrev).performClick()
        shows(first)
        assertEquals(View.GONE, v.findViewById<View>(R.id.ivPrev).visibility)
    }

    @Test fun aMonthWithNoAttendanceShowsNoRows() {
        val second = YearMonth.now().minusMonths(4)
        // Joining on the first day of the month four back makes the opening month, five back, fall
        // before joining, so that month has no data.
        server.state.employee("101")!!.DOJ = second.atDay(1).toString()
        login()
        val v = screen<MyAttendanceFragment>(R.id.action_attendance).view!!
        val rv = v.findViewById<RecyclerView>(R.id.recyclerView)
        idleUntil { v.findViewById<View>(R.id.ivNoData).visibility == View.VISIBLE }
        v.findViewById<View>(R.id.ivNext).performClick()
        // The month of joining does have rows, one per day.
        row(rv, second.lengthOfMonth())
        // back to the month before joining: its empty chart clears the rows
        v.findViewById<View>(R.id.ivPrev).performClick()
        // Going back empties the list instead of leaving the previous month's rows on screen.
        idleUntil { rv.adapter!!.itemCount == 0 && v.findViewById<View>(R.id.ivNoData).visibility == View.VISIBLE }
    }

    @Test fun salarySlipOfAChosenMonth() {
        login()
        val f = screen<SalaryFragment>(R.id.menu_salary, true)
        val sp = f.view!!.findViewById<Spinner>(R.id.spinnerMonth)
        // Employee 101 has two slips, so the spinner lists two months.
        idleUntil { sp.adapter?.count == 2 }
        val m = YearMonth.now().minusMonths(1)
        // The months run newest first, starting with last month, and the current month is not
        // listed.
        assertEquals(listOf(m.format(MONTH), m.minusMonths(1).format(MONTH)), (0..1).map { sp.adapter.getItem(it) })
        // the chosen month's slip is fetched from the server
        val slip = File(f.activity!!.cacheDir, "salary_slip.pdf")
        for ((i, ym) in listOf(0 to m, 1 to m.minusMonths(1))) {
            // The file is deleted before the second month is chosen, so its reappearance proves a
            // new download.
            if (i > 0) { slip.delete(); sp.setSelection(i) }
            idleUntil { slip.exists() && f.view!!.findViewById<View>(R.id.pBar).visibility == View.GONE }
            // The saved bytes must match the server's file for that month, named with YearMonth's
            // yyyy-MM form.
            assertArrayEquals(server.state.files["slip-101-$ym.pdf"], slip.readBytes())
        }
    }

    @Test fun noSalarySlips() {
        // User 103 has no slips, so the screen shows the empty image and a toast.
        login("103", "Neha Kapoor")
        val v = screen<SalaryFragment>(R.id.menu_salary, true).view!!
        idleUntil { v.findViewById<View>(R.id.ivNoData).visibility == View.VISIBLE }
        assertEquals("No Data Found", ShadowToast.getTextOfLatestToast())
    }

    @Test fun holidayList() {
        login()
        val rv = screen<HolidayFragment>(R.id.menu_holidays, true).view!!.findViewById<RecyclerView>(R.id.recyclerview_holiday_list)
        // Five holidays are listed. The date text keeps a trailing space after the month.
        assertEquals(listOf("26 Jan ", "Republic Day"), texts(row(rv, 5), R.id.txt_date, R.id.txt_holiday))
        assertEquals("Christmas", texts(row(rv, 5, 4), R.id.txt_holiday)[0])
    }

    @Test fun myProfileWithPersonalAndOrganizationTabs() {
        login()
        val m = main()
        drawer(m, R.id.action_my_profile)
        val a = next(m) as MyProfileActivity
        idleUntil { a.findViewById<TextView>(R.id.tv_username).text == "Asha Rao" }
        // The header lines carry their labels inside the text, for example "Mobile : " before the
        // number.
        assertEquals(listOf("Emp. Code : E0101", "Mobile : 9800000101", "Email : asha@acme.test"), texts(a.window.decorView, R.id.tv_empcode, R.id.tv_mobile, R.id.tv_email))
        // The personal tab fills from a separate reply, so it is waited for on its own.
        idleUntil { a.findViewById<TextView>(R.id.tv_fathername).text.isNotEmpty() }
        assertEquals(listOf("Mohan Rao", "Female", "02/11/1994", "Mohan Rao", "Father"),
            texts(a.window.decorView, R.id.tv_fathername, R.id.tv_gender, R.id.tv_dob, R.id.tv_contactperson, R.id.tv_relation))
        a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(1)!!.select()
        // The organization tab's views exist only once that tab is built, hence the nullable
        // lookup.
        idleUntil { a.findViewById<TextView?>(R.id.tv_department)?.text?.isNotEmpty() == true }
        assertEquals(listOf("E0101", "10/06/2019", "E1", "Executive", "100200300101"),
            texts(a.window.decorView, R.id.tv_punchcard, R.id.tv_joindate, R.id.tv_grade, R.id.tv_designation, R.id.tv_uanno))
        // a Success reply with no profile in it leaves both tabs as they are
        val empty = Gson().fromJson("""{"Status":"Success","Message":"Success","Data":{"EmpProfileList":[]}}""", MyProfileModel::class.java)
        // The reply is handed directly to each fragment that is a java.util.Observer, with no
        // observable.
        a.supportFragmentManager.fragments.filterIsInstance<java.util.Observer>().forEach { it.update(null, empty) }
        // Fields from both tabs still show the values loaded earlier.
        assertEquals(listOf("Mohan Rao", "E0101"), texts(a.window.decorView, R.id.tv_fathername, R.id.tv_punchcard))
    }

    @Test fun rateTheApp() {
        login()
        val a = main()
        drawer(a, R.id.action_rate_us)
        val d = ShadowDialog.getLatestDialog() as AlertDialog
        // A rating of 4 stars with a short remark.
        d.findViewById<RatingBar>(R.id.rbRateUs)!!.rating = 4f
        d.findViewById<EditText>(R.id.edtRateRemark)!!.setText("Handy")
        d.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        idleUntil { ShadowToast.getTextOfLatestToast() == "Thank you for your rating" }
        // The rating is stored as the string "4", together with the name and email from the
        // preferences and the app type.
        assertEquals(listOf("4", "Handy", "Asha Rao", "asha@acme.test", "Android"), server.ratings.single().let { r -> listOf("iRating", "Remark", "UserName", "Email", "AppType").map { r[it] } })
    }

    @Test fun checkInOutHistoryFromTheDashboard() {
        // One check-in with status "1" and no time given, recorded at the Pune office location.
        callService("CheckInout", mapOf("UserId" to "101", "CompanyId" to "1", "Status" to "1", "Location" to "Pune office", "Remarks" to "", "Photo" to ""))
        login()
        val m = main()
        m.findViewById<View>(R.id.iv_checkList).performClick()
        val rv = next(m).findViewById<RecyclerView>(R.id.rcView_checkIn)
        // The history holds nine entries, and the check-in just made is first.
        assertEquals(listOf("CHECK IN", "Pune office"), texts(row(rv, 9), R.id.tvFlag, R.id.tvLocation))
        // The second entry is a check-out.
        assertEquals("CHECK OUT", texts(row(rv, 9, 1), R.id.tvFlag)[0])
    }

    /** Suggestion or Error (spinner position [type]) with [text], sent with the form's Submit. */
    private fun feedback(f: FeedbackFragment, type: Int, text: String) {
        val v = f.view!!
        // The idle after the selection lets the device-like spinner fire its listener on layout
        // before the text is entered.
        v.findViewById<Spinner>(R.id.spnFeedbackType).setSelection(type); idle()
        v.findViewById<EditText>(R.id.edtDesc).setText(text)
        v.findViewById<View>(R.id.btnSubmit).performClick()
    }

    @Test fun sendASuggestionAndAnErrorWithAPicture() {
        login()
        val f = screen<FeedbackFragment>(R.id.action_feedback)
        // Position 0 is sent as type "1". The padding spaces are trimmed from the sent
        // description, and the photo is empty.
        feedback(f, 0, " Add a dark theme ")
        idleUntil { ShadowToast.getTextOfLatestToast() == "Feedback sent successfully" }
        assertEquals(listOf("101", "1", "Add a dark theme", ""), server.feedback.single().let { listOf(it.userId, it.type, it.description, it.photo) })
        // A successful send clears the description field.
        assertEquals("", f.view!!.findViewById<EditText>(R.id.edtDesc).text.toString())
        // Error: the picture comes from the gallery the attach button opens
        f.view!!.findViewById<Spinner>(R.id.spnFeedbackType).setSelection(1); idle()
        // The attach button shows once the Error type is selected.
        f.view!!.findViewById<View>(R.id.iv_attach).apply { assertEquals(View.VISIBLE, visibility) }.performClick()
        val a = f.activity!!
        // Attach starts a chooser for a result. That started intent is what the result below
        // answers.
        val pick = shadowOf(a).nextStartedActivityForResult
        assertEquals(Intent.ACTION_CHOOSER, pick.intent.action)
        // An 8×8 PNG written to the cache becomes the gallery's one picture.
        Gallery.pic = File(a.cacheDir, "shot.png").apply { outputStream().use { Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) } }
        Robolectric.setupContentProvider(Gallery::class.java, "gallery")
        // The picked picture's URI comes back as a successful result to the request that attach
        // started.
        shadowOf(a).receiveResult(pick.intent, Activity.RESULT_OK, Intent().setData(Uri.parse("content://gallery/1")))
        feedback(f, 1, "Crash on save")
        idleUntil { server.feedback.size == 2 }
        val e = server.feedback[1]
        // Position 1 is sent as type "2".
        assertEquals(listOf("2", "Crash on save"), listOf(e.type, e.description))
        // The photo field names a stored server file whose bytes match the picked picture exactly.
        assertArrayEquals(Gallery.pic.readBytes(), server.state.files[e.photo])
    }

    @Test fun feedbackWithoutMessageOrPictureSendsNothing() {
        login()
        val f = screen<FeedbackFragment>(R.id.action_feedback)
        // A description of only spaces counts as empty and is refused.
        feedback(f, 0, "  ")
        assertEquals("Please type some Description", ShadowToast.getTextOfLatestToast())
        feedback(f, 1, "Crash on save")
        // An Error with no picture is refused before anything is uploaded.
        assertEquals("Please pick a picture", ShadowToast.getTextOfLatestToast())
        // Waits out any late request before checking that no upload was made.
        Thread.sleep(300); idle()
        assertEquals(0, calls("UploadFile").size)
    }

    /** The gallery: one picture, with the file path MediaStore gives. */
    class Gallery : ContentProvider() {
        /**
         * Must be set before the provider is queried or opened, because both read it.
         */
        companion object { lateinit var pic: File }
        override fun onCreate() = true
        /**
         * Ignores the URI and every argument. It returns one row whose DATA column holds the
         * picture's file path.
         */
        override fun query(u: Uri, p: Array<String>?, s: String?, a: Array<String>?, o: String?) =
            MatrixCursor(arrayOf(MediaStore.Images.Media.DATA)).apply { addRow(arrayOf(pic.path)) }
        /**
         * Opens the picture read-only, whatever URI and mode are asked for.
         */
        override fun openFile(u: Uri, mode: String) = ParcelFileDescriptor.open(pic, ParcelFileDescriptor.MODE_READ_ONLY)
        override fun getType(u: Uri) = "image/png"
        /**
         * Insert, delete and update change nothing: insert returns null, and delete and update
         * report 0 rows.
         */
        override fun insert(u: Uri, v: ContentValues?) = null
        override fun delete(u: Uri, s: String?, a: Array<String>?) = 0
        override fun update(u: Uri, v: ContentValues?, s: String?, a: Array<String>?) = 0
    }
}
