/*
 * Forwards error logs unchanged to android.util.Log.e with the same tag and message.
 */
package com.calvevan.smallvideo.mabeijianxi.camera.util;

/**
 * 日志（交给 android.util.Log）
 */
public class Log {

    public static void e(String tag, String msg) {
        android.util.Log.e(tag, msg);
    }
}
