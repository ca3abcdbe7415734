/*
 * Provides the same two-page pager as for leave, with out-duty editing on page 0. getItem builds a
 * new fragment only when the pager holds none for that position.
 */
package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.LeaveRequest.RemarkFragment
import com.aldalia.hrxpert.Fragment.OutDutyRequest.EditOutDutyRequestFragment

/**
 * The two tabs of CancelOutDutyActivity: the cancel page (titled by heading) and the remarks.
 */
class CancelOutDutyPagerAdapter(fm: FragmentManager, val heading: String) : FragmentPagerAdapter(fm) {

    /**
     * Any position other than 0 gives the remarks page.
     */
    override fun getItem(position: Int): Fragment = if (position == 0) EditOutDutyRequestFragment() else RemarkFragment()

    override fun getPageTitle(position: Int): CharSequence = if (position == 0) heading else "Remark"

    override fun getCount(): Int = 2
}
