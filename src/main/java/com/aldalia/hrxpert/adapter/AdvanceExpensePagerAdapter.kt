package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectAdvanceExpenseRequestFragment

/**
 * The tabs of TravelAdvanceRequestActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class AdvanceExpensePagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllAdvanceExpenseRequestFragment, ::PendingAdvanceExpenseRequestFragment, ::ApprovedAdvanceExpenseRequestFragment, ::RejectAdvanceExpenseRequestFragment
)
