package com.ixdetia.educationroom.room.global;

import java.util.Locale;

/**
 * Turns the default video profile the location service names (e.g. "360P", "720p") into the RTC
 * SDK's video profile number. A profile given as a number is passed on as it is; an unknown name
 * gives the 360P profile.
 */
public class ProfileTransform {
    private static final int PROFILE_120P = 100;
    private static final int PROFILE_180P = 110;
    private static final int PROFILE_240P = 120;
    private static final int PROFILE_360P = 130;
    private static final int PROFILE_480P = 140;
    private static final int PROFILE_720P = 150;
    private static final int PROFILE_1080P = 160;

    private ProfileTransform() {
    }

    public static int transform(String videoProfile) {
        if (videoProfile == null) {
            return PROFILE_360P;
        }
        String name = videoProfile.trim().toUpperCase(Locale.US);
        if (name.matches("\\d{1,9}")) {
            return Integer.parseInt(name);
        }
        switch (name) {
            case "120P":
                return PROFILE_120P;
            case "180P":
                return PROFILE_180P;
            case "240P":
                return PROFILE_240P;
            case "480P":
                return PROFILE_480P;
            case "720P":
                return PROFILE_720P;
            case "1080P":
                return PROFILE_1080P;
            default:
                return PROFILE_360P;
        }
    }
}
