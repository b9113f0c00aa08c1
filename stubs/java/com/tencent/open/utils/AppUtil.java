// Stand-in for the QQ Open SDK lite 3.3.5 (com.tencent.open.utils.AppUtil, not served): the app facts the
// patched com.tencent.open.log.Logger needs. The context is the running Application, found the way the
// framework itself keeps it (ActivityThread.currentApplication); without one, the files dir falls back to
// the JVM's temporary directory and the app info is empty.
package com.tencent.open.utils;

import android.content.Context;
import android.content.pm.PackageInfo;

import java.io.File;

public class AppUtil {

    private static Context getContext() {
        try {
            Class<?> activityThread = Class.forName("android.app.ActivityThread");
            return (Context) activityThread.getMethod("currentApplication").invoke(null);
        } catch (Throwable e) {
            return null;
        }
    }

    /** "packageName_versionName_versionCode" of the running app, or "" when there is none. */
    public static String getAppInfo() {
        Context context = getContext();
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            return packageName + "_" + info.versionName + "_" + info.versionCode;
        } catch (Throwable e) {
            return packageName;
        }
    }

    public static File getFilesDir() {
        Context context = getContext();
        if (context != null && context.getFilesDir() != null) {
            return context.getFilesDir();
        }
        return new File(System.getProperty("java.io.tmpdir"));
    }
}
