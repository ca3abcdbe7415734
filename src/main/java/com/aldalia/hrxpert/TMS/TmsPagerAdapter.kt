/*
 * Supplies six TMS tab fragments and their titles to a pager, building a new fragment for each
 * page position. The page order 0..5 follows the same sequence as the menu adapter's selection
 * indices.
 */
package com.aldalia.hrxpert.TMS

import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import androidx.fragment.app.FragmentPagerAdapter

class TmsPagerAdapter constructor(fm: FragmentManager) : FragmentPagerAdapter(fm) {

    override fun getItem(position: Int): Fragment {
        when (position) {

            0 -> return ToDoFragment()

            1 -> return InboxFragment()

            2 -> return SentFragment()

            3 -> return MettingFragment()

            4 -> return SharedFragment()

            5 -> return MyTeamTaskFragment()

            else -> return ToDoFragment()
        }
    }

    override fun getPageTitle(position: Int): CharSequence {
        when (position) {

            0 -> return "ToDo"

            1 -> return "Inbox"

            2 -> return "Sent"

            3 -> return "Metting"

            4 -> return "Shared"

            5 -> return "MyTeamTask"

            else -> return "ToDo"
        }
    }

    override fun getCount(): Int {
        // This count has to match the six cases in getItem and getPageTitle, because the pager
        // only asks for positions below it.
        return 6
    }
}
