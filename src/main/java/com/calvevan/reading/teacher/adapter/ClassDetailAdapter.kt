/*
 * Supplies a fixed list of fragments to a pager and takes each page title from titles at the same
 * position, so the fragment order must match the four titles.
 */
package com.calvevan.reading.teacher.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class ClassDetailAdapter(var list: List<Fragment>, var fragmentManager: FragmentManager) : FragmentPagerAdapter(fragmentManager) {

    val titles: ArrayList<String> = arrayListOf("动态", "任务", "通知","通讯录")

    override fun getItem(position: Int): Fragment {
        return list[position]
    }

    override fun getCount() = list.size

    override fun getPageTitle(position: Int): CharSequence? {
        return titles[position]
    }
}
