/*
 * Two small view helpers: one dims a view and blocks its clicks, the other plays a short pop when
 * it is tapped.
 */
package com.calvevan.module_circle.utils;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/**
 * 控件工具
 */
public class ViewUtils {

    /**
     * 按钮可点与否（不可点时变淡），防止重复提交
     */
    public static void setViewEnable(View view, boolean enable) {
        // A null view is ignored, so callers can pass a view that may not be bound yet.
        if (view == null) return;
        view.setEnabled(enable);
        view.setClickable(enable);
        view.setAlpha(enable ? 1f : 0.5f);
    }

    /**
     * 点击时的放大回弹动画
     */
    public static void setViewAnimator(View view) {
        AnimatorSet set = new AnimatorSet();
        // Both axes run 1 → 1.3 → 1 together over 300 ms around the view's pivot, so the view
        // grows by 30% and returns to its normal size.
        set.playTogether(ObjectAnimator.ofFloat(view, "scaleX", 1f, 1.3f, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", 1f, 1.3f, 1f));
        set.setDuration(300);
        set.start();
    }
}
