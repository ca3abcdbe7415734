package com.aldalia.hrxpert.adapter

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

/**
 * The four status tabs of a request or tracker screen: All, Pending, Approved, Rejected, made by
 * [pages] in that order (the order the hosting activities cast them).
 */
open class StatusTabsPagerAdapter(fm: FragmentManager, private vararg val pages: () -> Fragment) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment = pages[position]()

    override fun getPageTitle(position: Int): CharSequence = arrayOf("All", "Pending", "Approved", "Rejected")[position]

    override fun getCount(): Int = pages.size
}
