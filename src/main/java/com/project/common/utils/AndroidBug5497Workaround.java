/*
 * Resizes the activity's content view to the window height left above the soft keyboard, on each
 * global layout. The instance built by the static entry point is held only by the layout listener
 * it registers, and each callback compares the visible height with the last one before changing
 * layout params.
 */
package com.project.common.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

/**
 * 全屏（或沉浸式）页面上 adjustResize 不生效（Android issue 5497）：键盘弹出时把内容区高度改成可见高度
 */
public class AndroidBug5497Workaround {

    private final View childOfContent;
    private final FrameLayout.LayoutParams layoutParams;
    private final boolean fullScreen;
    private int usableHeightPrevious;

    /**
     * @param fullScreen 页面是否全屏（状态栏区域也计入可见高度）
     */
    public static void assistActivity(Activity activity, boolean fullScreen) {
        new AndroidBug5497Workaround(activity, fullScreen);
    }

    /**
     * Must run after the content view is set, since the first child of the content frame is read
     * here.
     */
    private AndroidBug5497Workaround(Activity activity, boolean fullScreen) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        this.fullScreen = fullScreen;
        childOfContent = content.getChildAt(0);
        layoutParams = (FrameLayout.LayoutParams) childOfContent.getLayoutParams();
        childOfContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                possiblyResizeChildOfContent();
            }
        });
    }

    private void possiblyResizeChildOfContent() {
        Rect r = new Rect();
        childOfContent.getWindowVisibleDisplayFrame(r);
        int usableHeightNow = fullScreen ? r.bottom : r.bottom - r.top;
        if (usableHeightNow != usableHeightPrevious) {
            int usableHeightSansKeyboard = childOfContent.getRootView().getHeight();
            int heightDifference = usableHeightSansKeyboard - usableHeightNow;
            // A drop of more than a quarter of the root height is taken as the keyboard: root
            // 2000, visible 1200, difference 800 > 500, so the height becomes 1200.
            if (heightDifference > usableHeightSansKeyboard / 4) {
                layoutParams.height = usableHeightSansKeyboard - heightDifference;
            } else {
                layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
            }
            childOfContent.requestLayout();
            usableHeightPrevious = usableHeightNow;
        }
    }
}
