package com.ixdetia.educationroom.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * The large class's courseware page (Constant.DocUrl, for this room and user) in an X5 web view.
 */
public class X5WebView extends WebView {

    public X5WebView(Context context) {
        super(context);
    }

    public X5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setWebViewSettings() {
        WebSettings settings = getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        setWebViewClient(new WebViewClient());
    }

    /** Opens the courseware page; nothing while the room's address of it is unknown. */
    public void loadWebVew() {
        if (TextUtils.isEmpty(Constant.DocUrl)) {
            return;
        }
        loadUrl(Uri.parse(Constant.DocUrl).buildUpon()
                .appendQueryParameter("classId", GlobalParams.getInstance().getRoomId())
                .appendQueryParameter("userId", GlobalParams.getInstance().getUID())
                .build().toString());
    }

    /** Loads the courseware page again (the user's "refresh"). */
    public void localReload() {
        if (TextUtils.isEmpty(getUrl())) {
            loadWebVew();
        } else {
            reload();
        }
    }
}
