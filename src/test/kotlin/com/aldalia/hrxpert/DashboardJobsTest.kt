/*
 * These Robolectric tests drive the real login screen into MainActivity against the replacement
 * server. Each test first seeds the server's requests, employees or punches, then reads the
 * dashboard's texts, the activities it starts, and the punches and calls the server recorded. The
 * Geocoder and MediaStore shadows make check-in see a fixed address and a camera picture that is
 * actually decoded. signIn and device prepare a test, and tap opens the punch dialog.
 */
package com.aldalia.hrxpert

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.ContentResolver
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.BitmapDrawable
import android.location.Address
import android.location.Geocoder
import android.location.Location
import android.location.LocationManager
import android.media.ExifInterface
import android.net.Uri
import android.provider.MediaStore
import android.provider.Settings
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import com.aldalia.hrxpert.Activity.*
import com.aldalia.hrxpert.Fragment.BirthdayAnniversaryFragment
import com.aldalia.hrxpert.Fragment.DashboardFragment
import com.aldalia.hrxpert.Fragment.MyApprovalFragment
import com.aldalia.hrxpert.Fragment.MyRequestFragment
import com.github.mikephil.charting.charts.PieChart
import com.google.android.material.navigation.NavigationView
import hrserver.LEAVE
import hrserver.OUTDUTY
import hrserver.REGULARIZE
import hrserver.Request
import hrserver.monthDays
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.LocalDateTime
import java.util.Locale

/** The device's geocoder: one address for any fix. */
@Implements(Geocoder::class)
class PuneGeocoder {
    /**
     * The coordinates and max are ignored, so any fix resolves to this one address, whose Pune
     * locality is what the check-in text and the punch location are expected to show.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        listOf(Address(Locale.ENGLISH).apply { setAddressLine(0, "4 FC Road, Pune"); locality = "Pune" })
}

/** The device's geocoder when the address names no town. */
@Implements(Geocoder::class)
class StreetGeocoder {
    /**
     * This address has an address line only and no locality; the test that expects an empty punch
     * location uses it.
     */
    @Implementation fun getFromLocation(lat: Double, lng: Double, max: Int): List<Address> =
        listOf(Address(Locale.ENGLISH).apply { setAddressLine(0, "Highway 48") })
}

/** The platform's own getBitmap (decodes the stream); Robolectric's shadow hands back a 100x100 stand-in. */
@Implements(MediaStore.Images.Media::class)
class DeviceMediaStore {
    companion object {
        @JvmStatic @Implementation fun getBitmap(cr: ContentResolver, uri: Uri): Bitmap = BitmapFactory.decodeStream(cr.openInputStream(uri)) // left open: closing the descriptor needs java.io opened to Robolectric
    }
}

/** Dashboard jobs from the login on, against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp", shadows = [PuneGeocoder::class, DeviceMediaStore::class])
@GraphicsMode(GraphicsMode.Mode.NATIVE)
class DashboardJobsTest : ServerTest() {
    /**
     * This is a getter, so each use fetches the application of the test that is running.
     */
    private val app get() = RuntimeEnvironment.getApplication()
    /**
     * These are the permissions that device() grants; without them, the check-in button requests
     * location permission instead.
     */
    private val perms = arrayOf(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)

    /** Signs in on the login screen and opens the MainActivity it starts (the dashboard loaded). */
    private fun signIn(email: String, pwd: String): MainActivity {
        // setup() takes the activity through create, start and resume, so the login form is live.
        val l = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        l.findViewById<EditText>(R.id.edtUid).setText(email)
        l.findViewById<View>(R.id.btnNext).performClick()
        // The first click submits the email alone; the button's text turning to "Sign In" marks
        // the password step.
        idleUntil { l.findViewById<TextView>(R.id.btnNext).text == "Sign In" }
        l.findViewById<EditText>(R.id.edtPwd).setText(pwd)
        l.findViewById<View>(R.id.btnNext).performClick()
        // Waits until the login screen has started its next activity, which next hands back as a
        // running MainActivity.
        idleUntil { shadowOf(l).peekNextStartedActivity() != null }
        val a = next(l) as MainActivity
        // The dashboard counts as loaded once the last-sync label is filled and the balance text
        // ends in "/ ", as in "25.5 / ".
        idleUntil { a.view(R.id.tvLastSync).startsWith("Last Sync") && a.view(R.id.tvCurrent).endsWith("/ ") }
        return a
    }

