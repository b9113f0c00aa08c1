/*
 * Pager adapter that builds one TeacherRecommendBookListFragment per id when constructed. getItem
 * hands back the prebuilt fragment at that position.
 */
package com.calvevan.reading.teacher.adapter.provider

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.calvevan.reading.teacher.fragment.TeacherRecommendBookListFragment

class RecommendBooksPagerAdapter(fragmentManager: FragmentManager, private val idList: ArrayList<Long>, private val titleList: ArrayList<String>) : FragmentPagerAdapter(fragmentManager) {
    /**
     * Filled in the init block in idList order, with an empty second argument to newInstance each
     * time.
     */
    val fragmentList = ArrayList<TeacherRecommendBookListFragment>()

    init {
        idList.forEach {
            fragmentList.add(TeacherRecommendBookListFragment.newInstance(it, ""))
        }
    }

    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    override fun getCount(): Int {
        // The count follows idList, which matches fragmentList because exactly one fragment is
        // made per id.
        return idList.size
    }
}
