package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.OutDutyRequest.AllOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.ApprovedOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.PendingOutDutyRequestFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.RejectOutDutyRequestFragment

/**
 * The tabs of OutDutyRequestActivity, in the order its casts expect: All, Pending, Approved,
 * Rejected.
 */
class OutDutyPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllOutDutyRequestFragment()
        1 -> PendingOutDutyRequestFragment()
        2 -> ApprovedOutDutyRequestFragment()
        else -> RejectOutDutyRequestFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
