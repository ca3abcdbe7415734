/*
 * Drives the loan and advance screens under Robolectric against a server whose stored requests,
 * seed data and call log the tests check. Asha (101) applies, edits, filters and deletes her own
 * requests, while ravi (100) approves or rejects them from the tracker through each row's remark
 * dialog. The applied helper seeds a pending request of 12000 over 4 EMIs directly through the
 * service, so each screen test starts from known data. Real spinner selection is switched on
 * before each test and cleared after it.
 */
package com.aldalia.hrxpert

import android.content.DialogInterface
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.Spinner
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.RecyclerView
import com.aldalia.hrxpert.Activity.ApplyLoanAndAdvanceActivity
import com.aldalia.hrxpert.Activity.LoanAndAdvanceRequestActivity
import com.aldalia.hrxpert.Activity.LoanAndAdvanceTrackerActivity
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectedLoanAndAdvanceTrackerFragment
import com.google.android.material.tabs.TabLayout
import hrserver.MONTH
import org.junit.Assert.assertEquals
import org.junit.After
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast
import java.time.LocalDate
import java.time.YearMonth

/** Loan and advance jobs driven through their screens against the replacement server. */
@RunWith(RobolectricTestRunner::class)
@Config(qualifiers = "w400dp-h1600dp")
class LoanJobsTest : ServerTest() {
    // Spinners select as on a device (the listener fires on layout, with the row's view), not at once with a null view.
    @Before fun realSpinners() { System.setProperty("robolectric.useRealSpinnerSelection", "true") }
    /**
     * Clears the JVM-wide property so it does not reach test classes that expect the default
     * spinner behaviour.
     */
    @After fun shadowSpinners() { System.clearProperty("robolectric.useRealSpinnerSelection") }
    /** The second start month the server offers. */
    private val month = YearMonth.now().plusMonths(1).format(MONTH)

    /**
     * Counts logged calls to one EssService path. The tests use it to prove that nothing was sent,
     * or that a reload happened.
     */
    private fun calls(path: String) = server.calls.count { it.first == "EssService/$path" }

    /** asha's pending request, applied as the apply screen sends it. */
    private fun applied(amount: String = "12000") = callService("LoanAdvanceApply", mapOf("UserId" to "101", "CompanyId" to "1",
        "Remark" to "School fees", "Id" to "", "LoanTypeId" to "2", "Date" to "2030/01/15", "Month" to month, "EMI" to "4",
        "Purpose" to "Fees", "EMIAmount" to "", "Amount" to amount))

    /**
     * Applies through the form, checks the stored request, then checks the Pending list the screen
     * opens next.
     */
    @Test fun applyForALoan() {
        login("101", "Asha Rao")
        // Tapping the apply button starts ApplyLoanAndAdvanceActivity, and next returns it.
        val a = next(open(LoanAndAdvanceRequestActivity::class.java).apply { findViewById<TextView>(R.id.btnApplyLoanAndAdvance).performClick() })
            as ApplyLoanAndAdvanceActivity
        val type = a.findViewById<Spinner>(R.id.spType); val start = a.findViewById<Spinner>(R.id.spStartMonth)
        // The type spinner reaches 3 entries once the loan types arrive.
        idleUntil { type.adapter?.count == 3 }
        // Type position 2 is sent as LoanTypeId "3" and shows as Vehicle Loan. Start position 1 is
        // the month value.
        type.setSelection(2); start.setSelection(1)
        val d = LocalDate.now().plusDays(3)
        pick(a.findViewById(R.id.tvDate), d)
        fill(a, R.id.etAmount to "10000", R.id.etNoOfEMI to "3", R.id.etPurpose to "Bike", R.id.etRemark to "Need a bike")
        // The EMI amount is worked out as the amount is typed: 10000 / 3 = 3333.33, shown as the
        // whole number 3333.
        assertEquals("3333", a.findViewById<EditText>(R.id.etEMIAmount).text.toString())
        a.findViewById<TextView>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The date is sent in ISO form, so d.toString() matches it.
        assertEquals(listOf("3", d.toString(), month, "3", "3333", "10000", "Bike"), listOf("LoanTypeId", "Date", "Month", "EMI", "EMIAmount", "Amount", "Purpose").map { r[it] })
        assertEquals("Need a bike", r.remarks[0].text)
        // the requests screen opens on Pending with the new request
        val list = next(a) as LoanAndAdvanceRequestActivity
        // Tab index 1 is Pending.
        assertEquals(1, list.findViewById<TabLayout>(R.id.tabs_main).selectedTabPosition)
        val v = row(list<PendingLoanAndAdvanceRequestFragment>(list))
        // The EMI cell reads "<count> of Rs <amount>".
        assertEquals(listOf("Vehicle Loan", "Rs 10000", "Pending", "3 of Rs 3333", month), listOf(R.id.tvType, R.id.tvRequestedAmt, R.id.tvStatus, R.id.tvNoOfEMI, R.id.tvStartMonth).map { text(v, it) })
    }

