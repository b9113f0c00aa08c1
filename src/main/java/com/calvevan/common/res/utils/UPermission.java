/*
 * Opens this app's page in the system settings, so the user can turn a denied permission on by
 * hand.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

/**
 * 权限被拒后引导用户到系统设置里手动打开
 */
public class UPermission {

    private UPermission() {
    }

    /**
     * 打开本应用的系统设置（应用详情）页面
     */
    public static void gotoPermission(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", context.getPackageName(), null));
        // NEW_TASK allows the call from a context that is not an Activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
