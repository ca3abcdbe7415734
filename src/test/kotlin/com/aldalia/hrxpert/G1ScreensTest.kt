package com.aldalia.hrxpert

import android.app.Activity
import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.viewpager.widget.ViewPager
import com.aldalia.hrxpert.Activity.LeaveTrackerActivity
import org.junit.Assert.assertNotNull
import org.junit.AfterClass
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

/** The leave tracker opens with every tab; no server is needed for that. */
@RunWith(RobolectricTestRunner::class)
class G1ScreensTest {
    companion object {
        private var baseUrl: String? = null
        // Requests go to a closed local port: the screens open without a server.
        @BeforeClass @JvmStatic fun noServer() { baseUrl = System.setProperty("hrxpert.baseUrl", "http://127.0.0.1:9/") }
        @AfterClass @JvmStatic fun restore() { if (baseUrl == null) System.clearProperty("hrxpert.baseUrl") else System.setProperty("hrxpert.baseUrl", baseUrl!!) }
    }

    private fun <T : Activity> open(c: Class<T>, intent: Intent = Intent()): T {
        val a = Robolectric.buildActivity(c, intent.setClassName("com.aldalia.hrxpert", c.name)).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        a.findViewById<ViewPager?>(R.id.viewpager_main)?.let { pager ->
            for (i in 0 until pager.adapter!!.count) { pager.currentItem = i; shadowOf(Looper.getMainLooper()).idle() }
        }
        return a
    }

    private fun filter(a: Activity) {
        a.findViewById<View>(R.id.ivCalendar).performClick()
        assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.tvFromDate))
    }

    @Test fun leaveTracker() = filter(open(LeaveTrackerActivity::class.java, Intent().putExtra("for", "pending")))
}
