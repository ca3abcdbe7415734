package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.RegularizationRequest.AllRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.ApprovedRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.PendingRegularizationRequestFragment
import com.aldalia.hrxpert.Fragment.RegularizationRequest.RejectedRegularizationRequestFragment

/**
 * The tabs of RegularizationRequestActivity, in the order its casts expect: All, Pending,
 * Approved, Rejected.
 */
class MispunchPagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = when (position) {
        0 -> AllRegularizationRequestFragment()
        1 -> PendingRegularizationRequestFragment()
        2 -> ApprovedRegularizationRequestFragment()
        else -> RejectedRegularizationRequestFragment()
    }

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = 4
}
