package com.ixdetia.educationroom.room.viewtool.floatwin.permission;

import android.os.Build;

/**
 * Tells the phone maker's system apart where floating-window permissions differ from stock
 * Android.
 */
public class RomUtils {

    public static boolean isVivo() {
        return "vivo".equalsIgnoreCase(Build.MANUFACTURER) || "vivo".equalsIgnoreCase(Build.BRAND);
    }
}
