// Stand-in for BottomNavigationViewEx (com.ittianyu.bottomnavigationviewex), not served by a
// registry: the design library's BottomNavigationView with the three members the app calls: the
// label text size, switching the shifting animation off, and following a ViewPager both ways.
package com.ittianyu.bottomnavigationviewex;

import android.content.Context;
import android.support.design.widget.BottomNavigationView;
import android.support.design.bottomnavigation.LabelVisibilityMode;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class BottomNavigationViewEx extends BottomNavigationView {

    public BottomNavigationViewEx(Context context) {
        super(context);
    }

    public BottomNavigationViewEx(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Every label, selected or not, in sp. */
    public BottomNavigationViewEx setTextSize(float sp) {
        setTextSize(this, sp);
        return this;
    }

    private static void setTextSize(View view, float sp) {
        if (view instanceof TextView) {
            ((TextView) view).setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                setTextSize(((ViewGroup) view).getChildAt(i), sp);
            }
        }
    }

    /** false: items keep their place and label when selected. */
    public BottomNavigationViewEx enableAnimation(boolean enable) {
        setItemHorizontalTranslationEnabled(enable);
        setLabelVisibilityMode(enable ? LabelVisibilityMode.LABEL_VISIBILITY_AUTO : LabelVisibilityMode.LABEL_VISIBILITY_LABELED);
        return this;
    }

    /** Item i shows page i: selecting an item turns the pager, turning the pager selects the item. */
    public void setupWithViewPager(final ViewPager viewPager) {
        setOnNavigationItemSelectedListener(item -> {
            for (int i = 0; i < getMenu().size(); i++) {
                if (getMenu().getItem(i) == item) {
                    viewPager.setCurrentItem(i, false);
                    break;
                }
            }
            return true;
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (getSelectedItemId() != getMenu().getItem(position).getItemId()) {
                    setSelectedItemId(getMenu().getItem(position).getItemId());
                }
            }
        });
    }
}
