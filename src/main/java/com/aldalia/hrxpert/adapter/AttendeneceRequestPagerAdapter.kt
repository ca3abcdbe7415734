package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.AllRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.PendingRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.ApprovedRegularizeTrackerFragment
import com.aldalia.hrxpert.Fragment.RegularizeTrackerFragment.RejectRegularizeTrackerFragment

/**
 * The tabs of RegularizeTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class AttendeneceRequestPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllRegularizeTrackerFragment()
        1 -> PendingRegularizeTrackerFragment()
        2 -> ApprovedRegularizeTrackerFragment()
        else -> RejectRegularizeTrackerFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