    @Test fun anEmptyRequiredFieldSendsNothing() {
        login("101", "Asha Rao")
        val a = open(ApplyLoanAndAdvanceActivity::class.java, Intent().putExtra("actionFor", "new"))
        idleUntil { a.findViewById<Spinner>(R.id.spType).adapter != null }
        fill(a, R.id.etAmount to "5000", R.id.etNoOfEMI to "2", R.id.etPurpose to "Rent", R.id.etRemark to "Rent")
        a.findViewById<TextView>(R.id.btnSave).performClick()
        // With everything but the date filled in, the date is the first thing checked.
        assertEquals("Date is required", ShadowToast.getTextOfLatestToast())
        // Fills in the date as dd/MM/yyyy text and empties the purpose, the next required field.
        fill(a, R.id.tvDate to "20/01/2030", R.id.etPurpose to "")
        a.findViewById<TextView>(R.id.btnSave).performClick()
        assertEquals("Please enter purpose", ShadowToast.getTextOfLatestToast())
        // Neither refused attempt sent an apply call.
        assertEquals(0, calls("LoanAdvanceApply"))
    }

    @Test fun saveAsksForATypeAndStartMonthWhenNoneIsOffered() {
        login("101", "Asha Rao")
        fun save(): String {
            val a = open(ApplyLoanAndAdvanceActivity::class.java, Intent().putExtra("actionFor", "new"))
            idleUntil { a.findViewById<Spinner>(R.id.spType).adapter != null }
            fill(a, R.id.tvDate to "20/01/2030", R.id.etAmount to "5000", R.id.etNoOfEMI to "2", R.id.etPurpose to "Rent", R.id.etRemark to "Rent")
            a.findViewById<TextView>(R.id.btnSave).performClick()
            return ShadowToast.getTextOfLatestToast()
        }
        // With no months ahead there is no start month to pick, while loan types are still
        // offered.
        server.state.seed.MonthsAhead = 0
        assertEquals("Please select start month", save())
        // With no types as well, the type toast appears, so the type is checked before the start
        // month.
        server.state.seed.LoanTypes = emptyList()
        assertEquals("Please select type", save())
        assertEquals(0, calls("LoanAdvanceApply"))
    }

    /**
     * Under the German qualifier, 10000 over 3 EMIs still shows 3333.
     */
    @Test @Config(qualifiers = "+de") fun theEmiAmountInALanguageWithADecimalComma() {
        login("101", "Asha Rao")
        val a = open(ApplyLoanAndAdvanceActivity::class.java, Intent().putExtra("actionFor", "new"))
        fill(a, R.id.etAmount to "10000", R.id.etNoOfEMI to "3")
        assertEquals("3333", a.findViewById<EditText>(R.id.etEMIAmount).text.toString())
    }

