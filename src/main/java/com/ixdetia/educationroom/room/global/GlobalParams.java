/*
 * Keeps the room being entered in one lazily created singleton: the user, the entry credentials,
 * the course people, the servers and the RTC role. The fields are plain get/set pairs that any
 * screen may read or overwrite. getGlobalParams turns the credentials into a fresh
 * request-parameter map, and unset text values go into it as empty strings. getTeacherId also
 * hides null, so teacher checks can call equals on its result.
 */
package com.ixdetia.educationroom.room.global;

import java.util.HashMap;

/**
 * Process-wide state of the room being entered: who the user is, the entry credentials the host
 * passed in, the course people and the servers found by the splash screen. Filled by
 * JoinEducationActivity, read by every room screen.
 */
public class GlobalParams {
    /**
     * volatile is what lets the double-checked creation in getInstance hand other threads a fully
     * built object.
     */
    private static volatile GlobalParams instance;

    private String UID;
    private String safeKey;
    private String timeStamp;
    /**
     * A primitive, so a value that was never set goes out as "0" in getGlobalParams.
     */
    private long expires_in;
    private String roomId;
    private String appId;
    private String nickName;
    private String avatar;
    private String teacherId;
    private String teacherName;
    private String assitantId;
    private String pushRtmp;
    private String pullRtmp;
    private String iPLocationUrl;
    private String sdkHost;
    private int sdkPort;
    /**
     * The RTC client role. LargeClassActivity sets it to 2 when this user is taken on the mic and
     * to 3 when taken off, and mirrors any role the engine reports for this user.
     */
    private int sdkRole;
    private String videoProfile;
    private int screenWidth;
    private int screenHeight;

    private GlobalParams() {
    }

    public static GlobalParams getInstance() {
        // The outer check skips the lock once the instance exists. The inner check, taken under
        // the lock, stops two threads that both saw null from each creating one.
        if (instance == null) {
            synchronized (GlobalParams.class) {
                if (instance == null) {
                    instance = new GlobalParams();
                }
            }
        }
        return instance;
    }

    /**
     * The entry credentials as request parameters: user id, safe key, time stamp, expiry and the
     * class id. A new map on every call, so callers may add their own entries.
     */
    public HashMap<String, String> getGlobalParams() {
        // The capacity matches the five keys put below.
        HashMap<String, String> params = new HashMap<>(5);
        // Null strings become "" so the map never holds a null value, and every call sends the
        // same five keys.
        params.put("userId", UID == null ? "" : UID);
        params.put("safeKey", safeKey == null ? "" : safeKey);
        params.put("timeStamp", timeStamp == null ? "" : timeStamp);
        params.put("expires_in", String.valueOf(expires_in));
        // The room id is sent under the key classId.
        params.put("classId", roomId == null ? "" : roomId);
        return params;
    }

    public String getUID() {
        return UID;
    }

    public void setUID(String UID) {
        this.UID = UID;
    }

    public String getSafeKey() {
        return safeKey;
    }

    public void setSafeKey(String safeKey) {
        this.safeKey = safeKey;
    }

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setExpires_in(long expires_in) {
        this.expires_in = expires_in;
    }

    public String getRoomId() {
        return roomId;
    }

    public void setRoomId(String roomId) {
        this.roomId = roomId;
    }

    public String getAppId() {
        return appId;
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    /** Never null, so callers may compare with equals directly. */
    public String getTeacherId() {
        return teacherId == null ? "" : teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    public void setTeacherName(String teacherName) {
        this.teacherName = teacherName;
    }

    public String getAssitantId() {
        return assitantId;
    }

    public void setAssitantId(String assitantId) {
        this.assitantId = assitantId;
    }

    public void setPushRtmp(String pushRtmp) {
        this.pushRtmp = pushRtmp;
    }

    public void setPullRtmp(String pullRtmp) {
        this.pullRtmp = pullRtmp;
    }

    public String getiPLocationUrl() {
        return iPLocationUrl;
    }

    public void setiPLocationUrl(String iPLocationUrl) {
        this.iPLocationUrl = iPLocationUrl;
    }

    public String getSdkHost() {
        return sdkHost;
    }

    public void setSdkHost(String sdkHost) {
        this.sdkHost = sdkHost;
    }

    public int getSdkPort() {
        return sdkPort;
    }

    public void setSdkPort(int sdkPort) {
        this.sdkPort = sdkPort;
    }

    public int getSdkRole() {
        return sdkRole;
    }

    public void setSdkRole(int sdkRole) {
        this.sdkRole = sdkRole;
    }

    public String getVideoProfile() {
        return videoProfile;
    }

    public void setVideoProfile(String videoProfile) {
        this.videoProfile = videoProfile;
    }

    public void setScreenWidth(int screenWidth) {
        this.screenWidth = screenWidth;
    }

    public void setScreenHeight(int screenHeight) {
        this.screenHeight = screenHeight;
    }
}
