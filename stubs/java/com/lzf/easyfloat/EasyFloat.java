// Stand-in for EasyFloat 1.x (com.lzf.easyfloat): shows one floating layout per activity on top of its
// content (added to the decor view at a gravity plus offset) until dismiss(activity). No dragging.
package com.lzf.easyfloat;

import android.app.Activity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.lzf.easyfloat.interfaces.OnInvokeView;

import java.util.WeakHashMap;

/**
 * The WeakHashMap keeps one container per activity, so a float whose view was detached some other
 * way can be shown again, and entries of collected activities drop out; offsets move the view by
 * translation, not by layout margins.
 */
public final class EasyFloat {
    private static final WeakHashMap<Activity, View> FLOATS = new WeakHashMap<>();

    private EasyFloat() {
    }

    public static Builder with(Activity activity) {
        return new Builder(activity);
    }

    /** Removes the activity's float, if any. */
    public static void dismiss(Activity activity) {
        View view = FLOATS.remove(activity);
        if (view != null && view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
    }

    public static final class Builder {
        private final Activity mActivity;
        private int mLayoutId;
        private OnInvokeView mInvokeView;
        private int mGravity = Gravity.TOP | Gravity.START;
        private int mOffsetX;
        private int mOffsetY;

        Builder(Activity activity) {
            mActivity = activity;
        }

        /** offsetX/offsetY are pixels added to the gravity position. */
        public Builder setGravity(int gravity, int offsetX, int offsetY) {
            mGravity = gravity;
            mOffsetX = offsetX;
            mOffsetY = offsetY;
            return this;
        }

        public Builder setLayout(int layoutId, OnInvokeView invokeView) {
            mLayoutId = layoutId;
            mInvokeView = invokeView;
            return this;
        }

        /** Does nothing if the activity already shows a float. */
        public void show() {
            if (mLayoutId == 0) {
                throw new IllegalStateException("setLayout() must be called before show()");
            }
            View existing = FLOATS.get(mActivity);
            if (existing != null && existing.getParent() != null) {
                return;
            }
            ViewGroup decor = (ViewGroup) mActivity.getWindow().getDecorView();
            FrameLayout container = new FrameLayout(mActivity);
            LayoutInflater.from(mActivity).inflate(mLayoutId, container, true);
            FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, mGravity);
            container.setTranslationX(mOffsetX);
            container.setTranslationY(mOffsetY);
            decor.addView(container, lp);
            FLOATS.put(mActivity, container);
            if (mInvokeView != null) {
                mInvokeView.invoke(container);
            }
        }
    }
}
