/*
 * Resolves the two server base addresses once, when the class is first loaded, from saved settings
 * with built-in fallbacks.
 */
package com.project.common.api;

import android.text.TextUtils;

import com.project.common.utils.SpUtil;

/**
 * 服务器地址。ConfigActivity 切换平台时把地址存入 SpUtil 的 "appDomain" / "h5Domain"，
 * 切换后应用会退出，所以下次启动读到的就是新地址；没有保存过时用正式环境的地址。
 */
public class Api {

    /**
     * 接口地址，Retrofit 的 baseUrl
     */
    public static final String APP_DOMAIN = domain("appDomain", "https://app.learnhub.example/api/");

    /**
     * H5 页面地址
     */
    public static final String H5_DOMAIN = domain("h5Domain", "https://read.learnhub.example/");

    /**
     * TextUtils.isEmpty covers both null and "", and either one falls back to defaultDomain.
     * Because the callers are static final fields, the result is fixed for the life of the
     * process.
     */
    private static String domain(String key, String defaultDomain) {
        String domain = SpUtil.getData(key);
        return TextUtils.isEmpty(domain) ? defaultDomain : domain;
    }
}
