package com.aldalia.hrxpert

import android.os.Looper
import com.app.eretail.Webservices.ServiceModel
import com.squareup.picasso.PicassoProvider
import hrserver.HrServer
import org.junit.After
import org.junit.Before
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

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

/** Idles the main looper (where replies are delivered) until [done] holds; fails after [timeoutMs]. */
fun idleUntil(timeoutMs: Long = 15000, done: () -> Boolean) {
    val end = System.currentTimeMillis() + timeoutMs
    while (!done()) {
        if (System.currentTimeMillis() > end) throw AssertionError("condition not reached in $timeoutMs ms")
        shadowOf(Looper.getMainLooper()).idle()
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
