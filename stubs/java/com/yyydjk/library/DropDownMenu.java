// Stand-in for DropDownMenu (com.yyydjk.library), not served by a registry: a row of tab titles over
// a content view; tapping a tab opens its popup view over the content, tapping it again (or
// closeMenu) closes it. As in the library, the tab row holds a divider after each tab, so the tab
// positions the app passes to setCurrentTabPosition are child indexes 0, 2, 4, ...
package com.yyydjk.library;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.List;

public class DropDownMenu extends LinearLayout {

    private final LinearLayout tabMenuView;
    private final FrameLayout containerView;
    private final FrameLayout popupMenuViews;
    private int currentTabPosition = -1;

    public DropDownMenu(Context context) {
        this(context, null);
    }

    /**
     * attrs go only to LinearLayout. The library's dd* styling attributes (text and divider
     * colours, mask colour, text size, arrow icons) are ignored here, so the colours set below
     * stay fixed.
     */
    public DropDownMenu(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
        tabMenuView = new LinearLayout(context);
        tabMenuView.setOrientation(HORIZONTAL);
        addView(tabMenuView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, dp(44)));
        containerView = new FrameLayout(context);
        addView(containerView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));
        popupMenuViews = new FrameLayout(context);
        popupMenuViews.setBackgroundColor(0x88888888);
        popupMenuViews.setVisibility(GONE);
        popupMenuViews.setOnClickListener(v -> closeMenu());
    }

    public void setDropDownMenu(List<String> tabTexts, List<View> popupViews, View contentView) {
        if (tabTexts.size() != popupViews.size()) {
            throw new IllegalArgumentException("params not match, tabTexts.size() should be equal popupViews.size()");
        }
        for (int i = 0; i < tabTexts.size(); i++) {
            final TextView tab = new TextView(getContext());
            tab.setGravity(Gravity.CENTER);
            tab.setSingleLine();
            tab.setTextColor(Color.parseColor("#333333"));
            tab.setText(tabTexts.get(i));
            tabMenuView.addView(tab, new LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            tab.setOnClickListener(v -> switchMenu(tab));
            if (i < tabTexts.size() - 1) {
                View divider = new View(getContext());
                divider.setBackgroundColor(Color.parseColor("#DDDDDD"));
                tabMenuView.addView(divider, new LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            View popup = popupViews.get(i);
            popup.setVisibility(GONE);
            popupMenuViews.addView(popup, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        containerView.addView(contentView, 0, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        containerView.addView(popupMenuViews, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /** The text of the current tab (the open one, or the one setCurrentTabPosition chose). */
    public void setTabText(String text) {
        if (currentTabPosition != -1) {
            ((TextView) tabMenuView.getChildAt(currentTabPosition)).setText(text);
        }
    }

    public void setCurrentTabPosition(int position) {
        currentTabPosition = position;
    }

    public boolean isShowing() {
        return currentTabPosition != -1 && popupMenuViews.getVisibility() == VISIBLE;
    }

    public void closeMenu() {
        if (currentTabPosition != -1) {
            popupMenuViews.getChildAt(currentTabPosition / 2).setVisibility(GONE);
            popupMenuViews.setVisibility(GONE);
            currentTabPosition = -1;
        }
    }

    /**
     * Opening or closing a tab only changes visibility. The library also animates the popup and
     * mask and swaps the tab's text colour and arrow icon, which this stub does not do.
     */
    private void switchMenu(View tab) {
        int position = tabMenuView.indexOfChild(tab);
        if (position == currentTabPosition && isShowing()) {
            closeMenu();
            return;
        }
        closeMenu();
        currentTabPosition = position;
        popupMenuViews.setVisibility(VISIBLE);
        popupMenuViews.getChildAt(position / 2).setVisibility(VISIBLE);
    }

    private int dp(float value) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value, getResources().getDisplayMetrics());
    }
}
