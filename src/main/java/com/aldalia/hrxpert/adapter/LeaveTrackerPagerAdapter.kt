package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectLeaveTrackerFragment

/**
 * Tabs of LeaveTrackerActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LeaveTrackerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return when (position) {
            0 -> AllLeaveTrackerFragment()
            1 -> PendingLeaveTrackerFragment()
            2 -> ApprovedLeaveTrackerFragment()
            else -> RejectLeaveTrackerFragment()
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
