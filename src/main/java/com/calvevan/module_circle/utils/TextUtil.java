/*
 * Offers an empty check, a relative-time label from the common module's TimeUtil rather than this
 * package's, and trimming of a repeated string from both ends.
 */
package com.calvevan.module_circle.utils;

import android.text.TextUtils;

import com.project.common.utils.TimeUtil;

/**
 * 文本工具
 */
public class TextUtil {

    public static boolean isEmpty(CharSequence str) {
        return TextUtils.isEmpty(str);
    }

    /**
     * 毫秒时间（字符串）转为相对现在的描述：刚刚、x分钟前、x小时前、x天前，更早的为日期；不是数字时原样返回
     */
    public static String getTimeText(String millis) {
        try {
            return TimeUtil.getTimeStateNew(Long.parseLong(millis));
        } catch (NumberFormatException e) {
            // Long.parseLong also throws NumberFormatException on null, so null comes back as
            // null.
            return millis;
        }
    }

    /**
     * 去掉文本开头和结尾的 chars（如多余的换行）
     */
    public static String removeSomeChar(String text, String chars) {
        // Repeats the removal, so "\n\na\n" with "\n" gives "a". An empty chars returns text
        // unchanged rather than looping.
        if (text == null) return "";
        while (!chars.isEmpty() && text.startsWith(chars)) text = text.substring(chars.length());
        while (!chars.isEmpty() && text.endsWith(chars)) text = text.substring(0, text.length() - chars.length());
        return text;
    }
}
