// Stand-in for ImmersionBar 2.3 (com.gyf.immersionbar, support-library line): a builder that styles an
// activity's status and navigation bars on init() (colors on API 21+, dark status-bar icons on 23+,
// content padding for fitsSystemWindows), plus status-bar-height helpers for title bars.
package com.gyf.immersionbar;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import java.util.Collections;
import java.util.Map;
import java.util.WeakHashMap;

public final class ImmersionBar {
    // Title bars already padded by setTitleBar, so repeated calls do not pad twice.
    private static final Map<View, Boolean> PADDED = Collections.synchronizedMap(new WeakHashMap<View, Boolean>());

    private final Activity mActivity;
    private int mStatusBarColor = Color.TRANSPARENT;
    private int mNavigationBarColor = Color.BLACK;
    private boolean mDarkFont;
    private boolean mAutoDarkMode;
    private boolean mFitsSystemWindows;
    private boolean mFullScreen;
    private boolean mNavigationBarEnable = true;
    private boolean mKeyboardEnable;
    private View mStatusBarView;

    private ImmersionBar(Activity activity) {
        mActivity = activity;
    }

    public static ImmersionBar with(Activity activity) {
        if (activity == null) {
            throw new IllegalArgumentException("activity must not be null");
        }
        return new ImmersionBar(activity);
    }

    /** statusBarColor is a color resource id. */
    public ImmersionBar statusBarColor(int statusBarColor) {
        mStatusBarColor = ContextCompat.getColor(mActivity, statusBarColor);
        return this;
    }

    /** navigationBarColor is a color resource id. */
    public ImmersionBar navigationBarColor(int navigationBarColor) {
        mNavigationBarColor = ContextCompat.getColor(mActivity, navigationBarColor);
        return this;
    }

    public ImmersionBar statusBarDarkFont(boolean isDarkFont) {
        mDarkFont = isDarkFont;
        return this;
    }

    /** Picks dark status-bar icons when the status bar color is light. */
    public ImmersionBar autoDarkModeEnable(boolean enable) {
        mAutoDarkMode = enable;
        return this;
    }

    /** Pads the content below the status bar so it is not drawn under it. */
    public ImmersionBar fitsSystemWindows(boolean fits) {
        mFitsSystemWindows = fits;
        return this;
    }

    /** Lets the content extend under the navigation bar. */
    public ImmersionBar fullScreen(boolean isFullScreen) {
        mFullScreen = isFullScreen;
        return this;
    }

    /** false leaves the navigation bar untouched. */
    public ImmersionBar navigationBarEnable(boolean enable) {
        mNavigationBarEnable = enable;
        return this;
    }

    /** true makes the window resize for the soft keyboard. */
    public ImmersionBar keyboardEnable(boolean enable) {
        mKeyboardEnable = enable;
        return this;
    }

    /** A view in the layout that stands in for the status bar: it gets its height and color. */
    public ImmersionBar statusBarView(View view) {
        mStatusBarView = view;
        return this;
    }

    public void init() {
        Window window = mActivity.getWindow();
        View decor = window.getDecorView();
        int flags = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
        if (mFullScreen && mNavigationBarEnable) {
            flags |= View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
        }
        boolean darkFont = mDarkFont || (mAutoDarkMode && isLight(mStatusBarColor));
        if (darkFont && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(mStatusBarView != null ? Color.TRANSPARENT : mStatusBarColor);
            if (mNavigationBarEnable) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
                window.setNavigationBarColor(mFullScreen ? Color.TRANSPARENT : mNavigationBarColor);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        decor.setSystemUiVisibility(flags);
        if (mKeyboardEnable) {
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
        int statusBarHeight = getStatusBarHeight(mActivity);
        View content = mActivity.findViewById(android.R.id.content);
        if (content != null) {
            content.setPadding(content.getPaddingLeft(), mFitsSystemWindows ? statusBarHeight : 0,
                    content.getPaddingRight(), content.getPaddingBottom());
        }
        if (mStatusBarView != null) {
            ViewGroup.LayoutParams lp = mStatusBarView.getLayoutParams();
            if (lp != null) {
                lp.height = statusBarHeight;
                mStatusBarView.setLayoutParams(lp);
            }
            mStatusBarView.setBackgroundColor(mStatusBarColor);
        }
    }

    private static boolean isLight(int color) {
        if (Color.alpha(color) < 128) {
            return false;
        }
        double luminance = (0.299 * Color.red(color) + 0.587 * Color.green(color) + 0.114 * Color.blue(color)) / 255;
        return luminance > 0.5;
    }

    /** The system status bar height in pixels (0 if the system does not define one). */
    public static int getStatusBarHeight(Activity activity) {
        Resources res = activity.getResources();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }

    /**
     * Moves title bars below a transparent status bar: each view gets the status bar height added to
     * its top padding (and to its height when that is fixed). A view is only adjusted once.
     */
    public static void setTitleBar(Fragment fragment, View... views) {
        Activity activity = fragment.getActivity();
        if (activity == null || views == null || Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return;
        }
        int statusBarHeight = getStatusBarHeight(activity);
        for (View view : views) {
            if (view == null || PADDED.containsKey(view)) {
                continue;
            }
            PADDED.put(view, Boolean.TRUE);
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp != null && lp.height > 0) {
                lp.height += statusBarHeight;
                view.setLayoutParams(lp);
            }
            view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                    view.getPaddingRight(), view.getPaddingBottom());
        }
    }
}
