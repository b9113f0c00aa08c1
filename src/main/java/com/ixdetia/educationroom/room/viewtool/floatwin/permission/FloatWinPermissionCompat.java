package com.ixdetia.educationroom.room.viewtool.floatwin.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

/**
 * The permission to draw a floating window over other apps: checking it and opening the page
 * where the user grants it. Before Android 6 the permission is granted at install.
 */
public class FloatWinPermissionCompat {

    private static final FloatWinPermissionCompat INSTANCE = new FloatWinPermissionCompat();

    private FloatWinPermissionCompat() {
    }

    public static FloatWinPermissionCompat getInstance() {
        return INSTANCE;
    }

    public boolean check(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M || Settings.canDrawOverlays(context);
    }

    /** Opens the system's overlay-permission page for this app (the app's details before Android 6). */
    public void apply(Context context) {
        Intent intent;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                    Uri.parse("package:" + context.getPackageName()));
        } else {
            intent = appDetails(context);
        }
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /** vivo's floating-window state for this app as the system reports it: 0 allowed, 1 not. */
    public int getVivoFloatPermissionStatus(Context context) {
        return check(context) ? 0 : 1;
    }

    /** Opens this app's details page in the system settings, where vivo keeps its switch. */
    public void appLication(Context context) {
        Intent intent = appDetails(context);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    private static Intent appDetails(Context context) {
        return new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
    }
}