    @Test fun myRequestsFilterRemarksAndDelete() {
        // The first request is approved and the second, for 30000, stays pending.
        applied("12000"); applied("30000")
        server.requests[0].status = 1
        login("101", "Asha Rao")
        val a = open(LoanAndAdvanceRequestActivity::class.java)
        val rv = list<AllLoanAndAdvanceRequestFragment>(a)
        // Of the two rows, exactly one is pending. single throws if not.
        val pending = rows(rv, 2).single { text(it, R.id.tvStatus) == "Pending" }
        assertEquals("Rs 30000", text(pending, R.id.tvRequestedAmt))
        pending.itemView.findViewById<View>(R.id.ivRemark).performClick()
        // The remark dialog shows the seeded "School fees" remark.
        assertEquals("School fees", text(row(ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView)), R.id.tvRemark1))
        pending.itemView.findViewById<View>(R.id.ivDelete).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // Waits until the confirmed delete has left one request on the server.
        idleUntil { server.requests.size == 1 }
        assertEquals("Approved", text(row(rv), R.id.tvStatus))
        // the date filter: nothing in January 2031
        filter(a, LocalDate.of(2031, 1, 1), LocalDate.of(2031, 1, 31))
        val none = (rv.parent as View).findViewById<View>(R.id.ivNoData)
        // The wait needs the filter's To date in slash form, the no-data image shown and the list
        // hidden.
        idleUntil { server.calls.last().second["ToDate"] == "2031/01/31" && none.isShown && !rv.isShown }
    }

    @Test fun editAPendingRequest() {
        applied()
        login("101", "Asha Rao")
        val list = open(LoanAndAdvanceRequestActivity::class.java, Intent().putExtra("for", "pending"))
        // The "pending" extra opens on the Pending tab. Tapping the row opens the apply screen in
        // edit mode.
        row(list<PendingLoanAndAdvanceRequestFragment>(list)).itemView.performClick()
        val a = next(list) as ApplyLoanAndAdvanceActivity
        // Waits until the edit screen has loaded the request and selected its stored start month.
        idleUntil { a.findViewById<Spinner>(R.id.spStartMonth).selectedItem == month }
        // LoanTypeId "2" from the seed shows as Personal Loan.
        assertEquals("Personal Loan", a.findViewById<Spinner>(R.id.spType).selectedItem)
        fill(a, R.id.etAmount to "20000")
        a.findViewById<TextView>(R.id.btnSave).performClick()
        idleUntil { a.isFinishing }
        val r = server.requests.single()
        // The EMI count stays at 4 and the EMI amount follows the new total: 20000 / 4 = 5000.
        assertEquals(listOf("2", "20000", "5000", "4"), listOf("LoanTypeId", "Amount", "EMIAmount", "EMI").map { r[it] })
    }

    /** Ravi opens his team's loans and decides on Asha's pending one through the row's remark dialog. */
    private fun decide(button: Int, amount: String? = null): LoanAndAdvanceTrackerActivity {
        // Seeds asha's request before the login switches to ravi.
        applied()
        login("100", "Ravi Mehta")
        val a = open(LoanAndAdvanceTrackerActivity::class.java)
        val v = row(list<AllLoanAndAdvanceTrackerFragment>(a))
        // The seeded 12000 over 4 EMIs gives 3000 a month.
        assertEquals(listOf("Asha Rao", "Pending", "12000", "3000"), listOf(R.id.tvApplicant, R.id.tvStatus, R.id.etAmount, R.id.etEMIAmount).map { text(v, it) })
        // With an amount given, the row's amount and EMI count are changed before the decision.
        amount?.let { v.itemView.findViewById<EditText>(R.id.etAmount).setText(it); v.itemView.findViewById<EditText>(R.id.etNoOfEMI).setText("3") }
        v.itemView.findViewById<View>(button).performClick()
        val d = ShadowDialog.getLatestDialog()
        d.findViewById<EditText>(R.id.edtRemark).setText("Checked")
        d.findViewById<View>(R.id.llSend).performClick()
        // Status leaves 0 once the decision reply has been stored.
        idleUntil { server.requests[0].status != 0 }
        assertEquals("Checked", server.requests[0].remarks.last().text)
        return a
    }

    @Test fun managerApprovesWithChangedAmountAndEmis() {
        val a = decide(R.id.ivApprove, "9000")
        // 9000 approved over 3 EMIs stays 3000 a month. The start month is unchanged.
        assertEquals(listOf(1, "9000", "3", "3000", month), server.requests[0].let { listOf(it.status, it["ApprovedAmount"], it["EMI"], it["EMIAmount"], it["Month"]) })
        val rv = list<AllLoanAndAdvanceTrackerFragment>(a)
        idleUntil { text(row(rv), R.id.tvStatus) == "Approved" }
        // the date filter reloads the tab
        val n = calls("MissedPunchRequest")
        filter(a, LocalDate.of(2030, 1, 1), LocalDate.of(2030, 1, 31))
        idleUntil { calls("MissedPunchRequest") > n }
        assertEquals("Approved", text(row(rv), R.id.tvStatus))
        val v = mine<ApprovedLoanAndAdvanceRequestFragment>(2)
        // Asha's Approved tab (index 2) shows the approved amount and the new EMI plan.
        assertEquals(listOf("Approved", "9000", "3 of Rs 3000"), listOf(R.id.tvStatus, R.id.tvAppprovedAmt, R.id.tvNoOfEMI).map { text(v, it) })
    }

    /** Asha's requests screen on tab [tab]: its first row. */
    private inline fun <reified F : Fragment> mine(tab: Int): RecyclerView.ViewHolder {
        // Logs asha back in after the manager's session and selects the tab directly.
        login("101", "Asha Rao")
        val a = open(LoanAndAdvanceRequestActivity::class.java)
        a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(tab)!!.select()
        return row(list<F>(a))
    }

    @Test fun managerRejectsAndTheApplicantSeesIt() {
        val a = decide(R.id.ivCancel)
        // Rejection sets status 2 and an approved amount of "0".
        assertEquals(listOf(2, "0"), listOf(server.requests[0].status, server.requests[0]["ApprovedAmount"]))
        // Tab 3 is Rejected.
        a.findViewById<TabLayout>(R.id.tabs_main).getTabAt(3)!!.select()
        val t = row(list<RejectedLoanAndAdvanceTrackerFragment>(a))
        assertEquals("Rejected", text(t, R.id.tvStatus))
        // A decided row hides its approve and reject buttons.
        assertEquals(View.GONE, t.itemView.findViewById<View>(R.id.llApproveDisApprove).visibility)
        // Asha's Rejected tab (index 3) shows the same status.
        assertEquals("Rejected", text(mine<RejectedLoanAndAdvanceRequestFragment>(3), R.id.tvStatus))
    }
}
