package com.ixdetia.educationroom.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;

/**
 * The camera and microphone permissions a room needs. EnterViewUtil asks for them; the two
 * result methods tell the asking activity when all are granted. A refusal offers the app's
 * settings page (or leaving the screen), and coming back from there checks again.
 */
public class PermissionUtils {

    static final int REQUEST_PERMISSIONS = 0x5101;
    private static final int REQUEST_SETTINGS = 0x5102;

    static final String[] ROOM_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.RECORD_AUDIO
    };

    static boolean hasAll(Context context) {
        for (String permission : ROOM_PERMISSIONS) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** True when this is the answer to the room's request and everything was granted. */
    public static boolean onRequestPermissionsResults(Activity activity, int requestCode,
                                                      String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_PERMISSIONS) {
            return false;
        }
        boolean granted = grantResults.length > 0;
        for (int result : grantResults) {
            granted &= result == PackageManager.PERMISSION_GRANTED;
        }
        if (!granted) {
            showSettingsDialog(activity);
        }
        return granted;
    }

    /** True when the user comes back from the settings page with everything granted. */
    public static boolean onActivityResults(Activity activity, int requestCode) {
        if (requestCode != REQUEST_SETTINGS) {
            return false;
        }
        if (hasAll(activity)) {
            return true;
        }
        showSettingsDialog(activity);
        return false;
    }

    private static void showSettingsDialog(final Activity activity) {
        if (activity.isFinishing()) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage("进入教室需要相机和麦克风权限，请在设置中开启")
                .setCancelable(false)
                .setPositiveButton("去设置", (dialog, which) -> {
                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                            Uri.fromParts("package", activity.getPackageName(), null));
                    activity.startActivityForResult(intent, REQUEST_SETTINGS);
                })
                .setNegativeButton("退出", (dialog, which) -> activity.finish())
                .show();
    }
}
