/*
 * Formats and parses times with SimpleDateFormat in the default locale and time zone, and turns a
 * past time into a relative label.
 */
package com.project.common.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtil {

    public static final String DEFAULT_PATTERN = "yyyy-MM-dd HH:mm:ss";

    public static String getNowTimeString() {
        return getNowTimeString(DEFAULT_PATTERN);
    }

    public static String getNowTimeString(String pattern) {
        return millis2String(System.currentTimeMillis(), pattern);
    }

    public static String millis2String(long millis, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(new Date(millis));
    }

    /**
     * "yyyy-MM-dd HH:mm:ss" 转毫秒，格式不对返回 -1
     */
    public static long string2Millis(String time) {
        try {
            return new SimpleDateFormat(DEFAULT_PATTERN, Locale.getDefault()).parse(time).getTime();
        } catch (ParseException | NullPointerException e) {
            return -1;
        }
    }

    /**
     * 相对现在的时间描述：刚刚、x分钟前、x小时前、x天前，更早的显示日期
     */
    public static String getTimeStateNew(long millis) {
        // A future time gives a negative interval and so "刚刚"; 90 minutes ago gives "1小时前", and 30
        // days or more falls back to the date.
        long interval = System.currentTimeMillis() - millis;
        if (interval < 60 * 1000L) {
            return "刚刚";
        } else if (interval < 60 * 60 * 1000L) {
            return interval / (60 * 1000L) + "分钟前";
        } else if (interval < 24 * 60 * 60 * 1000L) {
            return interval / (60 * 60 * 1000L) + "小时前";
        } else if (interval < 30 * 24 * 60 * 60 * 1000L) {
            // 30 * 24 * 60 * 60 stays within int range before the multiply by 1000L makes it a
            // long.
            return interval / (24 * 60 * 60 * 1000L) + "天前";
        }
        return millis2String(millis, "yyyy-MM-dd");
    }
}
