/*
 * Converts between millisecond times and formatted strings, using a new SimpleDateFormat in the
 * Chinese locale on each call. Through Calendar, it also shifts "yyyy-MM-dd HH:mm" strings forward
 * by a month or by one day either way.
 */
package com.calvevan.module_circle.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间工具（时间字符串格式为 "yyyy-MM-dd HH:mm"）
 */
public class TimeUtil {

    private static final String PATTERN = "yyyy-MM-dd HH:mm";

    public static int getThisYear() {
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /**
     * 毫秒转为 pattern 格式的时间
     */
    public static String getDataFromLongString(String pattern, long millis) {
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(millis));
    }

    /**
     * pattern 格式的时间转为毫秒
     */
    public static long stringToLong(String time, String pattern) throws ParseException {
        return new SimpleDateFormat(pattern, Locale.CHINA).parse(time).getTime();
    }

    /**
     * 一个月后的同一时间
     */
    public static String subMonth(String time) {
        return add(time, Calendar.MONTH, 1);
    }

    /**
     * "next" 为后一天，其他为前一天
     */
    public static String subDay(String which, String time) {
        // Any value other than "next", null included, moves back one day.
        return add(time, Calendar.DAY_OF_MONTH, "next".equals(which) ? 1 : -1);
    }

    private static String add(String time, int field, int amount) {
        Calendar calendar = Calendar.getInstance();
        try {
            calendar.setTimeInMillis(stringToLong(time, PATTERN));
        } catch (ParseException e) {
            // A string not in the pattern becomes an IllegalArgumentException, so callers need not
            // catch ParseException.
            throw new IllegalArgumentException(time, e);
        }
        // Calendar rolls over month and year ends, and adding a month to day 31 gives the last day
        // of a shorter month.
        calendar.add(field, amount);
        return getDataFromLongString(PATTERN, calendar.getTimeInMillis());
    }
}
