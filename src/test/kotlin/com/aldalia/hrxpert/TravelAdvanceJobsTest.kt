/*
 * Runs the travel-advance jobs through their screens under Robolectric: applying, the
 * required-field checks, listing with remarks, deleting and the date filter, updating, and a
 * manager approving or rejecting. Some tests start from requests put on the server by applied,
 * which calls the AdvanceExpenseApply service with the fields the apply screen sends. decide and
 * mine work as a pair: decide seeds a request and settles it as the manager through the tracker
 * screen's remark dialog, and mine then signs in as the applicant and returns the first row on a
 * given tab of her requests screen. Each test then checks the server's stored requests and the
 * rows shown.
 */
package com.aldalia.hrxpert

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyAdvanceActivity
import com.aldalia.hrxpert.Activity.TravelAdvanceRequestActivity
import com.aldalia.hrxpert.Activity.TravelAdvanceTrackerActivity
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllTravelAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectAdvancetravelTrackerFragment
import com.google.android.material.tabs.TabLayout
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate

/** Travel-advance jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class TravelAdvanceJobsTest : ServerTest() {

    /** asha's pending request, applied as the apply screen sends it. */
    private fun applied(amount: String = "15000") = callService("AdvanceExpenseApply", mapOf("UserId" to "101", "CompanyId" to "1",
        "Remark" to "Client visit", "Id" to "", "PresentLocation" to "Delhi", "VisitPlace" to "Pune", "Amount" to amount))

    @Test fun applyForATravelAdvance() {
        login("101", "Asha Rao")
        val a = next(open(TravelAdvanceRequestActivity::class.java).apply { findViewById<View>(R.id.btnApplyoutDuty).performClick() })
            as ApplyAdvanceActivity
        assertEquals("Apply Advance", a.findViewById<TextView>(R.id.tvHeading).text.toString())
        fill(a, R.id.edit_fromplace to "Delhi", R.id.edit_toplace to "Mumbai", R.id.edit_ammount to "20000", R.id.edit_Remark to "Trade fair")
        a.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The typed remark is stored as the request's first remark.
        assertEquals(listOf("Delhi", "Mumbai", "20000", "Trade fair"), listOf(r["PresentLocation"], r["VisitPlace"], r["Amount"], r.remarks[0].text))
        // the requests screen opens on Pending with the new request
        val list = next(a) as TravelAdvanceRequestActivity
        assertEquals(1, list.findViewById<TabLayout>(R.id.tabs_main).selectedTabPosition)
        val v = row(list<PendingAdvanceExpenseRequestFragment>(list))
        // The row joins the two places as "Delhi - Mumbai" and puts "Rs " before the amount.
        assertEquals(listOf("Delhi - Mumbai", "Rs 20000", "Pending", "Trade fair"), texts(v, R.id.tvPlace, R.id.tvRequestedAmt, R.id.tvStatus, R.id.tvPurpose))
    }

    @Test fun anEmptyRequiredFieldSendsNothing() {
        login("101", "Asha Rao")
        val a = open(ApplyAdvanceActivity::class.java, Intent().putExtra("purpose", "apply"))
        fill(a, R.id.edit_fromplace to "Delhi", R.id.edit_ammount to "500", R.id.edit_Remark to "Taxi")
        a.findViewById<View>(R.id.btnSave).performClick()
        // With the place of visit empty the save stops here; the second fill clears the amount to
        // reach the next check.
        assertEquals("Place of visit is required", ShadowToast.getTextOfLatestToast())
        fill(a, R.id.edit_toplace to "Agra", R.id.edit_ammount to "")
        a.findViewById<View>(R.id.btnSave).performClick()
        assertEquals("Please Enter Amount", ShadowToast.getTextOfLatestToast())
        // Neither failed save sent an apply call to the server.
        assertEquals(0, server.calls.count { it.first == "EssService/AdvanceExpenseApply" })
    }

    @Test fun myRequestsRemarksDeleteAndFilter() {
        applied("12000"); applied("30000")
        // The first of the two seeded requests is made approved with 10000, so the list holds one
        // row in each state.
        server.requests[0].apply { status = 1; f["ApprovedAmount"] = "10000" }
        login("101", "Asha Rao")
        val a = open(TravelAdvanceRequestActivity::class.java)
        val rv = list<AllAdvanceExpenseRequestFragment>(a)
        // Splitting the rows by status and taking single() of each half checks that exactly one
        // row is pending and one is not.
        val (pending, approved) = rows(rv, 2).partition { text(it, R.id.tvStatus) == "Pending" }.let { it.first.single() to it.second.single() }
        assertEquals("Rs 30000", text(pending, R.id.tvRequestedAmt))
        // Only the pending request offers delete.
        assertEquals(View.VISIBLE to View.GONE, pending.itemView.findViewById<View>(R.id.ivDelete).visibility to approved.itemView.findViewById<View>(R.id.ivDelete).visibility)
        assertEquals("10000", text(approved, R.id.tvAppprovedAmt))
        pending.itemView.findViewById<View>(R.id.ivRemark).performClick()
        // The remark dialog lists the remark sent by applied.
        assertEquals("Client visit", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)), R.id.tvRemark1))
        pending.itemView.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Confirming the delete removes that request from the server, leaving the approved one.
        idleUntil { server.requests.size == 1 }
        assertEquals("Approved", text(row(rv), R.id.tvStatus))
        // the date filter: nothing applied in January 2031
        filter(a, LocalDate.of(2031, 1, 1), LocalDate.of(2031, 1, 31))
        val none = (rv.parent as View).findViewById<View>(R.id.ivNoData)
        // The filter sends ToDate as "2031/01/31"; with nothing in that range the no-data image
        // replaces the list.
        idleUntil { server.calls.last().second["ToDate"] == "2031/01/31" && none.isShown && !rv.isShown }
    }

    @Test fun updateAPendingRequest() {
        applied()
        login("101", "Asha Rao")
        val list = open(TravelAdvanceRequestActivity::class.java, Intent().putExtra("for", "pending"))
        row(list<PendingAdvanceExpenseRequestFragment>(list)).itemView.performClick()
        val a = next(list) as ApplyAdvanceActivity
        // Opened from a pending row, the form is headed "Update Advance" and shows the stored
        // fields.
        assertEquals(listOf("Update Advance", "Delhi", "Pune", "15000", "Client visit"),
            listOf(R.id.tvHeading, R.id.edit_fromplace, R.id.edit_toplace, R.id.edit_ammount, R.id.edit_Remark).map { a.findViewById<TextView>(it).text.toString() })
        fill(a, R.id.edit_toplace to "Goa", R.id.edit_ammount to "18000")
        a.findViewById<View>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // Saving changes the same request, which stays pending (status 0).
        assertEquals(listOf("Goa", "18000", 0), listOf(r["VisitPlace"], r["Amount"], r.status))
    }

    /** Ravi opens his team's travel advances and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, prompt: String, amount: String? = null): TravelAdvanceTrackerActivity {
        applied()
        login("100", "Ravi Mehta")
        val a = open(TravelAdvanceTrackerActivity::class.java)
        val v = row(list<AllTravelAdvanceTrackerFragment>(a))
        // The tracker row writes the places with two spaces after the dash, unlike the applicant's
        // list.
        assertEquals(listOf("Asha Rao", "Delhi -  Pune", "Pending", "15000"), texts(v, R.id.tv_Name, R.id.tv_place, R.id.tv_status, R.id.et_ammount))
        // When an amount is given it is typed into the row's own field before the button is
        // pressed.
        amount?.let { v.itemView.findViewById<EditText>(R.id.et_ammount).setText(it) }
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        assertEquals(prompt, d.findViewById<TextView>(R.id.tvRemarkMessage).text.toString())
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        // The decision counts as sent once the request's status leaves 0.
        idleUntil { server.requests[0].status != 0 }
        assertEquals("Checked", server.requests[0].remarks.last().text)
        return a
    }

    /** Asha's requests screen on tab [tab]: its first row. */
    private inline fun <reified F : Fragment> mine(tab: Int): RecyclerView.ViewHolder {
        // Signs in as the applicant after decide has signed in as the manager.
        login("101", "Asha Rao")
        val a = open(TravelAdvanceRequestActivity::class.java)
        tab(a, tab)
        return row(list<F>(a))
    }

    @Test fun managerApprovesWithAnApprovedAmount() {
        val a = decide(R.id.ivApprove, "Add Remak to Approve", "12500")
        // Approving stores status 1 and the amount typed into the row, 12500.
        assertEquals(listOf(1, "12500"), server.requests[0].let { listOf(it.status, it["ApprovedAmount"]) })
        val rv = list<AllTravelAdvanceTrackerFragment>(a)
        idleUntil { rv.findViewHolderForAdapterPosition(0)?.let { text(it, R.id.tv_status) } == "Approved" }
        val t = row(rv)
        // Once approved, the row no longer offers approve and reject.
        assertEquals(View.GONE, t.itemView.findViewById<View>(R.id.llApproveDisapprove).visibility)
        assertEquals(listOf("Approved", "12500"), texts(mine<ApprovedAdvanceExpenseRequestFragment>(2), R.id.tvStatus, R.id.tvAppprovedAmt))
    }

    @Test fun managerRejectsAndTheApplicantSeesIt() {
        val a = decide(R.id.ivCancel, "Add Remak to Reject")
        // Rejecting stores status 2 and an approved amount of "0", with no amount typed.
        assertEquals(listOf(2, "0"), listOf(server.requests[0].status, server.requests[0]["ApprovedAmount"]))
        tab(a, 3)
        assertEquals("Rejected", text(row(list<RejectAdvancetravelTrackerFragment>(a)), R.id.tv_status))
        val v = mine<RejectAdvanceExpenseRequestFragment>(3)
        assertEquals("Rejected", text(v, R.id.tvStatus))
        // A rejected request offers no delete to the applicant.
        assertEquals(View.GONE, v.itemView.findViewById<View>(R.id.ivDelete).visibility)
    }
}
