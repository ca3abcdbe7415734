package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLoanAndAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectedLoanAndAdvanceTrackerFragment

/**
 * Tabs of LoanAndAdvanceTrackerActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LoanAndAdvanceTrackerPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllLoanAndAdvanceTrackerFragment, ::PendingLoanAndAdvanceTrackerFragment, ::ApprovedLoanAndAdvanceTrackerFragment, ::RejectedLoanAndAdvanceTrackerFragment
)
