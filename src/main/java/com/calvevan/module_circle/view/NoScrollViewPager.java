/*
 * When noScroll is set, both touch hooks return false without calling the pager's own handling, so
 * swipes neither start nor continue. setCurrentItem still changes pages. noScroll starts false, so
 * the pager behaves normally until setNoScroll(true) is called.
 */
package com.calvevan.module_circle.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * 可以关掉手势滑动的 ViewPager（只能用代码切页）
 */
public class NoScrollViewPager extends ViewPager {

    private boolean noScroll;

    public NoScrollViewPager(Context context) {
        super(context);
    }

    public NoScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setNoScroll(boolean noScroll) {
        this.noScroll = noScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        return !noScroll && super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Not intercepting lets the child views inside each page still receive their touches.
        return !noScroll && super.onInterceptTouchEvent(event);
    }
}
