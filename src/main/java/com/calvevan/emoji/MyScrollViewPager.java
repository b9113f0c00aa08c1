/*
 * A ViewPager subclass that adds only the two standard view constructors and overrides nothing, so
 * it behaves exactly as ViewPager.
 */
package com.calvevan.emoji;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;

/**
 * 表情页的 ViewPager（布局 activity_emoji 里的 mainviewPager）
 */
public class MyScrollViewPager extends ViewPager {

    public MyScrollViewPager(Context context) {
        super(context);
    }

    public MyScrollViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
