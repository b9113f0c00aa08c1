package com.ixdetia.educationroom.room.viewtool.floatwin.permission;

import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;

import java.lang.reflect.Method;

/**
 * The permission to draw a floating window over other apps: checking it and opening the page
 * where the user grants it.
 */
public class FloatWinPermissionCompat {

    /** App-ops code of SYSTEM_ALERT_WINDOW, for the check before Android 6. */
    private static final int OP_SYSTEM_ALERT_WINDOW = 24;

    /** vivo's own floating-window switches, read from its permission manager (0 = allowed). */
    private static final String[][] VIVO_PROVIDERS = {
            {"content://com.iqoo.secure.provider.secureprovider/allowfloatwindowapp", "currentlmode"},
            {"content://com.vivo.permissionmanager.provider.permission/float_window_apps", "currentmode"}
    };

    private static final FloatWinPermissionCompat INSTANCE = new FloatWinPermissionCompat();

    private FloatWinPermissionCompat() {
    }

    public static FloatWinPermissionCompat getInstance() {
        return INSTANCE;
    }

    public boolean check(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            return Settings.canDrawOverlays(context);
        }
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            return true;
        }
        try {
            AppOpsManager ops = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            Method checkOp = AppOpsManager.class.getMethod("checkOp", int.class, int.class, String.class);
            Object mode = checkOp.invoke(ops, OP_SYSTEM_ALERT_WINDOW, Process.myUid(), context.getPackageName());
            return Integer.valueOf(AppOpsManager.MODE_ALLOWED).equals(mode);
        } catch (Exception e) {
            return true;
        }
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

    /**
     * vivo's floating-window state for this app: 0 allowed, anything else not. Phones whose
     * permission manager cannot be read answer from the system check.
     */
    public int getVivoFloatPermissionStatus(Context context) {
        for (String[] provider : VIVO_PROVIDERS) {
            try (Cursor cursor = context.getContentResolver().query(Uri.parse(provider[0]), null,
                    "pkgname = ?", new String[]{context.getPackageName()}, null)) {
                if (cursor != null && cursor.moveToFirst()) {
                    int column = cursor.getColumnIndex(provider[1]);
                    if (column >= 0) {
                        return cursor.getInt(column);
                    }
                }
            } catch (RuntimeException e) {
                // Not this system's provider; try the next one.
            }
        }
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
