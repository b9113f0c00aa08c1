package com.ixdetia.educationroom.util;

import android.app.Activity;
import android.support.v4.app.ActivityCompat;

/**
 * Checks, on the way into a room, that the room's permissions are granted, and asks for them
 * otherwise. The answer reaches the activity's onRequestPermissionsResult, to be passed to
 * PermissionUtils.onRequestPermissionsResults.
 */
public class EnterViewUtil {

    private final Activity mActivity;

    private EnterViewUtil(Activity activity) {
        this.mActivity = activity;
    }

    public static EnterViewUtil create(Activity activity) {
        return new EnterViewUtil(activity);
    }

    /** True when all permissions are already granted; otherwise asks for them and returns false. */
    public boolean permissionInit() {
        if (PermissionUtils.hasAll(mActivity)) {
            return true;
        }
        ActivityCompat.requestPermissions(mActivity, PermissionUtils.ROOM_PERMISSIONS,
                PermissionUtils.REQUEST_PERMISSIONS);
        return false;
    }
}
