package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLeaveRequestFragment

/**
 * Tabs of LeaveRequestActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LeaveRequestPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AllLeaveRequestFragment()
            1 -> PendingLeaveRequestFragment()
            2 -> ApprovedLeaveRequestFragment()
            else -> RejectedLeaveRequestFragment()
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
