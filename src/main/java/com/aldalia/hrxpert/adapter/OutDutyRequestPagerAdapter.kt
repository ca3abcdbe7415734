package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.OutDutyTracker.AllOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.PendingOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.ApprovedOutDutyTrackerFragment
import com.aldalia.hrxpert.Fragment.OutDutyTracker.RejectOutDutyTrackerFragment

/**
 * The tabs of OutDutyTrackerActivity, in the order its casts expect: All, Pending, Approved, Rejected.
 */
class OutDutyRequestPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllOutDutyTrackerFragment()
        1 -> PendingOutDutyTrackerFragment()
        2 -> ApprovedOutDutyTrackerFragment()
        else -> RejectOutDutyTrackerFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
