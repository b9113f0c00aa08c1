/*
 * Converts between dp and px using the system display density, rounding to the nearest whole
 * pixel.
 */
package com.calvevan.common.res.utils;

import android.content.res.Resources;

/**
 * 尺寸换算（按系统屏幕密度，不需要 Context）
 */
public class SizeUtil {

    private SizeUtil() {
    }

    public static int dp2px(float dpValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest value for positive inputs. For
        // example, 10dp at density 2.75 is 27.5, which becomes 28px.
        return (int) (dpValue * scale + 0.5f);
    }

    public static int px2dp(float pxValue) {
        final float scale = Resources.getSystem().getDisplayMetrics().density;
        return (int) (pxValue / scale + 0.5f);
    }
}
