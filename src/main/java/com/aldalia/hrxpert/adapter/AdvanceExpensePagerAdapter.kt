package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedAdvanceExpenseRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectAdvanceExpenseRequestFragment

/**
 * The tabs of TravelAdvanceRequestActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class AdvanceExpensePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllAdvanceExpenseRequestFragment()
        1 -> PendingAdvanceExpenseRequestFragment()
        2 -> ApprovedAdvanceExpenseRequestFragment()
        else -> RejectAdvanceExpenseRequestFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
