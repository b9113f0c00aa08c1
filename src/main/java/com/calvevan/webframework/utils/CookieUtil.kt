/*
 * Writes login cookies into the web core's cookie store for a page's host, and wipes all cookies
 * and the web cache. Both entry points create the sync manager before using CookieManager and
 * flush afterwards so the values reach storage.
 */
package com.calvevan.webframework.utils

import android.content.Context
import android.net.Uri
import android.text.TextUtils

import com.tencent.smtt.sdk.CookieManager
import com.tencent.smtt.sdk.CookieSyncManager
import com.tencent.smtt.sdk.QbSdk
import com.project.common.utils.SpUtil

/**
 * 网页的 cookie：打开网页前写入登录信息，退出 / 换账号时清掉
 */
object CookieUtil {

    /**
     * 给 url 所在的域名写入当前用户的 token 和 userId（没有登录时只清空这两个值）
     */
    @JvmStatic
    fun syncCookie(url: String?, context: Context?) {
        if (TextUtils.isEmpty(url) || context == null) {
            return
        }
        val scheme = Uri.parse(url).scheme
        // Only http and https urls get cookies; file or custom schemes return without touching the
        // store.
        if (scheme != "http" && scheme != "https") {
            return
        }
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        cookieManager.setAcceptCookie(true)
        val token = SpUtil.getToken() ?: ""
        val userId = SpUtil.getUserId()
        cookieManager.setCookie(url, "token=$token; path=/")
        // A userId of 0 or below is written as an empty value, e.g. 0 gives "userId=; path=/",
        // which overwrites a previous user's id instead of leaving it.
        cookieManager.setCookie(url, "userId=${if (userId > 0) userId.toString() else ""}; path=/")
        cookieManager.flush()
    }

    /**
     * 清掉所有 cookie 和网页缓存
     */
    @JvmStatic
    fun clearDiskCache(context: Context?) {
        if (context == null) {
            return
        }
        CookieSyncManager.createInstance(context)
        val cookieManager = CookieManager.getInstance()
        // Removes cookies for every host, not only those syncCookie wrote.
        cookieManager.removeAllCookie()
        cookieManager.flush()
        QbSdk.clearAllWebViewCache(context, true)
    }
}
