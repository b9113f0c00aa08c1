package com.ixdetia.educationroom.data;

/**
 * A renewed safe key: the key, the time it was issued (epoch seconds) and how long it lasts, in
 * seconds.
 */
public class UpdateInfo {
    private String safeKey;
    private long timeStamp;
    private long expires_in;

    public String getSafeKey() {
        return safeKey;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public long getExpires_in() {
        return expires_in;
    }
}
