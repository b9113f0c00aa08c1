/*
 * Flags a call that follows the previous one within the interval, optionally only for targets
 * whose click handler carries the annotation.
 */
package com.project.common.utils;

import android.view.View;

import com.project.common.aop.SingleClick;

/**
 * 连续点击判断：距上次调用不足 {@link #INTERVAL} 毫秒即为快速连击
 */
public class DoubleClick {

    public static final long INTERVAL = 500;

    private long lastTime;

    public boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastTime < INTERVAL;
        // Updated even on a fast click, so taps 300 ms apart keep being flagged; the first call
        // compares against zero and is never fast.
        lastTime = now;
        return fast;
    }

    /**
     * target 的 onBindViewClick 标了 @SingleClick 时，快速连击的第二次点击返回 true（不响应）
     */
    public static boolean isSingleClick(Object target, DoubleClick doubleClick) {
        try {
            if (target.getClass().getMethod("onBindViewClick", View.class).isAnnotationPresent(SingleClick.class)) {
                return doubleClick.isFastDoubleClick();
            }
        } catch (NoSuchMethodException ignored) {
        }
        return false;
    }
}
