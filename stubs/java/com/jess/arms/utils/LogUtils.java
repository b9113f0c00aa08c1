// Stands in for MVPArms: one-argument logging to android.util.Log under a fixed tag.
package com.jess.arms.utils;

import android.util.Log;

public final class LogUtils {
    private static final String TAG = "MVPArms";

    private LogUtils() {
    }

    public static void debugInfo(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void warnInfo(String message) {
        Log.w(TAG, String.valueOf(message));
    }
}
