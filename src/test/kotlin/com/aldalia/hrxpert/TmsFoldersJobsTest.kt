/*
 * Exercises the ticket-management screens under Robolectric against a fresh HrServer: the six
 * ticket folders, the left menu, search, status changes from a row and the filter screen. Every
 * test starts with openTms, which writes the login preferences directly, adds a task due today and
 * waits until the To Do folder and its status list have loaded. Rows are read only after lay()
 * gives each list a full-screen layout, because getChildAt sees only rows the RecyclerView has
 * laid out. filter() drives FilterDataActivity, then pauses and resumes the TMS activity through
 * the kept controller and waits for a new To Do adapter as proof that the folders reloaded.
 */
package com.aldalia.hrxpert

import android.app.DatePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.TMS.*
import com.aldalia.hrxpert.Utils.MainApp
import hrserver.Ticket
import org.junit.Assert.*
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** TMS jobs: ticket folders with menu, swipe and search; status change from a row; the filter. */
@RunWith(RobolectricTestRunner::class)
class TmsFoldersJobsTest : ServerTest() {
    private val ctx get() = RuntimeEnvironment.getApplication()
    /**
     * Kept so that filter() can pause and resume this same activity, as happens when the user
     * returns from the filter screen.
     */
    private lateinit var tms: ActivityController<TmsMainActivity>

