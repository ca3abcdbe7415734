package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.LeaveRequest.AllLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.PendingLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.ApprovedLeaveRequestFragment
import com.aldalia.hrxpert.Fragment.LeaveRequest.RejectedLeaveRequestFragment

/**
 * Tabs of LeaveRequestActivity, in the order its tab casts expect: 0 All, 1 Pending, 2 Approved, 3 Rejected.
 */
class LeaveRequestPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllLeaveRequestFragment, ::PendingLeaveRequestFragment, ::ApprovedLeaveRequestFragment, ::RejectedLeaveRequestFragment
)
