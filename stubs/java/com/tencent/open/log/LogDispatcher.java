// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.log.LogDispatcher, not served): hands every
// log entry to Android's logcat.
package com.tencent.open.log;

import android.util.Log;

public class LogDispatcher {
    public static final LogDispatcher instance = new LogDispatcher();

    public void trace(int priority, Thread thread, long time, String tag, String msg, Throwable tr) {
        int level;
        switch (priority) {
            case 1:
                level = Log.VERBOSE;
                break;
            case 4:
                level = Log.WARN;
                break;
            case 8:
                level = Log.DEBUG;
                break;
            case 16:
                level = Log.ERROR;
                break;
            default:
                level = Log.INFO;
                break;
        }
        String text = msg == null ? "" : msg;
        if (tr != null) {
            text = text + '\n' + Log.getStackTraceString(tr);
        }
        Log.println(level, tag == null ? "openSDK_LOG" : tag, text);
    }
}
