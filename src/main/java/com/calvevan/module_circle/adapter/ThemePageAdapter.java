/*
 * Gives a view pager a fixed list of fragments and the tab titles shown above them. The pages and
 * their count come straight from the list passed in, by position. The type given at construction
 * picks one of two title sets: type 1 gets the theme titles, and any other value gets the notice
 * titles.
 */
package com.calvevan.module_circle.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.calvevan.module_circle.R;

import java.util.List;

/**
 * 帖子、公告详情
 */

public class ThemePageAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragments;
    private int type;
    private Context context;
    private static final int ZERO = 0;
    private static final int ONE = 1;
    private static final int TWO = 2;

    public ThemePageAdapter(Context context, FragmentManager fm, List<Fragment> fragments, int type) {
        super(fm);
        this.fragments = fragments;
        this.type = type;
        this.context = context;
    }

    @Override
    public Fragment getItem(int pos) {
        // Throws IndexOutOfBoundsException for a position outside the list, but the pager only
        // asks for positions below getCount.
        return fragments.get(pos);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        if (type == 1) {
            return getThemeTitle(position);
        } else {
            return getNoticeTitle(position);
        }
    }

    @NonNull
    private CharSequence getThemeTitle(int position) {
        // Positions 0 to 2 map to three theme titles. Any later position falls back to the first
        // title, so a fourth fragment would get the same label as position 0.
        switch (position) {
            case ZERO:
                return context.getString(R.string.all);
            case ONE:
                return context.getString(R.string.five_star_reply);
            case TWO:
                return context.getString(R.string.my_reply);
        }
        return context.getString(R.string.all);
    }

    @NonNull
    private CharSequence getNoticeTitle(int position) {
        // There is only one case, so every position, including one past 0, gets the same notice
        // title.
        switch (position) {
            case ZERO:
                return context.getString(R.string.all_notice);

        }
        return context.getString(R.string.all_notice);
    }
}
