/*
 * Both methods add the agentweb- prefix to the tag. String.valueOf turns a null message into
 * "null" instead of failing.
 */
package com.calvevan.webframework.agentweb;

import android.util.Log;

/**
 * 日志：统一加前缀，方便过滤
 */
public class LogUtils {

    private static final String PREFIX = "agentweb-";

    public static void i(String tag, String message) {
        Log.i(PREFIX + tag, String.valueOf(message));
    }

    public static void e(String tag, String message) {
        Log.e(PREFIX + tag, String.valueOf(message));
    }
}
