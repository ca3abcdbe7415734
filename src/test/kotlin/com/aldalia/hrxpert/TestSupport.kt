package com.aldalia.hrxpert

import android.app.Activity
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Utils.MainApp
import com.google.android.material.tabs.TabLayout
import org.robolectric.RuntimeEnvironment
import android.os.Looper
import com.app.eretail.Webservices.ServiceModel
import com.squareup.picasso.PicassoProvider
import hrserver.HrServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.time.LocalDate

/** Starts the replacement server and points the app at it (system property hrxpert.baseUrl). */
fun startServer(): HrServer = HrServer().start().also { System.setProperty("hrxpert.baseUrl", it.baseUrl) }

/** Creates the manifest's Picasso provider, as Android does at app start (Robolectric creates providers only when queried). */
fun startProviders() { Robolectric.setupContentProvider(PicassoProvider::class.java, "com.aldalia.hrxpert.com.squareup.picasso") }

/** Base for Robolectric tests: a fresh server (fresh seed state) for each test. */
abstract class ServerTest {
    lateinit var server: HrServer

    @Before fun startHrServer() { server = startServer(); startProviders() }
    @After fun stopHrServer() { server.stop(); System.clearProperty("hrxpert.baseUrl") }
}

/** Runs what is due on the main looper. */
fun idle() = shadowOf(Looper.getMainLooper()).idle()

/** Idles the main looper (where replies are delivered) until [done] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
        idle()
        Thread.sleep(5)
    }
}

/** Sends one request the way the screens do (ServiceModel → ServiceRequests → ApiClient) and returns what the observer got. */
fun callService(service: String, fields: Map<String, Any?>): Any {
    var reply: Any? = null
    val model = ServiceModel()
    model.addObserver { _, arg -> reply = arg }
    model.doPostRequest(fields, service)
    idleUntil { reply != null }
    return reply!!
}

// Driving the screens as the job tests do.

/** The preferences LoginActivity saves. */
fun login(id: String, name: String) {
    val c = RuntimeEnvironment.getApplication()
    mapOf("UserId" to id, "CompanyId" to "1", "Name" to name, "EmpCode" to "E0$id").forEach { (k, v) -> MainApp.savePreference(k, v, c) }
}

fun <T : Activity> open(c: Class<T>, i: Intent = Intent()): T =
    Robolectric.buildActivity(c, i.setClassName("com.aldalia.hrxpert", c.name)).setup().get()

/** Opens the activity the given one started last. */
@Suppress("UNCHECKED_CAST")
fun next(a: Activity): Activity {
    val i = shadowOf(a).nextStartedActivity
    return open(Class.forName(i.component!!.className) as Class<Activity>, i)
}

inline fun <reified F : Fragment> list(a: FragmentActivity): RecyclerView =
    a.supportFragmentManager.fragments.first { it is F }.view!!.findViewById(R.id.recyclerView)

/** The rows once the list holds [n] and the replies in flight (screens load twice) have arrived. */
fun rows(rv: RecyclerView, n: Int = 1): List<RecyclerView.ViewHolder> {
    val ready = { rv.adapter?.itemCount == n && (0 until n).all { rv.findViewHolderForAdapterPosition(it) != null } }
    idleUntil(done = ready); Thread.sleep(300); idleUntil(done = ready)
    return (0 until n).map { rv.findViewHolderForAdapterPosition(it)!! }
}

fun row(rv: RecyclerView) = rows(rv)[0]

fun text(v: RecyclerView.ViewHolder, id: Int) = v.itemView.findViewById<TextView>(id).text.toString()

fun texts(v: RecyclerView.ViewHolder, vararg ids: Int) = ids.map { text(v, it) }

fun fill(a: Activity, vararg v: Pair<Int, String>) = v.forEach { (id, s) -> a.findViewById<TextView>(id).text = s }

fun tab(a: Activity, n: Int) = a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(n)!!.select()

/** Taps [v] and sets [d] in the date picker it opens. */
fun pick(v: View, d: LocalDate) {
    v.performClick()
    (ShadowDialog.getLatestDialog() as DatePickerDialog).apply { updateDate(d.year, d.monthValue - 1, d.dayOfMonth) }
        .getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** Taps [v] and sets [h]:[m] in the time picker it opens. */
fun time(v: View, h: Int, m: Int) {
    v.performClick()
    (ShadowDialog.getLatestDialog() as TimePickerDialog).apply { updateTime(h, m) }.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
    idle()
}

/** A request screen's date filter: From and To through the pickers, then Apply. */
fun filter(a: Activity, from: LocalDate, to: LocalDate) {
    a.findViewById<View>(R.id.ivCalendar).performClick()
    val f = ShadowDialog.getLatestDialog()
    pick(f.findViewById(R.id.tvFromDate), from); pick(f.findViewById(R.id.tvToDate), to)
    f.findViewById<View>(R.id.btnApply).performClick()
}
