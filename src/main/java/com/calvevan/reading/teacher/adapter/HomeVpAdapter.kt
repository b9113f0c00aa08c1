/*
 * Serves a fixed fragment list to a ViewPager: the page count is the list size, and each position
 * returns the fragment at that index.
 */
package com.calvevan.reading.teacher.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class HomeVpAdapter(var list: List<Fragment>,
                    var fragmentManager: FragmentManager)
    : FragmentPagerAdapter(fragmentManager) {

    override fun getItem(position: Int): Fragment {
       return list[position]
    }

    override fun getCount() = list.size

}
