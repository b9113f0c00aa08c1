package com.ixdetia.educationroom.util;

import java.util.Locale;

/**
 * Elapsed-time texts of the room: the answer timer ("mm:ss", "HH:mm:ss" from one hour on) and the
 * time since the class began ("HH:mm:ss").
 */
public class DateUtils {

    /**
     * @param seconds elapsed seconds, e.g. 75 gives "01:15" and 3725 gives "01:02:05"
     */
    public static String setDateTime(long seconds) {
        long s = Math.max(0, seconds);
        if (s >= 3600) {
            return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
        }
        return String.format(Locale.US, "%02d:%02d", s / 60, s % 60);
    }

    /**
     * Time from startMillis (wall clock, ms) until now as "HH:mm:ss"; a start in the future gives
     * "00:00:00".
     */
    public static String getDateToToday(long startMillis) {
        long s = Math.max(0, (System.currentTimeMillis() - startMillis) / 1000);
        return String.format(Locale.US, "%02d:%02d:%02d", s / 3600, s / 60 % 60, s % 60);
    }
}
