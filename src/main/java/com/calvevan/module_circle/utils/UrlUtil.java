/*
 * Turns a stored avatar value into a full address.
 */
package com.calvevan.module_circle.utils;

import android.text.TextUtils;

/**
 * 地址工具
 */
public class UrlUtil {

    /**
     * 用户头像的完整地址：已是 http 地址的原样返回，文件服务器上的路径补上文件服务器地址，没有头像为空串
     */
    public static String getUserHeadUrl(String image) {
        if (TextUtils.isEmpty(image)) return "";
        if (image.startsWith("http")) return image;
        // A slash is added only when the path lacks one, so "a.png" and "/a.png" give the same
        // address.
        return Network.FILE_SERVER_COMMON_URL + (image.startsWith("/") ? "" : "/") + image;
    }
}
