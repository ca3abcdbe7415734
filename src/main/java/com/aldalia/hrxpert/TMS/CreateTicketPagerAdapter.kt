/*
 * Supplies the two ticket pages: position 0 builds ForSelfTicketFragment titled "For Self", and
 * position 1 builds ForOtherTicketFragment titled "For Other". getCount reports two pages, so the
 * else branches only fall back to the self page.
 */
package com.aldalia.hrxpert.TMS

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class CreateTicketPagerAdapter (fm : FragmentManager) : FragmentPagerAdapter(fm){
    override fun getItem(position: Int): Fragment {
        return when(position){
            0 -> ForSelfTicketFragment()
            1 -> ForOtherTicketFragment()
            else -> ForSelfTicketFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence? {
        return when(position){
            0 -> "For Self"
            1 -> "For Other"
            else -> "For Self"
        }
    }

    override fun getCount(): Int {
        return 2
    }
}
