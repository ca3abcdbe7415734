package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.LeaveTracker.AllLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.PendingLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.ApprovedLeaveTrackerFragment
import com.aldalia.hrxpert.Fragment.LeaveTracker.RejectLeaveTrackerFragment

/**
 * Tabs of LeaveTrackerActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LeaveTrackerPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllLeaveTrackerFragment, ::PendingLeaveTrackerFragment, ::ApprovedLeaveTrackerFragment, ::RejectLeaveTrackerFragment
)
