// Stand-in for the 3T RTC SDK: its log helper, writing to logcat under the tag PviewLog.
package com.wushuangtech.utils;

import android.util.Log;

public class PviewLog {

    private static final String TAG = "PviewLog";

    public static void i(String msg) {
        Log.i(TAG, String.valueOf(msg));
    }
}