    private fun MainActivity.view(id: Int) = dash.requireView().findViewById<TextView>(id).text.toString()
    /**
     * last() throws if no DashboardFragment is attached yet.
     */
    private val MainActivity.dash get() = supportFragmentManager.fragments.filterIsInstance<DashboardFragment>().last()
    private fun MainActivity.drawer(item: Int) {
        // performIdentifierAction runs the handler of the drawer item, and idling the main looper
        // lets posted work, such as a fragment change, finish.
        findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(item, 0); shadowOf(mainLooper).idle()
    }
    /** The screen the last tap started, and its "for" extra. */
    private fun started(a: Activity) = shadowOf(a).nextStartedActivity.let { it.component!!.shortClassName.substringAfterLast('.') to it.getStringExtra("for") }
    /**
     * Adds a request of the given kind for user to the server, with a new id, the current time, a
     * status of 0 unless one is given, and a TypeId field.
     */
    private fun req(kind: Int, user: String, status: Int = 0, type: String = "") =
        Request(server.state.newId(), kind, user, LocalDateTime.now(), mutableMapOf("TypeId" to type)).also { it.status = status; server.requests += it }

    @Test fun managerDashboardCountersChartAndTiles() {
        // The requests are spread over users 100, 101 and 102 with mixed statuses and TypeIds, so
        // they feed both Ravi's own counters and his team's counters in the expected list below.
        req(LEAVE, "100"); req(LEAVE, "101"); req(LEAVE, "102", 1); req(OUTDUTY, "102")
        req(REGULARIZE, "101", type = "1"); req(REGULARIZE, "102", 2, "2"); req(REGULARIZE, "100", type = "2")
        val a = signIn("ravi@acme.test", "ravi@123")
        assertEquals(listOf("Ravi Mehta", "Emp Code : E0100"), listOf(a.view(R.id.tvName), a.view(R.id.tvEmpCode)))
        // The expected counts come from the server's own month for user 100, so the test holds in
        // any current month: P days for work, A for absent, and H with WO for holidays.
        val month = server.state.monthDays("100", java.time.YearMonth.now())
        val work = month.count { it.code == "P" }.toString()
        assertEquals(listOf(work, month.count { it.code == "A" }.toString(), month.count { it.code in listOf("H", "WO") }.toString()),
            listOf(R.id.tvWorkDays, R.id.tvAbsent, R.id.tvHolidays).map { a.view(it) })
        // mine: leave 1/1, manual 1/1, missed 0/0, out duty 0/0; the team's: leave 1/2, missed 1/1, manual 0/1, out duty 1/1
        assertEquals(listOf("1", "1", "1", "1", "0", "0", "0", "0", "1", "2", "1", "1", "0", "1", "1", "1"),
            listOf(R.id.tvLeavePending, R.id.tvLeaveTotal, R.id.tvManualPending, R.id.tvManualTotal, R.id.tvMisPresent, R.id.tvMisTotal,
                R.id.tvOutDutyPending, R.id.tvOutDutyTotal, R.id.tvTeamLeaveP, R.id.tvTeamLeaveT, R.id.tvTeamMispuchP, R.id.tvTeamMispuchT,
                R.id.tvTeamManualP, R.id.tvTeamManualT, R.id.tvTeamODPending, R.id.tvTeamODTotal).map { a.view(it) })
        assertEquals(View.VISIBLE, a.findViewById<View>(R.id.layoutMyTeam).visibility)
        // The pie chart's first slice holds the count of worked days as a float.
        assertEquals(work.toFloat(), a.findViewById<PieChart>(R.id.pieChart).data.dataSet.entries[0].value)
        // each tile opens its screen
        val tiles = mapOf(R.id.layoutMyReqLP to ("LeaveRequestActivity" to "pending"), R.id.layoutMyReqLTotal to ("LeaveRequestActivity" to "Total"),
            R.id.layoutMyReqManP to ("RegularizationRequestActivity" to "pending"), R.id.layoutMT to ("RegularizationRequestActivity" to "Total"),
            R.id.layoutOP to ("OutDutyRequestActivity" to "pending"), R.id.llMyTeamReqLeaveTotal to ("LeaveTrackerActivity" to "Total"),
            R.id.llMyTeamReqmisPending to ("RegularizeTrackerActivity" to "pending"), R.id.llTeamReqOutDutyP to ("OutDutyTrackerActivity" to "pending"))
        // nextStartedActivity consumes the intent, so each call to started() reports the screen of
        // exactly one tile tap.
        tiles.forEach { (id, s) -> a.findViewById<View>(id).performClick(); assertEquals(s, started(a)) }
        a.findViewById<View>(R.id.iv_checkList).performClick()
        // The check list icon starts its screen without a "for" extra.
        assertEquals("GetCheckInOutActivity" to null, started(a))
        a.findViewById<View>(R.id.llHolidays).performClick(); a.findViewById<View>(R.id.llSalary).performClick(); shadowOf(a.mainLooper).idle()
        // drop(1) skips the dashboard fragment, which leaves the fragments that the holiday and
        // salary tiles added, in the order they were tapped.
        assertEquals(listOf("HolidayFragment", "SalaryFragment"), a.supportFragmentManager.fragments.drop(1).map { it.javaClass.simpleName })
    }

