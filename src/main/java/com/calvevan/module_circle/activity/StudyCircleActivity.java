/*
 * Shows one learning circle as a titled screen with three tabbed pages: all posts, themes, and
 * specials. Each page is built from the circle id, name, and owner id read from the intent.
 * setupView builds the pages and titles first, then connects the tabs to the pager. It shows the
 * create button only when the circle owner is the logged-in user. The create button opens a popup
 * menu. Picking an entry starts CreateMultipleActivity with a create_type, and either a pick or a
 * dismissal restores the menu's closed state.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.project.common.utils.SpUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.adapter.MainTabPagerAdapter;
import com.calvevan.module_circle.fragment.AllStudycircleFragment;
import com.calvevan.module_circle.fragment.SpecialStudycircleFragment;
import com.calvevan.module_circle.fragment.ThemeStudycircleFragment;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.view.menu.CreateMenuPopu;
import com.calvevan.module_circle.view.menu.CreateMenuView;

import java.util.ArrayList;
import java.util.List;

/**
 * 学习圈页面
 */
public class StudyCircleActivity extends BasicActivity {

    @BindView(R2.id.circle_tv_title)
    TextView tvTitle;
    @BindView(R2.id.circle_iv_back)
    ImageView ivBack;
    @BindView(R2.id.tab_studycircle)
    TabLayout tabStudycircle;
    @BindView(R2.id.vp_studycircle)
    ViewPager vpStudycircle;
    @BindView(R2.id.cmv_create)
    CreateMenuView cmvCreateMenu;

    /**
     * All three values come from string extras in setupView; circleId and circleName are handed to
     * the fragments and to the create screen.
     */
    private String circleName;
    private String circleId;
    private String circleOwnerId;
    /**
     * This is only assigned by initActionButton, so it stays null for users who are not the owner.
     * Those users never get the click listener that uses it.
     */
    private CreateMenuPopu menuPopu;
    /**
     * The titles list is filled in initTabContent and read by initTab, which ties the order of the
     * two calls together.
     */
    private List<String> tabIndicators;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_study_circle;
    }


    @Override
    public void setupView() {
        // The circle id is read as a string extra under "circleId", and it is forwarded under the
        // same key to CreateMultipleActivity.
        circleId = getIntent().getStringExtra("circleId");
        circleName = getIntent().getStringExtra("circleName");
        circleOwnerId = getIntent().getStringExtra(Constant.CIRCLE_OWNER_ID);
        tvTitle.setText(circleName);
        // initTabContent must run before initTab: it creates tabIndicators and sets the pager
        // adapter, and initTab loops over that list and links the tabs to the pager.
        initTabContent();
        initTab();
        // When the owner is not the current user, the create button keeps whatever visibility the
        // layout gives it, and no listener is attached to it.
        if (circleOwnerId.equals(SpUtil.getUser().getUserId())) {
            cmvCreateMenu.setVisibility(View.VISIBLE);
            initActionButton();
        }
    }

    @OnClick(R2.id.circle_iv_back)
    void onClick() {
        onBackPressed();
    }


    private void initTab() {
        //设置TabLayout模式
        tabStudycircle.setTabMode(TabLayout.MODE_FIXED);
        // The elevation is applied through ViewCompat so the call also works on API levels without
        // View.setElevation.
        ViewCompat.setElevation(tabStudycircle,10f);
        //设置ViewPager
        tabStudycircle.setupWithViewPager(vpStudycircle);

        // setupWithViewPager creates one tab per adapter page. Titles are then set by index from
        // the same list, and any index without a tab is skipped.
        for (int i = 0; i < tabIndicators.size(); i++) {
            TabLayout.Tab tab = tabStudycircle.getTabAt(i);
            if (tab != null) {
                tab.setText(tabIndicators.get(i));
            }
        }
    }


    /**
     * Titles and fragments are added in the same order, so index 0 is the all-posts page, 1 is
     * themes and 2 is specials, for both the tab text and the page.
     */
    private void initTabContent() {
        tabIndicators = new ArrayList<>();
        tabIndicators.add(getString(R.string.all_studycircle_type));
        tabIndicators.add(getString(R.string.theme_studycircle_type));
        tabIndicators.add(getString(R.string.special_studycircle_type));
        //ViewPager绑定数据
        List<Fragment> fragments = new ArrayList<>();

        // The all and special pages get the owner id, circle id and name; the theme page gets only
        // the circle id.
        AllStudycircleFragment allStudycircleFragment = AllStudycircleFragment.newInstance(circleOwnerId, circleId, circleName);
        fragments.add(allStudycircleFragment);

        ThemeStudycircleFragment themeStudycircleFragment = ThemeStudycircleFragment.newInstance(circleId);
        fragments.add(themeStudycircleFragment);

        SpecialStudycircleFragment specialStudycircleFragment = SpecialStudycircleFragment.newInstance(circleOwnerId, circleId, circleName);
        fragments.add(specialStudycircleFragment);

        MainTabPagerAdapter adapter = new MainTabPagerAdapter(getSupportFragmentManager(),tabIndicators,fragments) ;
        vpStudycircle.setAdapter(adapter);
    }

    /**
     * 初始化创作按钮
     */
    private void initActionButton() {
        // The popup is created once and reused for every press of the create button.
        menuPopu = new CreateMenuPopu(this, CreateMenuPopu.MenuType.MORE);

        // One Intent object is shared by all three menu choices. Each choice overwrites
        // create_type just before starting the activity, so the extra always reflects the most
        // recent pick.
        final Intent intent = new Intent(this, CreateMultipleActivity.class);
        intent.putExtra("circleId", circleId);
        intent.putExtra("create_source_page", Constant.STUDY_CIRCLE_ACTIVITY);
        cmvCreateMenu.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Switching the button and background to the open look comes before showing the
                // menu; closeCreateMenu later reverses both.
                cmvCreateMenu.setMenuOpenBg();
                menuPopu.setBackgroundBlack();
                // A fresh select listener is set on every press and replaces the previous one on
                // the same popup.
                menuPopu.setSelectListener(new CreateMenuPopu.SelectListener() {
                    @Override
                    public void selectSpecial() {
                        // After a pick, startActivity runs before the menu is closed, so the new
                        // screen is requested while the popup is still showing.
                        intent.putExtra("create_type", Constant.CIRCLE_CREATE_SPECIAL);
                        startActivity(intent);
                        closeCreateMenu();
                    }

                    @Override
                    public void selectTheme() {
                        intent.putExtra("create_type", Constant.CIRCLE_CREATE_THEME);
                        startActivity(intent);
                        closeCreateMenu();
                    }

                    @Override
                    public void selectNotice() {
                        intent.putExtra("create_type", 4);
                        startActivity(intent);
                        closeCreateMenu();
                    }
                });
                // The dismiss listener is set after the menu is shown. Both a pick and a dismissal
                // lead to closeCreateMenu, so the closed look may be applied twice.
                menuPopu.showMenuGroup(cmvCreateMenu);
                menuPopu.setOnMenuDismissListener(new CreateMenuPopu.OnMenuDismissListener() {
                    @Override
                    public void dismiss() {
                        closeCreateMenu();
                    }
                });
            }
        });

    }

    /**
     * Undoes the three open-state steps: it hides the menu group, clears the dark background and
     * restores the button's closed background.
     */
    private void closeCreateMenu() {
        menuPopu.dissmissMeunGroup();
        menuPopu.setBackgroundTransparent();
        cmvCreateMenu.setMenuCloseBg();
    }

}
