/*
 * Hides or shows the soft keyboard through the input method service and tracks its height from
 * layout changes of the activity's decor view. The observer added by observeSoftKeyboard keeps
 * firing until the returned listener is passed to removeSoftKeyboardObserver for the same
 * activity.
 */
package com.project.common.utils;

import android.app.Activity;
import android.content.Context;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;

public class KeyboardUtil {

    public static void hideSoftInput(Activity activity) {
        View view = activity.getCurrentFocus();
        // Hiding needs a window token, so the decor view stands in when nothing has focus.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    public static void showSoftInput(Activity activity, View view) {
        if (view == null) {
            return;
        }
        // Making the view focusable first lets requestFocus succeed on views that are not
        // focusable by default.
        view.setFocusable(true);
        view.setFocusableInTouchMode(true);
        view.requestFocus();
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 监听软键盘弹出/收起：内容区可见高度比根视图少出的部分即键盘高度
     */
    public static ViewTreeObserver.OnGlobalLayoutListener observeSoftKeyboard(Activity activity, final OnSoftKeyboardChangeListener listener) {
        final View decorView = activity.getWindow().getDecorView();
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
            // Starts at -1 so the first layout always reports.
            private int previousHeight = -1;

            @Override
            public void onGlobalLayout() {
                Rect rect = new Rect();
                decorView.getWindowVisibleDisplayFrame(rect);
                // Height of the window below the visible frame: root 2000, visible bottom 1100
                // gives 900, above 2000/5 = 400, so visible is true; a small gap such as a
                // navigation bar is reported with visible false.
                int height = decorView.getRootView().getHeight() - rect.bottom;
                if (height != previousHeight) {
                    previousHeight = height;
                    listener.onSoftKeyBoardChange(height, height > decorView.getRootView().getHeight() / 5);
                }
            }
        };
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
        return layoutListener;
    }

    public static void removeSoftKeyboardObserver(Activity activity, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (listener != null) {
            activity.getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    public interface OnSoftKeyboardChangeListener {
        void onSoftKeyBoardChange(int softKeyboardHeight, boolean visible);
    }
}
