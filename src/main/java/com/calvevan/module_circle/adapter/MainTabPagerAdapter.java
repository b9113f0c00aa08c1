/*
 * Supplies a ViewPager with fragments and tab titles from two lists kept by reference, where index
 * i of one list pairs with index i of the other. The page count comes from the fragment list only,
 * so the title list needs at least as many entries.
 */
package com.calvevan.module_circle.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * 标签页：每页一个 Fragment，标签文字与 Fragment 按下标一一对应
 */
public class MainTabPagerAdapter extends FragmentPagerAdapter {

    private final List<String> tabIndicators;
    private final List<Fragment> fragments;

    public MainTabPagerAdapter(FragmentManager fm, List<String> tabIndicators, List<Fragment> fragments) {
        super(fm);
        this.tabIndicators = tabIndicators;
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

    @Override
    public CharSequence getPageTitle(int position) {
        return tabIndicators.get(position);
    }
}
