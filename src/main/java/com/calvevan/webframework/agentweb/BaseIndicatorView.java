/*
 * Subclasses supply the visuals. DefaultWebClient calls show when a page starts and hide when it
 * finishes, and the WebChromeClient built in AgentWeb.ready passes each progress value to
 * setProgress.
 */
package com.calvevan.webframework.agentweb;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * AgentWeb 的加载指示：AgentWeb 把它盖在 WebView 上，按页面的加载进度调用 show / setProgress / hide
 */
public abstract class BaseIndicatorView extends FrameLayout {

    public BaseIndicatorView(Context context) {
        super(context);
    }

    public BaseIndicatorView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public abstract void show();

    public abstract void hide();

    public abstract void setProgress(int newProgress);
}
