package com.ixdetia.educationroom.data;

/**
 * One media stream of a user as the room tracks it. A stream opens only once both sides have
 * confirmed it: the RTC SDK (sdkVideoEnable, with the SDK's video type) and the room socket
 * (socketVideoEnable, with the socket's stream type such as "camera", "mediaVideo" or
 * "mediaAudio").
 */
public class VerifySdkBean {
    private String userId;
    private String mediaId;
    private String socketVideoType;
    private int sdkVideoType;
    private boolean sdkVideoEnable;
    private boolean socketVideoEnable;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getMediaId() {
        return mediaId;
    }

    public void setMediaId(String mediaId) {
        this.mediaId = mediaId;
    }

    public String getSocketVideoType() {
        return socketVideoType;
    }

    public void setSocketVideoType(String socketVideoType) {
        this.socketVideoType = socketVideoType;
    }

    public int getSdkVideoType() {
        return sdkVideoType;
    }

    public void setSdkVideoType(int sdkVideoType) {
        this.sdkVideoType = sdkVideoType;
    }

    public boolean isSDKVideoEnable() {
        return sdkVideoEnable;
    }

    public void setSDKVideoEnable(boolean sdkVideoEnable) {
        this.sdkVideoEnable = sdkVideoEnable;
    }

    public boolean isSocketVideoEnable() {
        return socketVideoEnable;
    }

    public void setSocketVideoEnable(boolean socketVideoEnable) {
        this.socketVideoEnable = socketVideoEnable;
    }

    @Override
    public String toString() {
        return "VerifySdkBean{userId='" + userId + "', mediaId='" + mediaId
                + "', socketVideoType='" + socketVideoType + "', sdkVideoType=" + sdkVideoType
                + ", sdkVideoEnable=" + sdkVideoEnable + ", socketVideoEnable=" + socketVideoEnable + "}";
    }
}
