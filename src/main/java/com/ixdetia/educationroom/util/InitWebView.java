package com.ixdetia.educationroom.util;

import android.content.Context;
import android.webkit.WebView;

/**
 * Warms up the WebView engine once per process, so the first whiteboard page of a room opens
 * without the engine start-up delay. Later calls do nothing.
 */
public class InitWebView {
    private static volatile InitWebView instance;
    private WebView mWebView;

    private InitWebView() {
    }

    public static InitWebView getInstance() {
        if (instance == null) {
            synchronized (InitWebView.class) {
                if (instance == null) {
                    instance = new InitWebView();
                }
            }
        }
        return instance;
    }

    public void initView(Context context) {
        if (mWebView != null || context == null) {
            return;
        }
        // The application context keeps no activity alive.
        mWebView = new WebView(context.getApplicationContext());
        mWebView.getSettings().setJavaScriptEnabled(true);
    }
}
