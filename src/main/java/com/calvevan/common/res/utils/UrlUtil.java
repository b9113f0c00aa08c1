/*
 * Reads one decoded parameter from a URL. Both the normal query and a route after '#' that carries
 * its own '?' are searched.
 */
package com.calvevan.common.res.utils;

import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 链接参数解析
 */
public class UrlUtil {

    private UrlUtil() {
    }

    /**
     * 取链接里名为 name 的参数值（已解码）。参数可以在 ? 之后，也可以在 # 之后的路由里，
     * 如 http://host/qr-code/index.html#/detail?from=3&classCode=abc
     *
     * @param defaultValue 链接为空、没有该参数或参数值为空时返回
     */
    public static String getParameter(String url, String name, String defaultValue) {
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(name)) {
            return defaultValue;
        }
        // Everything after the first '?' is searched, so a URL without one has no parameters.
        int start = url.indexOf('?');
        if (start < 0) {
            return defaultValue;
        }
        String query = url.substring(start + 1);
        // ? 和 # 都当作分隔符，把所有片段里的参数都找一遍
        for (String part : query.split("[&?#]")) {
            int eq = part.indexOf('=');
            // Parts with no '=' or an empty name, such as "/p" or "=v", are skipped.
            if (eq <= 0) {
                continue;
            }
            if (name.equals(part.substring(0, eq))) {
                String value = decode(part.substring(eq + 1));
                return TextUtils.isEmpty(value) ? defaultValue : value;
            }
        }
        return defaultValue;
    }

    private static String decode(String value) {
        try {
            return URLDecoder.decode(value, "UTF-8");
        } catch (UnsupportedEncodingException | IllegalArgumentException e) {
            // Malformed percent escapes make URLDecoder throw IllegalArgumentException, so the raw
            // text is returned instead.
            return value;
        }
    }
}
