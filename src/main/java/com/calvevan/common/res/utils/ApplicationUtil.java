/*
 * Reads this app's own version name from PackageManager. Both a null name and a failed package
 * lookup become an empty string.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * 应用信息
 */
public class ApplicationUtil {

    private ApplicationUtil() {
    }

    /**
     * 当前应用的版本名（如 1.2.0），取不到时为 ""
     */
    public static String getAppVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
