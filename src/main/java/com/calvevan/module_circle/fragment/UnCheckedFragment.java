/*
 * Shows one circle's pending checks as three swipeable pages with tabs. newInstance stores the
 * circle id in the arguments. initData reads it back, makes one list page for each check type,
 * gives the pages to a pager adapter, links the tab bar to the pager, and then labels the tabs.
 */
package com.calvevan.module_circle.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import butterknife.BindView;

import com.project.common.base.BasicFragment;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.adapter.ManageFragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * 审核学生页面
 */
public class UnCheckedFragment extends BasicFragment {

    @BindView(R2.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R2.id.viewPager)
    ViewPager viewPager;

    public static UnCheckedFragment newInstance(long circleid) {
        UnCheckedFragment fragment = new UnCheckedFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("circleid", circleid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_unchecked;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Requires the "circleid" argument set by newInstance. Bundle.get returns an Object, which
        // the cast unboxes to long.
        long cId = (long) getArguments().get("circleid");
        List<Fragment> list = new ArrayList<>();
        list.add(UnCheckedCommonFragment.newInstance("check_type_all", cId));
        list.add(UnCheckedCommonFragment.newInstance("check_type_check_join", cId));
        list.add(UnCheckedCommonFragment.newInstance("check_type_check_quit", cId));
        viewPager.setAdapter(new ManageFragmentPagerAdapter(getChildFragmentManager(), list));//展示
        // The limit equals the page count (3), so every page stays created while swiping instead
        // of being rebuilt.
        viewPager.setOffscreenPageLimit(list.size());
        tabLayout.setupWithViewPager(viewPager);
        // Runs after setupWithViewPager, because that call creates the tabs being renamed.
        initTab();
    }

    private void initTab() {
        // Titles follow the order of the pages added above, so entry i labels tab i.
        String[] tabTitles = {getString(R.string.student_manage_all), getString(R.string.student_manage_join_check), getString(R.string.studen_manage_drop_check)};
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tabAt = tabLayout.getTabAt(i);
            tabAt.setText(tabTitles[i]);
        }
    }
}
