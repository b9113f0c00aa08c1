package com.ixdetia.educationroom.util;

import android.app.Activity;
import android.content.Context;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.DisplayCutout;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowInsets;
import android.view.WindowManager;
import android.widget.FrameLayout;

/**
 * Display sizes and the sizes of the standard room's panels. Panel sizes follow a 640 x 360
 * landscape design scaled to the real display: the video column is 116 wide (as in the large
 * class), the tool bar 40 high, the personnel and chat panels 240 wide, the whiteboard tools 80.
 */
public class ScreenUtils {

    private static final int DESIGN_WIDTH = 640;
    private static final int DESIGN_HEIGHT = 360;

    /** Width of the whole display in pixels, system bars included. */
    public static int getScreenWidth(Context context) {
        return realMetrics(context).widthPixels;
    }

    /** Height of the whole display in pixels, system bars included. */
    public static int getScreenHeight(Context context) {
        return realMetrics(context).heightPixels;
    }

    /**
     * Depth of the display cutout (notch) in pixels, 0 on displays without one or before API 28.
     * An activity whose window is not attached yet is measured through the window metrics (API
     * 30+).
     */
    public static int getNotchHeight(Context context) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.P) {
            return 0;
        }
        WindowInsets insets = null;
        if (context instanceof Activity && ((Activity) context).getWindow() != null) {
            insets = ((Activity) context).getWindow().getDecorView().getRootWindowInsets();
        }
        if (insets == null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
            WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
            if (wm != null) {
                insets = wm.getCurrentWindowMetrics().getWindowInsets();
            }
        }
        DisplayCutout cutout = insets == null ? null : insets.getDisplayCutout();
        if (cutout == null) {
            return 0;
        }
        return Math.max(Math.max(cutout.getSafeInsetLeft(), cutout.getSafeInsetRight()),
                Math.max(cutout.getSafeInsetTop(), cutout.getSafeInsetBottom()));
    }

    /** Gives the bottom tool bar its design height. */
    public static void setButtonToolHeight(Activity activity, View toolView) {
        ViewGroup.LayoutParams lp = toolView.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0);
        }
        lp.height = getScreenHeight(activity) * 40 / DESIGN_HEIGHT;
        toolView.setLayoutParams(lp);
    }

    /** Gives the video column its design width, e.g. 1920 px gives 348. */
    public static void setVideoWidth(Activity activity, View videoColumn) {
        ViewGroup.LayoutParams lp = videoColumn.getLayoutParams();
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        lp.width = getScreenWidth(activity) * 116 / DESIGN_WIDTH;
        videoColumn.setLayoutParams(lp);
    }

    public static FrameLayout.LayoutParams getPersonnelView(Context context) {
        return rightPanel(context, 240);
    }

    public static FrameLayout.LayoutParams getChatView(Context context) {
        return rightPanel(context, 240);
    }

    public static FrameLayout.LayoutParams getWhiteToolView(Context context) {
        return rightPanel(context, 80);
    }

    /** Full-height panel of designWidth, kept to the right edge of the right-hand frame. */
    private static FrameLayout.LayoutParams rightPanel(Context context, int designWidth) {
        FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(
                getScreenWidth(context) * designWidth / DESIGN_WIDTH, ViewGroup.LayoutParams.MATCH_PARENT);
        lp.gravity = Gravity.END;
        return lp;
    }

    private static DisplayMetrics realMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getRealMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
