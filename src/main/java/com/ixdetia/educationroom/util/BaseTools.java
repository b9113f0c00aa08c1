package com.ixdetia.educationroom.util;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

/**
 * Size of the app window in pixels (the display area the app may draw in, without system bars
 * that the display reserves). ScreenUtils gives the size of the whole display.
 */
public class BaseTools {

    public static int getWindowsWidth(Context context) {
        return windowMetrics(context).widthPixels;
    }

    public static int getWindowsHeight(Context context) {
        return windowMetrics(context).heightPixels;
    }

    private static DisplayMetrics windowMetrics(Context context) {
        DisplayMetrics metrics = new DisplayMetrics();
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        if (wm != null) {
            wm.getDefaultDisplay().getMetrics(metrics);
        } else {
            metrics.setTo(context.getResources().getDisplayMetrics());
        }
        return metrics;
    }
}
