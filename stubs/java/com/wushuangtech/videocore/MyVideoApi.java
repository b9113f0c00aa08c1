// Stand-in for the 3T RTC SDK: holds the capture configuration (the video size) the engine would
// capture with.
package com.wushuangtech.videocore;

public class MyVideoApi {

    private static final MyVideoApi INSTANCE = new MyVideoApi();

    private VideoConfig mVideoConfig = new VideoConfig();

    public static MyVideoApi getInstance() {
        return INSTANCE;
    }

    public VideoConfig getVideoConfig() {
        return mVideoConfig;
    }

    public void setVideoConfig(VideoConfig config) {
        mVideoConfig = config;
    }

    public static class VideoConfig {
        public int videoWidth = 360;
        public int videoHeight = 640;
    }
}
