// Stand-in for the 3T RTC SDK: binds a user's (and device's) video to a render view with a render
// mode. uid 0 means the local user.
package com.wushuangtech.wstechapi.model;

import android.view.SurfaceView;

public class VideoCanvas {

    private final long mUid;
    private final String mDeviceId;
    private final int mRenderMode;
    private final SurfaceView mSurface;

    public VideoCanvas(long uid, int renderMode, SurfaceView surface) {
        this(uid, String.valueOf(uid), renderMode, surface);
    }

    public VideoCanvas(long uid, String deviceId, int renderMode, SurfaceView surface) {
        mUid = uid;
        mDeviceId = deviceId;
        mRenderMode = renderMode;
        mSurface = surface;
    }

    public String getDeviceId() {
        return mDeviceId;
    }
}
