package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLoanAndAdvanceRequestFragment

/**
 * Tabs of LoanAndAdvanceRequestActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LoanAndAdvanceRequestPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AllLoanAndAdvanceRequestFragment()
            1 -> PendingLoanAndAdvanceRequestFragment()
            2 -> ApprovedLoanAndAdvanceRequestFragment()
            else -> RejectedLoanAndAdvanceRequestFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> "All"
            1 -> "Pending"
            2 -> "Approved"
            else -> "Rejected"
        }
    }

    override fun getCount(): Int {
        return 4
    }
}
