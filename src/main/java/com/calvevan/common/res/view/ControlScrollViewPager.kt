/*
 * ViewPager whose swiping can be switched off. One flag gates both interception and touch
 * handling, so when it is false the pager neither steals gestures from its children nor pages
 * itself.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.support.v4.view.ViewPager
import android.util.AttributeSet
import android.view.MotionEvent

class ControlScrollViewPager : ViewPager {
    constructor(context: Context) : super(context) {}

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {}

    /**
     * Starts true, so the pager behaves normally until disabled.
     */
    private var isCanScroll = true

    fun setScanScroll(isCanScroll: Boolean) {
        this.isCanScroll = isCanScroll
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        // Short-circuit: when disabled, super is never consulted.
        return isCanScroll && super.onInterceptTouchEvent(event)
    }

    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return isCanScroll && super.onTouchEvent(ev)
    }
}
