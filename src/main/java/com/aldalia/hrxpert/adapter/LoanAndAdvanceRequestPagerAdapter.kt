package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLoanAndAdvanceRequestFragment

/**
 * Tabs of LoanAndAdvanceRequestActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LoanAndAdvanceRequestPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllLoanAndAdvanceRequestFragment, ::PendingLoanAndAdvanceRequestFragment, ::ApprovedLoanAndAdvanceRequestFragment, ::RejectedLoanAndAdvanceRequestFragment
)
