/*
 * Creates one WebPageFrgment and one equal-width RadioButton per tab from the tab list in the
 * Intent, and keeps the pager and the buttons in step. A swipe checks the matching button. A
 * checked button sets currPosition, points the inherited webPageFrgment at that tab, moves the
 * pager and redraws the right-hand toolbar buttons. refreshTabRightBtn and callCurrentPage both
 * read currPosition to pick the tab's button settings and web view.
 */
package com.calvevan.webframework;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.bumptech.glide.Glide;
import com.calvevan.webframework.entity.RefreshTabRightBtnEntity;
import com.calvevan.webframework.entity.TabPageEntity;
import com.calvevan.webframework.fragment.WebPageFrgment;
import com.calvevan.webframework.view.BaseDWebView;

import java.util.ArrayList;
import java.util.List;

/**
 * 多个 H5 页面用 tab 切换（JsApi.openTabPage）：每个 tab 一个 WebPageFrgment，标题栏右侧按钮按当前 tab 显示
 * （JsApi.refreshTabRightBtn 设置）。
 */
public class TabPageActivity extends WebPageActivity {

    private final List<WebPageFrgment> tabFragments = new ArrayList<>();
    private List<RefreshTabRightBtnEntity.BtnrightEntity> btnRights;
    private int currPosition = 0;
    private RadioGroup radioGroup;
    private ViewPager viewPager;

    public static void openTabPage(Context context, ArrayList<TabPageEntity.TabEntity> tabs) {
        Intent intent = new Intent(context, TabPageActivity.class);
        intent.putExtra("btntabs", tabs);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tabpage;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void setupView() {
        findToolbarViews();
        ArrayList<TabPageEntity.TabEntity> tabs = (ArrayList<TabPageEntity.TabEntity>) getIntent().getSerializableExtra("btntabs");
        // With no tabs there is nothing to show, so the activity closes before any tab view is
        // looked up.
        if (tabs == null || tabs.isEmpty()) {
            finish();
            return;
        }
        radioGroup = findViewById(R.id.radio_group);
        viewPager = findViewById(R.id.view_pager);

        // state_checked comes first because the first matching state set wins, and the empty set
        // matches every state.
        ColorStateList textColors = new ColorStateList(
                new int[][]{new int[]{android.R.attr.state_checked}, new int[]{}},
                new int[]{Color.parseColor("#24B6FF"), Color.parseColor("#666666")});
        for (TabPageEntity.TabEntity tab : tabs) {
            tabFragments.add(WebPageFrgment.newInstance(tab.getUrl()));
            RadioButton rb = new RadioButton(this);
            // Unique ids let the check listener map checkedId back to a child index.
            rb.setId(View.generateViewId());
            rb.setButtonDrawable(null);
            rb.setGravity(Gravity.CENTER);
            rb.setTextColor(textColors);
            rb.setText(tab.getName());
            radioGroup.addView(rb, new RadioGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
        }

        // Set to the tab count, so every page stays attached instead of being destroyed when it
        // leaves the neighbouring range.
        viewPager.setOffscreenPageLimit(tabs.size());
        viewPager.setAdapter(new TabPagerAdapter(getSupportFragmentManager()));
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            // A swipe only checks the button, and the check listener does the rest. Checking an
            // already-checked button fires no change, so a button tap that moves the pager does
            // not loop back.
            @Override
            public void onPageSelected(int position) {
                ((RadioButton) radioGroup.getChildAt(position)).setChecked(true);
            }
        });
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            // If no child has checkedId, such as -1 when the check is cleared, currPosition keeps
            // its old value.
            for (int i = 0; i < group.getChildCount(); i++) {
                if (group.getChildAt(i).getId() == checkedId) {
                    currPosition = i;
                    break;
                }
            }
            webPageFrgment = tabFragments.get(currPosition);
            viewPager.setCurrentItem(currPosition);
            refreshTabRightBtn();
        });
        ((RadioButton) radioGroup.getChildAt(0)).setChecked(true);
    }

    /**
     * 页面给出每个 tab 的右侧按钮
     */
    public void setAndRefreshTabRightBtn(List<RefreshTabRightBtnEntity.BtnrightEntity> btnRights) {
        // refreshTabRightBtn does its work on the UI thread, so this may be called from any
        // thread. The list is kept so later tab switches can redraw from it.
        this.btnRights = btnRights;
        refreshTabRightBtn();
    }

    private void refreshTabRightBtn() {
        runOnUiThread(() -> {
            RefreshTabRightBtnEntity.BtnrightEntity btnRight = null;
            // Entries are matched to tabs by index: with 2 entries, currPosition 2 hides both
            // buttons.
            if (btnRights != null && currPosition < btnRights.size()) {
                btnRight = btnRights.get(currPosition);
            }
            // Text and image are decided separately, so either, both or neither may show, and both
            // send the same handler name.
            if (btnRight != null && !TextUtils.isEmpty(btnRight.getName())) {
                final String data = btnRight.getData();
                tvWebframeRightText.setVisibility(View.VISIBLE);
                tvWebframeRightText.setText(btnRight.getName());
                // The handler name is captured now, but the page it goes to is chosen at click
                // time from currPosition.
                tvWebframeRightText.setOnClickListener(v -> callCurrentPage(data));
            } else {
                tvWebframeRightText.setVisibility(View.GONE);
            }
            if (btnRight != null && !TextUtils.isEmpty(btnRight.getImage())) {
                final String data = btnRight.getData();
                ivRightImage.setVisibility(View.VISIBLE);
                Glide.with(this).load(btnRight.getImage()).into(ivRightImage);
                ivRightImage.setOnClickListener(v -> callCurrentPage(data));
            } else {
                ivRightImage.setVisibility(View.GONE);
            }
        });
    }

    private void callCurrentPage(String handlerName) {
        BaseDWebView dWebView = tabFragments.get(currPosition).getDWebView();
        // Nothing is sent while the tab has no web view or the handler name is empty; the call
        // passes no arguments.
        if (dWebView != null && !TextUtils.isEmpty(handlerName)) {
            dWebView.callHandler(handlerName, new Object[]{});
        }
    }

    private class TabPagerAdapter extends FragmentPagerAdapter {

        TabPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return tabFragments.get(position);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // 页面重建时 FragmentManager 恢复的是原来的 fragment，记下它
            Object fragment = super.instantiateItem(container, position);
            if (fragment instanceof WebPageFrgment) {
                // Keeps callCurrentPage and webPageFrgment on the fragment actually shown rather
                // than the unused new instance from setupView.
                tabFragments.set(position, (WebPageFrgment) fragment);
                // Only the selected tab updates webPageFrgment, so other pages being instantiated
                // do not take it over.
                if (position == currPosition) {
                    webPageFrgment = (WebPageFrgment) fragment;
                }
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return tabFragments.size();
        }
    }
}
