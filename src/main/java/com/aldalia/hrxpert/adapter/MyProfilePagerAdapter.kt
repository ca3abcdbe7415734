package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter
import com.aldalia.hrxpert.Fragment.Myprofile.OrganizationFragment
import com.aldalia.hrxpert.Fragment.Myprofile.PersonalFragment

/**
 * The two pages of MyProfileActivity: 0 personal details, 1 organization details (the activity
 * sets the tab texts).
 */
class MyProfilePagerAdapter(fm: FragmentManager) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return if (position == 0) PersonalFragment() else OrganizationFragment()
    }

    override fun getCount(): Int {
        return 2
    }
}
