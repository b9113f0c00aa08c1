/*
 * Feeds a fixed list of tab fragments to a view pager; the position indexes the list directly, and
 * the count is the list's size.
 */
package com.calvevan.reading.student.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainTabPagerAdapter(fm: FragmentManager, private val tabFragments: List<Fragment>) : FragmentPagerAdapter(fm) {
    override fun getItem(position: Int): Fragment {
        return tabFragments.get(position)
    }

    override fun getCount(): Int {
        return tabFragments.size
    }
}
