/*
 * Drives the ticket system's real screens under Robolectric and checks both what they show and
 * what reaches the server's stored tickets. tms saves the sign-in preferences, builds the main
 * ticket activity and returns once its pager has an adapter. open and addForm go on from there:
 * open taps a folder row, addForm taps the add button, and each builds the ticket form that the
 * tap started. Rows are found by text after a fixed layout, and dialogs are reached through the
 * latest one shown, so each dialog step must come right after the click that opens it. Real
 * spinner selection is switched on before each test and off after it.
 */
package com.aldalia.hrxpert

import android.app.Activity
import android.app.AlertDialog
import android.app.DatePickerDialog
import android.app.TimePickerDialog
import android.content.DialogInterface
import android.content.Intent
import android.graphics.Bitmap
import android.view.View
import android.widget.SearchView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Models.GetDepartmentsResponse
import com.aldalia.hrxpert.TMS.*
import com.aldalia.hrxpert.Utils.MainApp
import org.junit.Assert.*
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

/** The ticket jobs (create for self / for others, open, reply, priority, meetings, conversation, information) on the real screens. */
@RunWith(RobolectricTestRunner::class)
class TmsTicketJobsTest : ServerTest() {
    private val ctx get() = RuntimeEnvironment.getApplication()

    // Spinners report a selection after layout, as on a device (Robolectric's default reports it inside setSelection).
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    /**
     * System properties are global to the JVM, so clearing the property after each test keeps it
     * from reaching tests in other classes.
     */
    @After fun defaultSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }

    /** Signs in as the login does, opens the ticket system (which stores TmsUserId) and returns it. */
    private fun tms(userId: String): TmsMainActivity {
        // Both preferences are written before the activity is built, so they are already stored
        // when setup() runs its lifecycle.
        MainApp.savePreference("UserId", userId, ctx); MainApp.savePreference("CompanyId", "1", ctx)
        val a = Robolectric.buildActivity(TmsMainActivity::class.java, Intent().putExtra("from", "menu")).setup().get()
        // Callers switch pages right after this returns, which needs an adapter on the pager.
        idleUntil { a.viewpager_tms!!.adapter != null }
        return a
    }

    /**
     * Pops the next started activity, fails unless its component is class c, then builds c from
     * that same intent so its extras reach the new screen.
     */
    private fun <T : Activity> next(from: Activity, c: Class<T>): T =
        shadowOf(from).nextStartedActivity.let { assertEquals(c.name, it.component!!.className); Robolectric.buildActivity(c, it).setup().get() }

    /**
     * A RecyclerView makes its row views during layout, so measuring it at exactly 1080 by 1920 px
     * and laying it out gives getChildAt rows to find; only rows that fit in that height become
     * children.
     */
    private fun lay(v: View) { v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY)); v.layout(0, 0, 1080, 1920) }
    private fun rows(rv: RecyclerView): RecyclerView { lay(rv); return rv }
    /**
     * Takes the first fragment of type F held by the form's fragment manager and throws if there
     * is none; reified so that the is-check works.
     */
    private inline fun <reified F> CreateTicketActivity.page() = supportFragmentManager.fragments.first { it is F } as F

    /** Opens the add form from the folders' add button. */
    private fun addForm(userId: String) = tms(userId).let { it.fb_add!!.performClick(); next(it, CreateTicketActivity::class.java) }

    /** Opens a folder page, taps the row showing [subject] and starts the ticket form the folder asks for. */
    private fun open(userId: String, page: Int, subject: String): CreateTicketActivity {
        val main = tms(userId)
        main.viewpager_tms!!.currentItem = page; idle()
        // A fresh TmsPagerAdapter is made only to ask getItem which fragment class belongs to this
        // page; matching on that class picks this page's fragment, since being resumed alone could
        // match another.
        val frag = main.supportFragmentManager.fragments.first { it.isResumed && it.javaClass == TmsPagerAdapter(main.supportFragmentManager).getItem(page).javaClass }
        // The fragment's root is either the list itself or a group whose first child is the list.
        val rv = frag.requireView().let { it as? RecyclerView ?: (it as android.view.ViewGroup).getChildAt(0) as RecyclerView }
        idleUntil { (rv.adapter?.itemCount ?: 0) > 0 }
        // Lays out the list first so its rows exist, then takes the first row with a text equal to
        // subject; this throws if no laid-out row shows it.
        val row = (0 until rows(rv).childCount).map { rv.getChildAt(it) }.first { texts(it).contains(subject) }
        // The click goes to the row's ll_view child, not to the row.
        row.findViewById<View>(R.id.ll_view).performClick()
        // peek leaves the started intent in place, so next can still pop it.
        idleUntil { shadowOf(main).peekNextStartedActivity() != null }
        return next(main, CreateTicketActivity::class.java)
    }

    /**
     * Depth first: a TextView (EditText and Button included) gives its own text, a group gives its
     * children's texts in order, and any other view gives nothing; an attendee row thus yields its
     * name and then its remark.
     */
    private fun texts(v: View): List<String> = if (v is TextView) listOf(v.text.toString())
        else (v as? android.view.ViewGroup)?.let { g -> (0 until g.childCount).flatMap { texts(g.getChildAt(it)) } } ?: emptyList()

    /** Types the remark into the accept/reject dialog and sends it. */
    private fun answer(remark: String) {
        // Works on whatever dialog was shown last, so it must follow the click that opened the
        // accept or reject dialog.
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<TextView>(R.id.ed_accept_reply).text = remark
        d.findViewById<View>(R.id.btn_accept_ticket).performClick()
    }

    /** Picks a date in the latest date picker. */
    private fun date(y: Int, m: Int, d: Int) { (ShadowDialog.getLatestDialog() as DatePickerDialog).run { updateDate(y, m, d); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }; idle() }

    private fun ticket(id: Long) = server.tickets.first { it.id == id }
    /**
     * Sets a fixed meeting time and adds one meeting user per id given; apply returns the ticket,
     * so a test can later read each user's answer and remarks.
     */
    private fun meeting(id: Long, vararg users: String) = ticket(id).apply {
        meeting = java.time.LocalDateTime.of(2031, 1, 15, 10, 30); users.forEach { meetingUsers += hrserver.MeetingUser(it) }
    }

    @Test fun createForSelf() {
        val a = addForm("101")
        a.viewpager_ticket!!.currentItem = 0
        val f = a.page<ForSelfTicketFragment>()
        // The form is filled only after priorities have loaded, since the stored ticket's priority
        // is asserted later.
        idleUntil { f.proityList.size > 1 }
        f.edt_Subject!!.setText("Plan the offsite"); f.edtDescription!!.setText("Book a venue\nand buses")
        // CC: search, tick Ravi, Done
        f.iv_subject!!.performClick()
        val cc = ShadowDialog.getLatestDialog()
        cc.findViewById<SearchView>(R.id.search_name).setQuery("Ravi", false)
        idleUntil { f.recyclerView_cc!!.adapter != null }
        rows(f.recyclerView_cc!!).getChildAt(0).findViewById<View>(R.id.cb_empName).performClick()
        cc.findViewById<View>(R.id.tv_Done).performClick()
        // The CC field shows the ticked name, and the ticket stored later carries shareTo ["9"]
        // for it.
        assertEquals("Ravi Mehta", f.edtCC!!.text.toString())
        // attachment from the camera
        f.iv_attachIcon!!.performClick()
        ShadowDialog.getLatestDialog().let { (it as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        // The bytes go into the fragment's file before the camera result arrives, so handling
        // RESULT_OK with null data reads them from that file; the last assertion checks that the
        // server stored exactly these three bytes.
        f.file!!.writeBytes(byteArrayOf(1, 2, 3))
        val cam = shadowOf(a).nextStartedActivityForResult
        shadowOf(a).receiveResult(cam.intent, Activity.RESULT_OK, null)
        idleUntil { f.tv_attachFile!!.text.isNotEmpty() }
        // meeting date and time through the pickers
        f.rd_ismeeting!!.performClick()
        f.tv_meetingDate!!.performClick()
        date(2031, 0, 15)
        f.tv_meetingTime!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(10, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        idle()
        f.btnContinue!!.performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<View>(R.id.cb_forSelf_skip).performClick()
        // The continue step opens a dialog in which the skip box is ticked before submitting.
        d.findViewById<View>(R.id.btn_forself_Submit).performClick()
        idleUntil { a.isFinishing }
        val t = server.tickets.last()
        // Type 1 marks a ticket for oneself (the other form gives 2); raisedBy is "7" although the
        // stored UserId is "101".
        assertEquals(listOf(1, "Plan the offsite", "7", "2", listOf("9")), listOf(t.type, t.subject, t.raisedBy, t.priority, t.shareTo))
        assertEquals("2031-01-15T10:30", t.meeting.toString())
        // The line break typed into the description reaches the server as <br/>.
        assertEquals("Book a venue<br/>and buses", t.replies[0].message)
        assertArrayEquals(byteArrayOf(1, 2, 3), server.state.files[t.replies[0].files.single()])
    }

    @Test fun aCcTakenOffBeforeTheSubmitIsNotSharedWith() {
        val a = addForm("101")
        val f = a.page<ForSelfTicketFragment>()
        idleUntil { f.proityList.size > 1 }
        f.edt_Subject!!.setText("Plan the offsite"); f.edtDescription!!.setText("Book a venue")
        f.iv_subject!!.performClick()
        val cc = ShadowDialog.getLatestDialog()
        for (name in listOf("Ravi", "Vikram")) {
            cc.findViewById<SearchView>(R.id.search_name).setQuery(name, false)
            // The wait needs exactly one row starting with the searched name, so the click that
            // follows ticks that person and no stale row.
            idleUntil { f.recyclerView_cc!!.adapter?.itemCount == 1 && texts(rows(f.recyclerView_cc!!)).any { it.startsWith(name) } }
            // No rows() call here, as the wait's condition has just laid the list out.
            f.recyclerView_cc!!.getChildAt(0).findViewById<View>(R.id.cb_empName).performClick()
        }
        cc.findViewById<View>(R.id.tv_Done).performClick()
        // the CC field lists the names; untick Ravi there
        f.edtCC!!.performClick()
        // The CC field opens a list of the ticked names; its first row is the one ticked first, so
        // unticking it leaves only the second name.
        rows(ShadowDialog.getLatestDialog().findViewById<RecyclerView>(R.id.recyclerView_image)).getChildAt(0).findViewById<View>(R.id.cb_imageName).performClick()
        assertEquals("Vikram Singh", f.edtCC!!.text.toString())
        f.btnContinue!!.performClick()
        ShadowDialog.getLatestDialog().run { findViewById<View>(R.id.cb_forSelf_skip).performClick(); findViewById<View>(R.id.btn_forself_Submit).performClick() }
        idleUntil { a.isFinishing }
        // Only the second name's id, "8", is shared with, so the untick also reached what is sent.
        assertEquals(listOf("8"), server.tickets.last().shareTo)
    }

    /**
     * The time is picked under an Arabic (Egypt) locale, whose default number format uses other
     * digits; the stored meeting time must still read "10:30".
     */
    @Test @Config(qualifiers = "+ar-rEG") fun inALanguageWithOtherDigitsTheMeetingTimeKeepsAsciiDigits() {
        val f = addForm("101").page<ForOtherTicketFragment>()
        f.tv_meetingTime!!.performClick()
        (ShadowDialog.getLatestDialog() as TimePickerDialog).run { updateTime(10, 30); getButton(DialogInterface.BUTTON_POSITIVE).performClick() }
        assertEquals("10:30", f.mettingTime)
    }

    @Test fun createForOther() {
        val a = addForm("101")
        val f = a.page<ForOtherTicketFragment>()
        idleUntil { f.departmentList.size > 1 }
        // Choosing IT loads that department's assignees and shows the sub-department row, as the
        // next two checks expect.
        f.spn_department!!.setSelection(f.departmentList.indexOfFirst { it.tktcatname == "IT" })
        idleUntil { f.staffList_name.size > 1 }
        assertEquals(View.VISIBLE, f.ll_mainSubDeparment!!.visibility)
        // the sub-department narrows the assignees; Priya is then picked from the narrowed list
        f.spn_subDepartment!!.setSelection(f.subDeptList.indexOfFirst { it.tktSubcatname == "Hardware" })
        // After Hardware is chosen the list holds the placeholder and two names, so index 2 below
        // is "Priya Shah".
        idleUntil { f.staffList_name == listOf("Select Asignee", "Neha Kapoor", "Priya Shah") }
        f.spnAsignee!!.setSelection(2); idle()
        // Picking the assignee must not reset the sub-department choice.
        assertEquals("Hardware", f.spn_subDepartment!!.selectedItem.toString())
        f.edt_Subject!!.setText("Replace the keyboard"); f.edtRemark!!.setText("Keys stick")
        f.btn_otherContinue!!.performClick()
        // repeated daily until a date
        val d = ShadowDialog.getLatestDialog()
        // The repeat box is ticked in the continue dialog before its date is picked.
        d.findViewById<View>(R.id.cb_forself_repeat).performClick(); idle()
        d.findViewById<View>(R.id.tv_forSelf_date).performClick()
        date(2031, 0, 15)
        d.findViewById<View>(R.id.btn_forself_Submit).performClick()
        idleUntil { a.isFinishing }
        val t = server.tickets.last()
        // assignedTo "15" is the assignee picked at index 2, department "3" and sub-department
        // "11" are IT and Hardware, and priority "2" is stored although no priority was picked.
        assertEquals(listOf(2, "Replace the keyboard", "7", "15", "3", "11", "2"), listOf(t.type, t.subject, t.raisedBy, t.assignedTo, t.department, t.subDepartment, t.priority))
        // A daily repeat is stored as type "D" with the picked date written day/month/year.
        assertEquals(mapOf("Type" to "D", "Date" to "15/01/2031"), t.repeat)
    }

    @Test fun openReplyAndChangePriority() {
        // reply to one's own task from To Do; the people it is shared with stay on it
        ticket(42).shareTo += "9"
        val due = ticket(42).due
        val dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")
        var a = open("101", 0, "Prepare monthly report")
        assertEquals("1", a.from)
        val s = a.page<ForSelfTicketFragment>()
        // The form counts as loaded once selfStatus reads "already"; the field checks below wait
        // on that.
        idleUntil { s.selfStatus == "already" }
        assertEquals("Prepare monthly report", s.edt_Subject!!.text.toString())
        assertEquals("High", (s.spn_priority!!.selectedItem as GetDepartmentsResponse.Priority).tktpname)
        assertEquals(due!!.format(dmy), s.tvToDate!!.text.toString())
        s.edtDescription!!.setText("Figures are in")
        // On an existing ticket continue sends the reply and closes the form, with no dialog step.
        s.btnContinue!!.performClick()
        idleUntil { a.isFinishing }
        assertEquals("Figures are in", ticket(42).replies.last().message)
        assertEquals(listOf("9"), ticket(42).shareTo)
        // A reply leaves the due date as it was and sets no revised due date.
        assertEquals(listOf(due, null), listOf(ticket(42).due, ticket(42).revisedDue))
        // change the priority of a sent ticket
        a = open("101", 2, "Laptop screen flickers")
        val o = a.page<ForOtherTicketFragment>()
        idleUntil { o.selfStatus == "already" && o.staffList_name.size > 1 }
        assertEquals(ticket(41).due!!.format(dmy), o.tv_otherDate!!.text.toString())
        // Choosing a new priority on an opened ticket is enough to send it and close the form,
        // with no button pressed; "High" is stored as "3".
        o.spn_other_priority!!.setSelection(o.PriorityList.indexOfFirst { it.tktpname == "High" }); idle()
        idleUntil { a.isFinishing }
        assertEquals("3", ticket(41).priority)
        // The assignee stays "15", so changing the priority keeps the earlier assignment.
        assertEquals("15", ticket(41).assignedTo)
    }

    @Test fun meetingAcceptAndClose() {
        val t = meeting(41, "9")
        var a = open("100", 3, "Laptop screen flickers")
        val f = a.page<ForOtherTicketFragment>()
        idleUntil { f.selfStatus == "already" }
        assertEquals(View.VISIBLE, f.ll_other_accept!!.visibility)
        f.iv_other_accept!!.performClick()
        answer("I will join")
        idleUntil { a.isFinishing }
        // Accepting stores answer "1" together with the typed remark on the single meeting user.
        assertEquals(listOf("1", "I will join"), t.meetingUsers.single().let { listOf(it.answer, it.remarks) })
        // the organiser closes it
        a = open("101", 3, "Laptop screen flickers")
        val o = a.page<ForOtherTicketFragment>()
        idleUntil { o.selfStatus == "already" }
        o.iv_ticketClosed!!.performClick()
        idleUntil { a.isFinishing }
        // The organiser's close button sets the ticket's status to "4".
        assertEquals("4", t.status)
    }

    @Test fun meetingRejectedShowsToAttendees() {
        val t = meeting(42, "9")
        var a = open("100", 3, "Prepare monthly report")
        val f = a.page<ForSelfTicketFragment>()
        idleUntil { f.selfStatus == "already" }
        assertEquals(View.VISIBLE, f.ll_accept!!.visibility)
        // The ticket's High priority reaches the form as id "3".
        assertEquals("3", f.pPriorityID)
        f.iv_accept_cross!!.performClick()
        answer("On leave that day")
        idleUntil { a.isFinishing }
        // Rejecting stores answer "0".
        assertEquals("0", t.meetingUsers.single().answer)
        // the organiser sees who attends and why Ravi will not
        a = open("101", 3, "Prepare monthly report")
        val o = a.page<ForSelfTicketFragment>()
        idleUntil { o.selfStatus == "already" }
        // The organiser is not offered the accept and reject row.
        assertEquals(View.GONE, o.ll_accept!!.visibility)
        o.iv_basic_info_icon!!.performClick()
        val rv = rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_user))
        assertEquals(listOf("Ravi Mehta", "On leave that day"), texts(rv.getChildAt(0)))
    }

    @Test fun conversationShowsAttachment() {
        // A real 4 by 4 PNG is stored as "shot.png" so the image viewer has something to decode;
        // "note.png" gets no bytes.
        server.state.files["shot.png"] = java.io.ByteArrayOutputStream().also { Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, it) }.toByteArray()
        val tk = ticket(41)
        // The ticket itself and these two replies make the three conversation rows asserted below.
        server.state.tms.reply(tk, "15", "Swapped<br/>the cable", listOf("shot.png"))
        server.state.tms.reply(tk, "7", "Still flickers", listOf("note.png"))
        val t = open("101", 2, "Laptop screen flickers")
        t.iv_conversaction!!.performClick()
        val a = next(t, ConversactionActivity::class.java)
        idleUntil { a.adapter != null }
        val rv = rows(a.recyclerview_conversaction!!)
        assertEquals(3, rv.childCount)
        val reply = rv.getChildAt(1)
        // The <br/> stored in the reply is shown as a line break.
        assertEquals("Swapped\nthe cable", reply.findViewById<TextView>(R.id.tvRemark_another).text.toString())
        // the badge of an earlier row opens that row's attachments
        reply.findViewById<View>(R.id.tv_imageLength).performClick()
        val list = rows(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_image))
        // Empty texts in the attachment row are dropped before comparing.
        assertEquals(listOf("shot.png"), texts(list.getChildAt(0)).filter { it.isNotEmpty() })
        list.getChildAt(0).findViewById<View>(R.id.tv_imageName).performClick()
        idleUntil { a.fileName.isNotEmpty() }
        val shown = ShadowDialog.getLatestDialog().findViewById<android.widget.ImageView>(R.id.iv_show)
        idleUntil { shown.drawable != null }
        // recycled rows: another's row reused for one's own reply, one's row with a badge reused for one without
        val other = rv.getChildViewHolder(reply) as ConversactionAdapter.ViewHolder
        a.adapter!!.onBindViewHolder(other, 0)
        assertEquals(View.VISIBLE, other.llTWO_ourSelf.visibility)
        val own = rv.getChildViewHolder(rv.getChildAt(2)) as ConversactionAdapter.ViewHolder
        // The own reply's row (by "7", with one attachment) is rebound to position 0, which has no
        // attachments, so its badge must hide.
        a.adapter!!.onBindViewHolder(own, 0)
        assertEquals(View.GONE, own.tv_imageLength_ourSelf.visibility)
    }

    @Test fun information() {
        val tk = ticket(41)
        // Due and revised due are both set three days before the server's today.
        tk.revisedDue = server.state.today().minusDays(3); tk.due = tk.revisedDue
        val t = open("101", 2, "Laptop screen flickers")
        shadowOf(t).clickMenuItem(R.id.ticket_information)
        val a = next(t, TicketIInformtionActivity::class.java)
        idleUntil { a.adapter != null }
        val row = rows(a.recyclerview_ticketInfo!!).getChildAt(0)
        val dmy = java.time.format.DateTimeFormatter.ofPattern("dd/MM/yyyy")
        assertEquals(tk.createdOn.format(dmy), row.findViewById<TextView>(R.id.tv_date_ticket).text.toString())
        assertEquals(tk.revisedDue!!.format(dmy), row.findViewById<TextView>(R.id.tv_revised_ticket).text.toString())
        assertEquals(tk.due!!.format(dmy), row.findViewById<TextView>(R.id.tv_expected_date).text.toString())
        // The number field shows 3 for a due date three days past.
        assertEquals("3", row.findViewById<TextView>(R.id.tv_no_date).text.toString())
    }

    @Test fun requiredFieldsStopTheSubmit() {
        val a = addForm("101")
        val o = a.page<ForOtherTicketFragment>()
        idleUntil { o.departmentList.size > 1 }
        o.edtRemark!!.setText("No subject")
        o.btn_otherContinue!!.performClick()
        // With no subject, the subject message comes first and nothing is sent.
        assertEquals("Please enter Subject", ShadowToast.getTextOfLatestToast())
        o.edt_Subject!!.setText("Subject")
        o.btn_otherContinue!!.performClick()
        // Once a subject is given, the missing assignee is the next check; its text ends with a
        // space.
        assertEquals("Please select Asignee ", ShadowToast.getTextOfLatestToast())
        // a meeting needs both a date and a time
        a.viewpager_ticket!!.currentItem = 0
        val s = a.page<ForSelfTicketFragment>()
        idleUntil { s.proityList.size > 1 }
        s.edt_Subject!!.setText("Sync"); s.edtDescription!!.setText("Weekly sync")
        s.rd_ismeeting!!.performClick()
        s.tv_meetingDate!!.performClick()
        date(2031, 0, 15)
        s.btnContinue!!.performClick()
        // A meeting with a date but no time stops at this message.
        assertEquals("Please select Metting Date and Time", ShadowToast.getTextOfLatestToast())
        idle()
        // None of the rejected submits reached the CreateTicket service.
        assertFalse(server.calls.any { it.first.endsWith("CreateTicket") })
    }
}
