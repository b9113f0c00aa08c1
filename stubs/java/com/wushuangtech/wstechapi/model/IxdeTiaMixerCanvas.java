// Stand-in for the 3T RTC SDK: binds the mixed (composited) video stream to a render view with a
// render mode.
package com.wushuangtech.wstechapi.model;

import android.view.SurfaceView;

public class IxdeTiaMixerCanvas {

    private final int mRenderMode;
    private final SurfaceView mSurface;

    public IxdeTiaMixerCanvas(int renderMode, SurfaceView surface) {
        mRenderMode = renderMode;
        mSurface = surface;
    }
}
