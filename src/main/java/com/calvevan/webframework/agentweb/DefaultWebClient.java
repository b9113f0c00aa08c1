/*
 * Decides, for each navigation, whether the WebView loads a URL itself or hands it to another app.
 * Both shouldOverrideUrlLoading variants end in the String version. That version returns false for
 * web schemes, starts direct-view schemes through startView, and turns any other URL into an
 * Intent passed to openOtherPage. There, OpenOtherPageWays chooses between starting the app,
 * asking first, or only logging.
 */
package com.calvevan.webframework.agentweb;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.net.URISyntaxException;

/**
 * AgentWeb 默认的 WebViewClient：http(s)、file 在网页里打开；电话、短信、邮件、地图和微信 / 支付宝支付交给系统打开；
 * 其他应用的链接按 {@link OpenOtherPageWays} 处理。页面开始加载时显示加载指示，加载完隐藏。
 */
public class DefaultWebClient extends WebViewClient {

    private static final String TAG = "DefaultWebClient";

    /**
     * 网页里打开其他应用的方式：直接打开、先询问、不打开
     */
    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final Activity activity;
    private final OpenOtherPageWays openOtherPageWays;
    private final BaseIndicatorView indicator;

    public DefaultWebClient(Activity activity, OpenOtherPageWays openOtherPageWays, BaseIndicatorView indicator) {
        this.activity = activity;
        // A null mode becomes ASK, so the switch in openOtherPage never sees null.
        this.openOtherPageWays = openOtherPageWays == null ? OpenOtherPageWays.ASK : openOtherPageWays;
        this.indicator = indicator;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        // Returning false lets the WebView load the request itself.
        if (request == null || request.getUrl() == null) {
            return false;
        }
        return shouldOverrideUrlLoading(view, request.getUrl().toString());
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Lower-casing affects only the prefix checks. The original url is passed on, so "TEL:123"
        // matches tel: and is started as "TEL:123".
        String lower = url.toLowerCase();
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("javascript:")) {
            return false;
        }
        // These schemes go through startView, which skips the resolve check and OpenOtherPageWays,
        // so they are started even under DISALLOW.
        if (lower.startsWith("tel:") || lower.startsWith("sms:") || lower.startsWith("mailto:")
                || lower.startsWith("geo:") || lower.startsWith("weixin://wap/pay") || lower.startsWith("alipays:")) {
            startView(Uri.parse(url));
            return true;
        }
        Intent intent;
        try {
            // intent: URIs are parsed into full Intents, and any other scheme becomes an
            // ACTION_VIEW Intent on the raw url. A parse failure still returns true, so the
            // WebView does not navigate.
            intent = lower.startsWith("intent:") ? Intent.parseUri(url, Intent.URI_INTENT_SCHEME)
                    : new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        } catch (URISyntaxException e) {
            LogUtils.e(TAG, "bad url " + url);
            return true;
        }
        // Clearing the component and selector and requiring BROWSABLE means the Intent resolves
        // only to activities whose filters accept browsable links, not to a component named inside
        // the URI.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setComponent(null);
        intent.setSelector(null);
        openOtherPage(intent);
        return true;
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        if (indicator != null) {
            indicator.show();
        }
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        if (indicator != null) {
            indicator.hide();
        }
    }

    private void openOtherPage(final Intent intent) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // Checked before the mode is read, so an unresolvable link is only logged, even under ASK.
        if (activity.getPackageManager().resolveActivity(intent, 0) == null) {
            LogUtils.i(TAG, "no app for " + intent.getDataString());
            return;
        }
        switch (openOtherPageWays) {
            case DERECT:
                startIntent(intent);
                break;
            // Cancel has no listener and only dismisses the dialog. The Intent starts only after
            // the user taps open.
            case ASK:
                new AlertDialog.Builder(activity)
                        .setMessage("是否允许打开其他应用？")
                        .setPositiveButton("打开", (dialog, which) -> startIntent(intent))
                        .setNegativeButton("取消", null)
                        .show();
                break;
            case DISALLOW:
            default:
                LogUtils.i(TAG, "open other app disallowed: " + intent.getDataString());
                break;
        }
    }

    private void startView(Uri uri) {
        if (activity == null) {
            return;
        }
        startIntent(new Intent(Intent.ACTION_VIEW, uri));
    }

    /**
     * Covers the startView path, where no resolve check happens, and a target that goes away
     * between resolving and starting.
     */
    private void startIntent(Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            LogUtils.e(TAG, "no app for " + intent.getDataString());
        }
    }
}
