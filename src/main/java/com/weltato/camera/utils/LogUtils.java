/*
 * Logs a message at error level under one fixed tag. String.valueOf turns a null message into the
 * text "null", so a null message is still logged.
 */
package com.weltato.camera.utils;

import android.util.Log;

/**
 * 日志：只带消息，统一用一个标签
 */
public class LogUtils {

    private static final String TAG = "camera";

    public static void e(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
