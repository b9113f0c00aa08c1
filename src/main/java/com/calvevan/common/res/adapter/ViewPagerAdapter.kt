/*
 * Backs a pager with a caller-supplied list of fragments, one page per entry in list order.
 */
package com.calvevan.common.res.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

import java.util.ArrayList

class ViewPagerAdapter(private val fragments: ArrayList<Fragment>, fragmentManager: FragmentManager) :
    FragmentPagerAdapter(fragmentManager) {

    /**
     * A position outside 0 until fragments.size would throw IndexOutOfBoundsException.
     */
    override fun getItem(position: Int): Fragment {
        return fragments[position]
    }

    override fun getCount(): Int {
        return fragments.size
    }

}
