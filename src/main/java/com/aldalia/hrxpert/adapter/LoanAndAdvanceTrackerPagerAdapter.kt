package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectedLoanAndAdvanceTrackerFragment

/**
 * Tabs of LoanAndAdvanceTrackerActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LoanAndAdvanceTrackerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AllLoanAndAdvanceTrackerFragment()
            1 -> PendingLoanAndAdvanceTrackerFragment()
            2 -> ApprovedLoanAndAdvanceTrackerFragment()
            else -> RejectedLoanAndAdvanceTrackerFragment()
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