    /** Asha (101, TMS staff 7) logged in, with a second task of her own due today (TKT-43, Open, Low). */
    private fun openTms(): TmsMainActivity {
        // Sets the two preferences a sign-in would store, which skips the login screens.
        MainApp.savePreference("UserId", "101", ctx); MainApp.savePreference("CompanyId", "1", ctx)
        // Nanoseconds are dropped so the ticket's time holds whole seconds only.
        val now = server.state.now().withNano(0)
        server.tickets += Ticket(43, 1, "Book travel", "7", "7", "0", "0", "1", "1", now, now.toLocalDate())
        tms = Robolectric.buildActivity(TmsMainActivity::class.java, Intent(ctx, TmsMainActivity::class.java).putExtra("from", "HR")).setup()
        val a = tms.get()
        // The pager, the To Do adapter and the status list all come from server replies, so tests
        // act only once all three are in.
        idleUntil { a.viewpager_tms!!.adapter != null && todo(a).adapter != null && todo(a).ticketStatusList.isNotEmpty() }
        return a
    }
    private fun todo(a: TmsMainActivity) = a.supportFragmentManager.fragments.first { it is ToDoFragment } as ToDoFragment
    /**
     * A fixed 1080 by 1920 measure and layout makes the RecyclerView bind its on-screen rows as
     * child views. ids and changeStatus read only those rows, so any rows below the fold would be
     * missed.
     */
    private fun lay(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920) }
    private fun ids(rv: RecyclerView): List<String> { lay(rv); return (0 until rv.childCount).map { rv.getChildAt(it).findViewById<TextView>(R.id.tv_tms_ticketId).text.toString() } }
    /**
     * Request fields of the latest GetTickets call, used to check what the filter sent; it throws
     * if no such call was made.
     */
    private fun lastTickets() = server.calls.last { it.first.endsWith("GetTickets") }.second

    /** The status dialog of [rv]'s row [row]: picks [status] (spinner position) and sends [message]. */
    private fun changeStatus(rv: RecyclerView, row: Int, status: Int, message: String) {
        lay(rv); rv.getChildAt(row).findViewById<View>(R.id.ll_ticketStatus).performClick(); idle()
        val d = ShadowDialog.getLatestDialog()
        // status is a spinner position, not a status id: in the tests below, position 2 stores
        // status 3 and position 3 stores status 4.
        d.findViewById<Spinner>(R.id.sp_status).setSelection(status); idle()
        d.findViewById<EditText>(R.id.ed_reply).setText(message)
        d.findViewById<View>(R.id.btn_ticket).performClick()
        // Ends once the server's reply has been handled.
        idleUntil { ShadowToast.getTextOfLatestToast() == "Status updated" }
    }

    /** Runs FilterDataActivity as TmsMainActivity's filter icon starts it; [pick] ticks, then Apply; the folders reload. */
    private fun filter(a: TmsMainActivity, pick: FilterDataActivity.(RecyclerView) -> Unit): FilterDataActivity {
        a.findViewById<View>(R.id.iv_filter).performClick()
        // Built from the intent the filter icon queued, so its extras are the ones TmsMainActivity
        // passes.
        val f = Robolectric.buildActivity(FilterDataActivity::class.java, shadowOf(a).nextStartedActivity).setup().get()
        // Waits for the status options to load before any list is touched.
        idleUntil { f.ticketStatus != null }
        // pick runs with the filter activity as its receiver, so it can reach the tabs and date
        // fields through findViewById.
        val rv = f.recyclerview_filter!!; lay(rv); f.pick(rv)
        f.findViewById<View>(R.id.btnApply).performClick()
        assertTrue(f.isFinishing)
        val old = todo(a).adapter
        // Apply only finishes the filter. The folders reload when the TMS activity resumes, and a
        // different adapter instance shows that the reload is done.
        tms.pause().resume(); idleUntil { todo(a).adapter !== old }
        return f
    }

    @Test fun foldersShowTheServersTicketsWithMenuSwipeAndSearch() {
        val now = server.state.now().withNano(0)
        // Ticket 41 gets a meeting set to now and ticket 44 is shared with TMS user 7, so both
        // show up in the folders checked below.
        server.tickets.first { it.id == 41L }.meeting = now
        server.tickets += Ticket(44, 2, "Projector", "9", "8", "5", "31", "1", "1", now, null).apply { shareTo += "7" }
        val a = openTms()
        // TmsMainActivity stores Asha's TMS user id, 7, which differs from her HR id, 101.
        assertEquals("7", MainApp.getPreference("TmsUserId", "", ctx))
        val pager = a.viewpager_tms!!
        // For each position, instantiateItem returns the fragment already created there, and that
        // fragment's root view is the list.
        val folders = (0..5).map { i ->
            pager.currentItem = i; idle()
            val rv = (pager.adapter!!.instantiateItem(pager, i) as Fragment).requireView() as RecyclerView
            idleUntil { rv.adapter != null }; ids(rv)
        }
        // To Do lists the new TKT-43 before TKT-42. TKT-41 appears in both the third and the
        // fourth folder, and the shared TKT-44 appears in the fifth.
        assertEquals(listOf(listOf("TKT-43", "TKT-42"), listOf(), listOf("TKT-41"), listOf("TKT-41"), listOf("TKT-44"), listOf()), folders)
        val menu = a.recyclerview_left_menu!!; lay(menu)
        // Tapping the third menu row selects the third page.
        menu.getChildAt(2).performClick(); idle()
        assertEquals(2, pager.currentItem)
        // a swipe to To Do makes the search look there; a tap on the found row opens that ticket
        pager.currentItem = 0
        val rv = todo(a).recyclerview_todo!!; idleUntil { rv.adapter != null }
        a.findViewById<View>(R.id.iv_seach).performClick()
        // The query runs against the To Do list, where only TKT-42 matches.
        a.searchView_tms!!.setQuery("monthly", false); idle()
        assertEquals(listOf("TKT-42"), ids(rv))
        rv.getChildAt(0).performClick()
        idleUntil { shadowOf(a).peekNextStartedActivity() != null }
        // The ticket screen receives the bare number, without the TKT- prefix.
        assertEquals("42", shadowOf(a).nextStartedActivity.getStringExtra("pTicketID"))
    }

    @Test fun statusChangeWithMessage() {
        val a = openTms()
        val rv = todo(a).recyclerview_todo!!
        // Row 1 is TKT-42 because To Do lists TKT-43 first; spinner position 2 becomes status 3.
        changeStatus(rv, 1, 2, "Waiting for the figures")
        val t = server.tickets.first { it.id == 42L }
        assertEquals("3", t.status)
        // The reply is recorded under the TMS id 7, not the HR id 101.
        assertEquals("Waiting for the figures" to "7", t.replies.last().let { it.message to it.by })
        // Only the tapped row changes.
        assertEquals("1", server.tickets.first { it.id == 43L }.status)
    }

    @Test fun statusChangeAfterSearchWithoutMessageThenClosedTicketIsRefused() {
        val a = openTms()
        val rv = todo(a).recyclerview_todo!!
        a.findViewById<View>(R.id.iv_seach).performClick()
        a.searchView_tms!!.setQuery("monthly", false); idle()
        val old = todo(a).adapter
        // After the search TKT-42 is the only row, so it is row 0.
        changeStatus(rv, 0, 3, "")
        val t = server.tickets.first { it.id == 42L }
        assertEquals("4", t.status)
        assertEquals(1, t.replies.size)
        assertEquals("1", server.tickets.first { it.id == 43L }.status)
        // The list reloads after the change, so the row is found again by its id and not by its
        // position.
        idleUntil { todo(a).adapter !== old }
        rv.getChildAt(ids(rv).indexOf("TKT-42")).findViewById<View>(R.id.ll_ticketStatus).performClick(); idle()
        // Once status 4 is set above, tapping the row's status area gives this toast.
        assertEquals("This ticket is closed", ShadowToast.getTextOfLatestToast())
    }

    @Test fun filterByStatusAndDuePresetIsSavedAndRestored() {
        val a = openTms()
        val today = server.state.today().toString()
        filter(a) {
            it.getChildAt(0).findViewById<View>(R.id.cb_empName).performClick()          // Open
            findViewById<View>(R.id.tv_filter_bueBy).performClick(); lay(it)
            it.getChildAt(0).findViewById<View>(R.id.rb_empName).performClick()          // Today
        }
        // Open plus due today leaves only TKT-43.
        assertEquals(listOf("TKT-43"), ids(todo(a).recyclerview_todo!!))
        // The choice is sent as one status id and a range from today to today.
        assertEquals(listOf("1", today, today), lastTickets().let { listOf(it["pMultiStatusID"], it["pFromDate"], it["pToDate"]) })
        // reopened, the screen shows the choice and Apply keeps it
        val f = filter(a) { }
        assertEquals(listOf("1"), f.ticketStatusList)
        // The choice is kept in preferences, which is how the reopened screen restores it.
        assertEquals(listOf("1", today), listOf(MainApp.getPreference("TicketStatus", "", ctx), MainApp.getPreference("from_Date", "", ctx)))
        assertEquals(listOf("TKT-43"), ids(todo(a).recyclerview_todo!!))
    }

    @Test fun filterWithOwnDatesThatLeavesTheFolderEmptyThenClear() {
        val a = openTms()
        val today = server.state.today()
        filter(a) {
            findViewById<View>(R.id.tv_filter_prioity).performClick(); lay(it)
            it.getChildAt(2).findViewById<View>(R.id.cb_empName).performClick()          // High: TKT-42 alone
            findViewById<View>(R.id.tv_filter_bueBy).performClick(); lay(it)
            it.getChildAt(6).findViewById<View>(R.id.rb_empName).performClick()          // Custom: today, TKT-43 alone
            for (field in listOf(R.id.tv_fromDate, R.id.tv_ToDate)) {
                findViewById<View>(field).performClick()
                val d = ShadowDialog.getLatestDialog() as DatePickerDialog
                d.updateDate(today.year, today.monthValue - 1, today.dayOfMonth)
                d.getButton(DialogInterface.BUTTON_POSITIVE).performClick(); idle()
            }
        }
        // Both priority 3 (High) and today's range were sent.
        assertEquals(listOf("3", "$today", "$today"), lastTickets().let { listOf(it["pMultiPriorityID"], it["pFromDate"], it["pToDate"]) })
        // TKT-42 is High but not due today, and TKT-43 is due today but not High, so no ticket
        // passes both filters.
        assertEquals(emptyList<String>(), ids(todo(a).recyclerview_todo!!))
        filter(a) { findViewById<View>(R.id.tv_clearFilter).performClick() }
        // Clear Filter brings back the unfiltered To Do list.
        assertEquals(listOf("TKT-43", "TKT-42"), ids(todo(a).recyclerview_todo!!))
    }
}
