package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllTravelAdvanceTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedAdvanceTravelTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectAdvancetravelTrackerFragment

/**
 * The tabs of TravelAdvanceTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class TravelAdvanceTrackerPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllTravelAdvanceTrackerFragment()
        1 -> PendingAdvanceTravelTrackerFragment()
        2 -> ApprovedAdvanceTravelTrackerFragment()
        else -> RejectAdvancetravelTrackerFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
