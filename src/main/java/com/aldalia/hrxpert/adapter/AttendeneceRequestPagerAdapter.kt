package com.aldalia.hrxpert.adapter

import androidx.fragment.app.FragmentManager
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.AllRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.PendingRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.ApprovedRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.RejectRegularizeTrackerFragment

/**
 * The tabs of RegularizeTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class AttendeneceRequestPagerAdapter(fm: FragmentManager) : StatusTabsPagerAdapter(
    fm, ::AllRegularizeTrackerFragment, ::PendingRegularizeTrackerFragment, ::ApprovedRegularizeTrackerFragment, ::RejectRegularizeTrackerFragment
)
