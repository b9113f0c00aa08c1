/*
 * Pages recommended book lists: one StudentRecommendBookListFragment per id, created up front and
 * served by position.
 */
package com.calvevan.reading.student.adapter.provider

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import com.calvevan.reading.student.fragment.StudentRecommendBookListFragment

class RecommendBooksPagerAdapter(
    fragmentManager: FragmentManager,
    private val idList: ArrayList<Long>,
    private val titleList: ArrayList<String>
) : FragmentPagerAdapter(fragmentManager) {

    val fragmentList :ArrayList<StudentRecommendBookListFragment> = ArrayList()

    /**
     * Fragments are built eagerly in idList order, each with its id and an empty second argument,
     * so page i shows idList[i].
     */
    init {
        idList.forEach {
            val studentRecommendBookListFragment =
                StudentRecommendBookListFragment.newInstance(
                    it,
                    ""
                )
            fragmentList.add(studentRecommendBookListFragment)
        }
    }
    override fun getItem(position: Int): Fragment {
        return fragmentList[position]
    }

    /**
     * The count comes from idList, which matches fragmentList as long as idList keeps its size
     * after construction.
     */
    override fun getCount() = idList.size

}