    @Test fun employeeSeesLeaveBalancesButNoTeamNorApprovals() {
        val a = signIn("asha@acme.test", "asha@123")
        // Asha's total of 25.5 is the sum 6 + 7 + 12.5 + 0 of the four balance rows checked below.
        assertEquals("25.5 / ", a.view(R.id.tvCurrent))
        // rows() is asked for 4 rows, and each row is rendered as the leave type followed by its
        // current balance.
        val r = rows(a.findViewById(R.id.recyclerViewLA), 4).map { text(it, R.id.tvLeaveType) + " " + text(it, R.id.tvCurrent) }
        assertEquals(listOf("CASUAL LEAVE 6", "SICK LEAVE 7", "EARNED LEAVE 12.5", "OTHER/UNPAID 0"), r)
        // For an employee the team block is hidden, and the approval entry in the drawer is not
        // visible.
        assertEquals(View.GONE, a.findViewById<View>(R.id.layoutMyTeam).visibility)
        assertTrue(!a.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.action_approval).isVisible)
    }

    @Test fun birthdaysTwoInlineAndAllOnSeeAll() {
        // Each employee gets a birthday on consecutive days starting tomorrow, in 1990, and no
        // anniversary, so the order of upcoming dates is known.
        server.state.employees.forEachIndexed { i, e -> e.DOB = LocalDate.now().plusDays(i + 1L).withYear(1990).toString(); e.DOA = "" }
        val a = signIn("asha@acme.test", "asha@123")
        // The dashboard shows only the first two upcoming birthdays.
        val inline = rows(a.findViewById(R.id.recyclerView), 2).map { text(it, R.id.tvName) }
        assertEquals(listOf("Ravi Mehta", "Asha Rao"), inline)
        a.findViewById<View>(R.id.tvSeeAll).performClick(); shadowOf(a.mainLooper).idle()
        // single() fails if See All added no BirthdayAnniversaryFragment or more than one.
        val all = a.supportFragmentManager.fragments.filterIsInstance<BirthdayAnniversaryFragment>().single()
        assertEquals(listOf("Ravi Mehta", "Asha Rao", "Vikram Singh", "Neha Kapoor"), rows(all.view!!.findViewById(R.id.recyclerViewBA), 4).map { text(it, R.id.tvName) })
    }

    @Test fun myRequestAndMyApprovalHubs() {
        val a = signIn("ravi@acme.test", "ravi@123")
        a.drawer(R.id.action_my_request)
        val req = a.supportFragmentManager.fragments.filterIsInstance<MyRequestFragment>().single().view!!
        // Each hub tile is clicked in turn and the started screen's class name is collected, which
        // checks the five request screens in order.
        assertEquals(listOf("LeaveRequestActivity", "RegularizationRequestActivity", "OutDutyRequestActivity", "LoanAndAdvanceRequestActivity", "TravelAdvanceRequestActivity"),
            listOf(R.id.ll1, R.id.ll2, R.id.ll3, R.id.ll4, R.id.ll5).map { req.findViewById<View>(it).performClick(); started(a).first })
        // Ravi sees the approval entry in the drawer, and its hub lists the five tracker screens.
        a.drawer(R.id.action_approval)
        val appr = a.supportFragmentManager.fragments.filterIsInstance<MyApprovalFragment>().single().view!!
        assertEquals(listOf("LeaveTrackerActivity", "RegularizeTrackerActivity", "OutDutyTrackerActivity", "LoanAndAdvanceTrackerActivity", "TravelAdvanceTrackerActivity"),
            listOf(R.id.llLeaveTracker, R.id.llRegularizeTracker, R.id.llOutDutyTracker, R.id.llLoanAndAdvanceTracker, R.id.llTravelAdvanceTracker)
                .map { appr.findViewById<View>(it).performClick(); started(a).first })
    }

    /** The device as a check-in needs it: permissions granted, GPS on with a fix, a device id. */
    private fun device(gps: Boolean = true) {
        shadowOf(app).grantPermissions(*perms)
        val lm = shadowOf(app.getSystemService(Context.LOCATION_SERVICE) as LocationManager)
        // With gps false, both the GPS and the network providers are off, which is how the refused
        // check-in test reaches the enable-gps toast.
        lm.setProviderEnabled(LocationManager.GPS_PROVIDER, gps); lm.setProviderEnabled(LocationManager.NETWORK_PROVIDER, gps)
        // The punch's latitude and longitude must echo this fix at 18.52, 73.85, while the
        // geocoder shadow ignores it.
        lm.setLastKnownLocation(LocationManager.GPS_PROVIDER, Location(LocationManager.GPS_PROVIDER).apply { latitude = 18.52; longitude = 73.85; time = 1 })
        // This ANDROID_ID, dev-42, becomes the device field of the punch.
        Settings.Secure.putString(app.contentResolver, Settings.Secure.ANDROID_ID, "dev-42")
    }

    /** Taps the button and waits for the punch dialog; its title and text. */
    private fun tap(a: MainActivity): Dialog {
        // Remembers the latest dialog, so a dialog left over from an earlier tap is not taken for
        // the new one.
        val before = ShadowDialog.getLatestDialog()
        a.findViewById<View>(R.id.btnCheckInOut).performClick()
        // The punch dialog is recognised by its tv_arc_title view, because other dialogs may open
        // first.
        idleUntil { ShadowDialog.getLatestDialog().let { it != before && it?.findViewById<View>(R.id.tv_arc_title) != null } }
        return ShadowDialog.getLatestDialog()
    }

    @Test fun checkInWithTurnedSelfieThenCheckOut() {
        // The server's clock is fixed at 14:05:07 today, and the later dashboard shows that as the
        // check-in time.
        server.state.now = { LocalDate.now().atTime(14, 5, 7) } // an afternoon punch
        device()
        val a = signIn("asha@acme.test", "asha@123")
        assertEquals("CHECK IN", a.view(R.id.btnCheckInOut))
        var d = tap(a)
        assertEquals("CHECK IN", d.findViewById<TextView>(R.id.tv_arc_title).text)
        // The dialog's text carries the address line and locality from PuneGeocoder.
        assertTrue(d.findViewById<TextView>(R.id.tv_checkout).text.contains("Address:4 FC Road, Pune \nLocation:Pune"))
        d.findViewById<View>(R.id.btn_check_submit).performClick()
        // Submitting starts the camera for a result instead of posting the punch.
        val camera = shadowOf(a).nextStartedActivityForResult.intent
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.action)
        // the camera writes a 40x20 picture taken sideways (EXIF: turn 90°)
        val f = a.dash.file!!
        f.outputStream().use { Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, it) }
        // Only the EXIF tag marks the turn; the pixels stay 40 wide by 20 high.
        ExifInterface(f.path).apply { setAttribute(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_ROTATE_90.toString()); saveAttributes() }
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, Intent())
        // The punch counts as posted once the server holds one for user 101 dated today.
        idleUntil { server.punches.any { it.userId == "101" && it.date == LocalDate.now() } }
        val p = server.punches.last()
        // The location comes from the geocoder's locality, the coordinates arrive as strings, and
        // the device comes from ANDROID_ID.
        assertEquals(listOf(1, "Pune", "18.52", "73.85", "dev-42"), listOf(p.status, p.location, p.latitude, p.longitude, p.device))
        val photo = BitmapFactory.decodeByteArray(server.state.files[p.photo]!!, 0, server.state.files[p.photo]!!.size)
        // A 40x20 picture with a 90° EXIF turn arrives as 20 wide and 40 high, so the app applied
        // the turn before uploading.
        assertEquals(20 to 40, photo.width to photo.height)
        idleUntil { a.view(R.id.btnCheckInOut) == "CHECK OUT" }
        // a dashboard opened later shows the punch from the server's state
        val b = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        idleUntil { b.view(R.id.btnCheckInOut) == "CHECK OUT" }
        // The check-in time shown is the fixed server clock.
        assertEquals("14:05:07", b.view(R.id.tvCheckIn))
        // with the selfie beside the button
        val pic = (b.findViewById<ImageView>(R.id.ivPicCheckIn).drawable as BitmapDrawable).bitmap
        // The thumbnail keeps the turned 20x40 shape.
        assertEquals(20 to 40, pic.width to pic.height)
        // check out with a remark
        d = tap(a)
        assertEquals("CHECK OUT", d.findViewById<TextView>(R.id.tv_arc_title).text)
        d.findViewById<EditText>(R.id.ed_check_remark).setText("Client visit")
        d.findViewById<View>(R.id.btn_check_submit).performClick()
        // Waiting for the last punch to change before checking its remark avoids reading the
        // earlier check-in.
        idleUntil { server.punches.last().status == 2 }
        assertEquals("Client visit", server.punches.last().remarks)
        idleUntil { a.view(R.id.btnCheckInOut) == "CHECK IN" }
        // the history shows both punches, newest first
        a.findViewById<View>(R.id.iv_checkList).performClick()
        val h = next(a)
        // rows() gets as many rows as user 101 has punches, and the flags of the top two are then
        // checked.
        assertEquals(listOf("CHECK OUT", "CHECK IN"), rows(h.findViewById(R.id.rcView_checkIn), server.punches.count { it.userId == "101" }).take(2).map { text(it, R.id.tvFlag) })
    }

    @Test @Config(shadows = [StreetGeocoder::class]) fun checkOutWhereTheAddressNamesNoTown() {
        // Asha already has a punch for today, so submitting goes straight to a check-out without a
        // camera step.
        server.punches += hrserver.Punch("101", LocalDate.now(), "09:00:00", 1)
        device()
        val a = signIn("asha@acme.test", "asha@123")
        tap(a).findViewById<View>(R.id.btn_check_submit).performClick()
        idleUntil { server.punches.last().status == 2 }
        // With no locality, the punch location is stored as empty rather than as the address line.
        assertEquals("", server.punches.last().location)
    }

    @Test fun checkInRefusedWithoutPermissionOrLocation() {
        val a = signIn("asha@acme.test", "asha@123")
        // Without granted permissions, the click only requests location permission.
        a.findViewById<View>(R.id.btnCheckInOut).performClick()
        assertTrue(shadowOf(a).lastRequestedPermission.requestedPermissions.contains(Manifest.permission.ACCESS_FINE_LOCATION))
        device(gps = false)
        // With permissions granted but both providers off, the click shows a toast and opens the
        // location settings.
        a.findViewById<View>(R.id.btnCheckInOut).performClick()
        assertEquals("Please enable gps", ShadowToast.getTextOfLatestToast())
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, shadowOf(a).nextStartedActivity.action)
        shadowOf(a.mainLooper).idle()
        // No server-time request was made, so neither refused tap reached the server.
        assertEquals(0, server.calls.count { it.first == "EssService/ServerDateTime" })
    }
}
