/*
 * Serves a fixed two-page pager for a leave request. FragmentPagerAdapter calls getItem only when
 * it holds no fragment for a position, so each call builds a fresh, argument-less fragment, and
 * getPageTitle supplies the tab labels.
 */
package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveRequest.EditLoanAndAdvanceRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RemarkFragment

/**
 * Tabs of CancelLeaveActivity: 0 the leave's cancel/edit page, titled with heading ("Cancel" or
 * "Edit"), 1 its remarks.
 */
class CancelLeavePagerAdapter(fm: FragmentManager, val heading: String) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            // Every position other than 0 maps to RemarkFragment; getCount limits positions to 0
            // and 1.
            0 -> EditLoanAndAdvanceRequestFragment()
            else -> RemarkFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        return when (position) {
            0 -> heading
            else -> "Remark"
        }
    }

    override fun getCount(): Int {
        // This must stay in step with the two branches of getItem and getPageTitle.
        return 2
    }
}
