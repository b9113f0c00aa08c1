/*
 * Supplies a pager with a fixed list of tab fragments: the page count is the list size, and each
 * position indexes straight into it.
 */
package com.calvevan.common.res.adapter

import android.support.v4.app.Fragment
import android.support.v4.app.FragmentManager
import android.support.v4.app.FragmentPagerAdapter

class MainTabPagerAdapter(fm: FragmentManager,
  private val tabFragments: List<Fragment>) : FragmentPagerAdapter(fm) {

  override fun getItem(position: Int): Fragment {
    return tabFragments[position]
  }

  override fun getCount(): Int = tabFragments.size
}
