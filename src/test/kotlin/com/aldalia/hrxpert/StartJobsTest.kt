/*
 * Drives the app's entry flows under Robolectric against a fresh HrServer for each test: the
 * launcher's version check, sign-in, forgotten and changed passwords, the main screen's
 * navigation, the TMS landing and log-out. Each flow starts from splash() or signIn() and moves
 * between screens with next(), which waits on the main looper until the current activity has
 * started another and then builds that one from the captured intent. Server replies arrive
 * asynchronously, so the tests wait through idleUntil, dialog() and toast(); settle() covers cases
 * with no single condition to wait on. Later steps assert preferences and server state that
 * earlier steps wrote, so the order of actions inside each test matters.
 */
package com.aldalia.hrxpert

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import com.aldalia.hrxpert.Activity.ChangePasswordActivity
import com.aldalia.hrxpert.Activity.EnterOTPActivity
import com.aldalia.hrxpert.Activity.ForgetPasswordActivity
import com.aldalia.hrxpert.Activity.LoginActivity
import com.aldalia.hrxpert.Activity.MainActivity
import com.aldalia.hrxpert.Activity.MyProfileActivity
import com.aldalia.hrxpert.Activity.SplashScreenActivity
import com.aldalia.hrxpert.Fragment.*
import com.aldalia.hrxpert.TMS.TmsHomeActivity
import com.aldalia.hrxpert.TMS.TmsMainActivity
import com.aldalia.hrxpert.Utils.AppConstants
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.bottomnavigation.BottomNavigationView
import com.google.android.material.navigation.NavigationView
import org.junit.After
import org.junit.Assert.*
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** Start, log-in, password, main-screen, TMS-landing and log-out jobs, from the launcher on. */
@RunWith(RobolectricTestRunner::class)
class StartJobsTest : ServerTest() {
    /**
     * Set before every test and cleared in shadowSpinners, so spinner selection runs the real
     * widget code and selectedItem on the company spinners shows what the screen chose. Clearing
     * it keeps the property from reaching other test classes in the same JVM.
     */
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    /** The user allows what the dashboard asks for when it opens. */
    @Before fun allow() = shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE)
    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }
    /**
     * Read on each access because Robolectric supplies a new application for each test.
     */
    private val app get() = RuntimeEnvironment.getApplication()

    /**
     * setup() takes the activity through create, start, resume and visible, so its views exist and
     * its start-up requests are sent before the caller acts. Unlike the top-level open in the same
     * package, it uses the intent exactly as given.
     */
    private fun <T : Activity> open(c: Class<T>, i: Intent): T = Robolectric.buildActivity(c, i).setup().get()
    /** The launcher as the host starts it. */
    private fun splash() = open(SplashScreenActivity::class.java, app.packageManager.getLaunchIntentForPackage(app.packageName)!!)
    /** Waits for the activity [a] starts and opens it from that intent. */
    private fun next(a: Activity): Activity {
        // Screens start their next activity only after a server reply is handled on the main
        // looper, so the test must wait for the start instead of reading it at once.
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        // nextStartedActivity removes the intent from the shadow's queue, so a later call on the
        // same activity sees the start that follows this one.
        val i = shadowOf(a).nextStartedActivity
        // The class comes from the intent's component, so whichever screen the app chose is the
        // one opened; asSubclass fails if that name is not an Activity.
        return open(Class.forName(i.component!!.className).asSubclass(Activity::class.java), i)
    }
    private fun type(a: Activity, id: Int, s: String) = a.findViewById<EditText>(id).setText(s)
    private fun click(a: Activity, id: Int) = a.findViewById<android.view.View>(id).performClick()
    private fun text(a: Activity, id: Int) = a.findViewById<TextView>(id).text.toString()
    private fun toast(s: String) = idleUntil { ShadowToast.getTextOfLatestToast() == s }
    /**
     * Thirty idle passes with 30 ms sleeps, so at least 0.9 s, for work with no single condition
     * to wait for, such as fragment switches after a menu tap.
     */
    private fun settle() = repeat(30) { idle(); Thread.sleep(30) }
    /**
     * Waits for a dialog that is actually showing, then casts it to the AppCompat AlertDialog so
     * its buttons can be fetched; a dialog of another type fails the cast.
     */
    private fun dialog(): AlertDialog { idleUntil { ShadowDialog.getLatestDialog()?.isShowing == true }; return ShadowDialog.getLatestDialog() as AlertDialog }
    /**
     * Missing keys read as the empty string, which is what the log-out checks compare against.
     */
    private fun pref(k: String) = MainApp.getPreference(k, "", app)
    /**
     * Invokes the drawer menu item directly, without opening the drawer, then settles so the
     * resulting fragment or started activity is in place.
     */
    private fun drawer(a: Activity, id: Int) { a.findViewById<NavigationView>(R.id.navigation_view).menu.performIdentifierAction(id, 0); settle() }
    /**
     * Takes the last fragment in the manager as the one on screen.
     */
    private fun shown(a: AppCompatActivity) = a.supportFragmentManager.fragments.last()

    /** Login screen: user id, Next (company list), password, Sign In; returns the screen started. */
    private fun signIn(user: String, pwd: String, login: Activity = next(splash())): Activity {
        // The first Next sends only the user id. The button label changes to Sign In once the
        // company list has come back, and the same button then submits the password.
        type(login, R.id.edtUid, user); click(login, R.id.btnNext)
        idleUntil { text(login, R.id.btnNext) == "Sign In" }
        type(login, R.id.edtPwd, pwd); click(login, R.id.btnNext)
        return next(login)
    }

    /** The update dialog a fresh launch shows; [button] pressed; returns what the splash started. */
    private fun update(button: Int): Intent {
        // Each call launches a new splash, so the two update() calls in startChecksTheVersion each
        // see their own dialog.
        val s = splash()
        val d = dialog()
        d.getButton(button).performClick()
        idleUntil { shadowOf(s).peekNextStartedActivity() != null }
        return shadowOf(s).nextStartedActivity
    }

    @Test fun startChecksTheVersion() {
        // A seed of 1.1 against the 1.0 the app reports (checked on the last line) makes the
        // dialog optional: Update opens the store page and the other button continues to Login.
        server.state.seed.LatestVersion = "1.1" // optional update: the store or on to Login
        assertEquals("market://details?id=com.aldalia.hrxpert", update(AlertDialog.BUTTON_POSITIVE).dataString)
        assertEquals(LoginActivity::class.java.name, update(AlertDialog.BUTTON_NEGATIVE).component!!.className)
        // With the minimum also at 1.1 the negative button is hidden, which leaves only the way to
        // the store.
        server.state.seed.MinimumVersion = "1.1" // forced update: the store only
        val s = splash()
        assertFalse(dialog().getButton(AlertDialog.BUTTON_NEGATIVE).isShown)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        // The wait ends only on a view intent, so a start of Login would not end it.
        idleUntil { shadowOf(s).peekNextStartedActivity()?.action == Intent.ACTION_VIEW }
        // The last request to the server carried the app type and version that the check was made
        // with.
        assertEquals(listOf("Android", "1.0"), server.calls.last().second.let { listOf(it["AppType"], it["Version"]) })
    }

    @Test fun logIn() {
        val login = next(splash()) as LoginActivity
        click(login, R.id.btnNext)
        assertEquals("Required", login.findViewById<EditText>(R.id.edtUid).error) // empty user id
        type(login, R.id.edtUid, "asha@acme.test"); click(login, R.id.btnNext)
        idleUntil { text(login, R.id.btnNext) == "Sign In" }
        // After the user lookup the company spinner already holds Asha's company, so she does not
        // need to pick it.
        assertEquals("Acme Industries", login.findViewById<Spinner>(R.id.spnCompany).selectedItem)
        type(login, R.id.edtPwd, "asha@1234"); click(login, R.id.btnNext)
        // A wrong password gives a toast and starts no screen, so the same login activity takes
        // the next attempt.
        toast("Invalid UserId or Password")
        assertNull(shadowOf(login).peekNextStartedActivity())
        type(login, R.id.edtPwd, "asha@123"); click(login, R.id.btnNext)
        val main = next(login) as MainActivity
        assertTrue(main.intent.getStringExtra("userDetailArray")!!.contains("Asha Rao"))
        // LoginActivity stores these seven preferences; the photo domain is the server base URL
        // followed by Files/.
        assertEquals(listOf("101", "1", "Asha Rao", "E0101", "0", "main", server.baseUrl + "Files/"),
            listOf("UserId", "CompanyId", "Name", "EmpCode", "Heirarchy", "LoginStatus", "PhotoDomain").map(::pref))
        // No value in the default shared preferences contains the password, under any key.
        assertFalse(android.preference.PreferenceManager.getDefaultSharedPreferences(app).all.values.any { "asha@123" in it.toString() })
        // For Asha the approval item is hidden; mainScreen checks that Ravi does see it.
        assertFalse(main.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.action_approval).isVisible)
        assertTrue(next(splash()) is MainActivity) // the next launch goes straight in
    }

    @Test fun forgotPassword() {
        val login = next(splash())
        click(login, R.id.tvForgetPwd)
        val forgot = next(login) as ForgetPasswordActivity
        click(forgot, R.id.btnSendOTP)
        assertEquals("Required", forgot.findViewById<EditText>(R.id.edtUid).error)
        type(forgot, R.id.edtUid, "asha@acme.test"); click(forgot, R.id.btnSendOTP)
        // The OTP screen receives the id that was sent, not the text the field holds when the
        // reply arrives.
        type(forgot, R.id.edtUid, "vikram@acme.test") // edited while the code is on its way
        val otp = next(forgot) as EnterOTPActivity
        assertEquals("asha@acme.test", otp.intent.getStringExtra("user_Id"))
        // A five-digit guess is rejected with a field error on the OTP box.
        type(otp, R.id.edtOTP, "12345"); click(otp, R.id.btnSignIn)
        idleUntil { otp.findViewById<EditText>(R.id.edtOTP).error == "Invalid OTP" }
        click(otp, R.id.tvOTPNotRcv) // resend
        toast("OTP sent to your registered e-mail")
        // One mail comes from the first send and one from the resend.
        assertEquals(2, server.outbox.size)
        // The code is read from the newest mail, which is the one the resend produced.
        type(otp, R.id.edtOTP, Regex("\\d{6}").find(server.outbox.last())!!.value); click(otp, R.id.btnSignIn)
        val change = next(otp) as ChangePasswordActivity
        // The new-password screen fills its company spinner itself once its list loads, so the
        // test waits for that before typing.
        idleUntil { change.findViewById<Spinner>(R.id.spnCompany).selectedItem == "Acme Industries" }
        type(change, R.id.edtNewPwd, "asha@789"); type(change, R.id.edtConfirm, "asha@789"); click(change, R.id.btnDone)
        // next(change) is the login screen that ChangePasswordActivity started; signing in there
        // with the new password shows that the server accepted it.
        assertTrue(signIn("asha@acme.test", "asha@789", next(change)) is MainActivity)
    }

    @Test fun changePassword() {
        val main = signIn("asha@acme.test", "asha@123")
        drawer(main, R.id.action_change_pass)
        val change = next(main) as ChangePasswordActivity
        type(change, R.id.edtOldPwd, "asha@12"); type(change, R.id.edtNewPwd, "asha@456"); type(change, R.id.edtConfirm, "asha@456")
        click(change, R.id.btnDone)
        // Read straight after the click with no wait, so the wrong-old-password toast is already
        // up by the time performClick returns.
        assertEquals("Old password is wrong", ShadowToast.getTextOfLatestToast())
        type(change, R.id.edtOldPwd, "asha@123"); click(change, R.id.btnDone)
        // A successful change sends the user back to Login, and the server's record for employee
        // 101 then holds the new password.
        assertTrue(next(change) is LoginActivity)
        assertEquals("asha@456", server.state.employee("101")!!.Password)
    }

    @Test fun mainScreen() {
        // Ravi is the account used here because he sees the approval item.
        val main = signIn("ravi@acme.test", "ravi@123") as MainActivity
        settle()
        assertEquals("My Dashboard", main.supportActionBar!!.title.toString())
        assertTrue(shown(main) is DashboardFragment)
        val bottom = main.findViewById<BottomNavigationView>(R.id.bottonNavView)
        // Each bottom item sets its own title and fragment. The list ends on Home so that the
        // drawer checks start from the dashboard.
        for ((id, title, c) in listOf(Triple(R.id.menu_leave, "Apply Leave", LeaveApplyFragment::class.java),
                Triple(R.id.menu_holidays, "Holidays", HolidayFragment::class.java),
                Triple(R.id.menu_attendance, "Live Attendance", LiveAttendanceFragment::class.java),
                Triple(R.id.menu_salary, "Salary", SalaryFragment::class.java),
                Triple(R.id.menu_home, "My Dashboard", DashboardFragment::class.java))) {
            // Setting selectedItemId runs the same selection listener that a tap does.
            bottom.selectedItemId = id; settle()
            assertEquals(title, main.supportActionBar!!.title.toString())
            assertTrue(c.isInstance(shown(main)))
        }
        assertTrue(main.findViewById<NavigationView>(R.id.navigation_view).menu.findItem(R.id.action_approval).isVisible) // a manager
        // These drawer items swap the fragment inside MainActivity. The three checked after them
        // instead show a dialog or start another activity.
        for ((id, c) in listOf(R.id.action_attendance to MyAttendanceFragment::class.java, R.id.action_approval to MyApprovalFragment::class.java,
                R.id.action_my_request to MyRequestFragment::class.java, R.id.action_holidays to HolidayFragment::class.java,
                R.id.action_feedback to FeedbackFragment::class.java, R.id.action_dashboard to DashboardFragment::class.java)) {
            drawer(main, id)
            assertTrue(c.isInstance(shown(main)))
        }
        drawer(main, R.id.action_rate_us)
        assertNotNull(dialog().findViewById(R.id.rbRateUs))
        drawer(main, R.id.action_my_profile)
        assertTrue(next(main) is MyProfileActivity)
        drawer(main, R.id.action_tms)
        // TmsMainActivity is told it was opened from HR; tmsLanding sees admin when the TMS
        // landing opens it.
        assertEquals("HR", (next(main) as TmsMainActivity).intent.getStringExtra("from"))
    }

    @Test fun tmsLanding() {
        // Neha's sign-in lands on the TMS home instead of MainActivity.
        val home = signIn("neha@acme.test", "neha@123") as TmsHomeActivity
        assertEquals("Neha Kapoor", text(home, R.id.tv_tms_name))
        click(home, R.id.btnNext_tms)
        assertEquals("admin", (next(home) as TmsMainActivity).intent.getStringExtra("from"))
        assertTrue(next(splash()) is TmsHomeActivity) // the next launch goes straight to the TMS landing
    }

    @Test fun logOut() {
        val main = signIn("asha@acme.test", "asha@123")
        drawer(main, R.id.action_logout)
        // Log-out asks for confirmation, and the positive button confirms it.
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(next(main) is LoginActivity)
        assertEquals("", pref("UserId"))
        // The default is true, so false means the flag was written as false and not just removed.
        assertFalse(MainApp.getBoolean(app, AppConstants.ISLOGIN, true))
        // signIn's default login runs a new splash, which now goes to Login because the previous
        // user logged out.
        val home = signIn("neha@acme.test", "neha@123")
        // The TMS landing has its own log-out button with the same confirmation.
        click(home, R.id.btnLogout_tms)
        dialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        assertTrue(next(home) is LoginActivity)
        assertEquals("", pref("LoginStatus"))
        // After both log-outs, a launch stops at Login.
        assertTrue(next(splash()) is LoginActivity)
    }
}
