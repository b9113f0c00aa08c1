/*
 * Feeds a ViewPager from a fragment list held by reference. Page i is fragments.get(i), the count
 * is the list size, and no page titles are given.
 */
package com.calvevan.module_circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 审核页的分页：每页一个 Fragment
 */
public class ManageFragmentPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments;

    public ManageFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
