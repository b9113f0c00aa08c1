/*
 * Reads the app's own version code from its package manager and returns it as a string, falling
 * back to "0" when the package lookup fails.
 */
package com.calvevan.reading.utils

import android.app.Activity
import android.content.pm.PackageManager

object VersionUtil {

    fun getCurrVersionCode(activity: Activity): String {
        try {
            //1.获取包管理器
            val packageManager = activity.packageManager
            //2.通过包管理器获取指定包名的包信息
            val packageInfo = packageManager.getPackageInfo(activity.packageName, 0)
            //3.获取应用版本号
            return packageInfo?.versionCode?.toString() ?: "0"
        } catch (e: PackageManager.NameNotFoundException) {
            e.printStackTrace()
        }
        return "0"
    }

}
