/*
 * Bridge WebView that applies the pages' settings in both constructors, after the base constructor
 * has set up the bridge. The user agent gets " reading/" plus the app's versionName appended once,
 * and content debugging is turned on only when the app is built debuggable.
 */
package com.calvevan.webframework.view;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.util.AttributeSet;

import com.tencent.smtt.sdk.WebSettings;

/**
 * H5 页面用的 WebView：DSBridge 桥 + 页面需要的设置（JS、本地存储、缓存、自适应宽度、混合内容、UA 带上应用版本）。
 * 可调试的包打开 WebView 远程调试。
 */
public class DX5WebView extends BaseDWebView {

    public DX5WebView(Context context) {
        super(context);
        initSettings(context);
    }

    public DX5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initSettings(context);
    }

    private void initSettings(Context context) {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setDomStorageEnabled(true);
        settings.setDatabaseEnabled(true);
        settings.setAllowFileAccess(true);
        // A wide viewport together with overview mode lays the page out by its viewport meta and
        // fits it to the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(false);
        settings.setBuiltInZoomControls(false);
        // Fixed at 100 so the system font-size setting does not rescale page text, while zoom
        // stays off.
        settings.setTextZoom(100);
        settings.setCacheMode(WebSettings.LOAD_DEFAULT);
        settings.setMediaPlaybackRequiresUserGesture(false);
        // http 图片、音视频也能在 https 页面里加载
        settings.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        String userAgent = settings.getUserAgentString();
        String version = versionName(context);
        // The contains check keeps the mark from being appended twice; with no versionName the
        // agent is left unchanged, otherwise a versionName v adds " reading/v" at the end.
        if (userAgent != null && version != null && !userAgent.contains(" reading/")) {
            settings.setUserAgentString(userAgent + " reading/" + version);
        }
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        if ((context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            setWebContentsDebuggingEnabled(true);
        }
    }

    private static String versionName(Context context) {
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            return info.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
