/*
 * Stand-in for Umeng's SDK set-up (an analytics service, not rebuilt here): there is nothing to
 * set up.
 */
package com.umeng.commonsdk;

import android.content.Context;

public class UMConfigure {

    public static final int DEVICE_TYPE_PHONE = 1;

    public static void init(Context context, String appKey, String channel, int deviceType, String pushSecret) {
    }
}
