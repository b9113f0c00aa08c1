package com.ixdetia.educationroom.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

/**
 * Log wrapper of the room module. Output is on only for a debuggable host app, decided once in
 * initLogUtil; before that call nothing is logged.
 */
public class LogAarUtil {
    private static boolean isDebug = false;

    public static void initLogUtil(Context context) {
        isDebug = context != null
                && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static void v(String tag, String msg) {
        if (isDebug) Log.v(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        if (isDebug) Log.i(tag, String.valueOf(msg));
    }

    public static void d(String tag, String msg) {
        if (isDebug) Log.d(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        if (isDebug) Log.w(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        if (isDebug) Log.e(tag, String.valueOf(msg));
    }
}
