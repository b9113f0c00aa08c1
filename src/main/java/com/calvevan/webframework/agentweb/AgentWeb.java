/*
 * Wraps a WebView in a FrameLayout with an optional indicator on top and attaches both to the
 * caller's container. It also sets a DefaultWebClient and a WebChromeClient that forwards
 * progress. The builder chain runs with, then setAgentWebParent, then optional setters, then
 * createAgentWeb, ready and get. get calls ready itself, so ready may be skipped. The resulting
 * object shares one WebView between UrlLoader, which loads pages, and WebLifeCycle, which handles
 * pause, resume and teardown.
 */
package com.calvevan.webframework.agentweb;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebView;

import java.util.Map;

/**
 * 把 WebView 装进页面的容器：WebView 上盖一层加载指示，配上 {@link DefaultWebClient} 和报告加载进度的 WebChromeClient，
 * 通过 {@link UrlLoader} 加载地址，{@link WebLifeCycle} 跟随页面的 resume / pause / destroy。
 * <pre>
 * AgentWeb.with(fragment).setAgentWebParent(container, lp).setCustomIndicator(indicator)
 *         .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW).setWebView(webView)
 *         .createAgentWeb().ready().get();
 * </pre>
 */
public final class AgentWeb {

    private final UrlLoader urlLoader;
    private final WebLifeCycle webLifeCycle;

    private AgentWeb(WebView webView) {
        this.urlLoader = new UrlLoader(webView);
        this.webLifeCycle = new WebLifeCycle(webView);
    }

    /**
     * Uses the fragment's current activity, so it must be called while the fragment is attached.
     * Otherwise the activity passed down is null.
     */
    public static AgentBuilder with(Fragment fragment) {
        return new AgentBuilder(fragment.getActivity());
    }

    public static AgentBuilder with(Activity activity) {
        return new AgentBuilder(activity);
    }

    public UrlLoader getUrlLoader() {
        return urlLoader;
    }

    public WebLifeCycle getWebLifeCycle() {
        return webLifeCycle;
    }

    public static final class AgentBuilder {
        private final Activity activity;

        AgentBuilder(Activity activity) {
            this.activity = activity;
        }

        public CommonBuilder setAgentWebParent(ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            return new CommonBuilder(activity, parent, layoutParams);
        }
    }

    public static final class CommonBuilder {
        private final Activity activity;
        private final ViewGroup parent;
        private final ViewGroup.LayoutParams layoutParams;
        private BaseIndicatorView indicator;
        /**
         * Stays ASK unless setOpenOtherPageWays changes it. DefaultWebClient also turns null into
         * ASK.
         */
        private DefaultWebClient.OpenOtherPageWays openOtherPageWays = DefaultWebClient.OpenOtherPageWays.ASK;
        private WebView webView;

        CommonBuilder(Activity activity, ViewGroup parent, ViewGroup.LayoutParams layoutParams) {
            this.activity = activity;
            this.parent = parent;
            this.layoutParams = layoutParams;
        }

        public CommonBuilder setCustomIndicator(BaseIndicatorView indicator) {
            this.indicator = indicator;
            return this;
        }

        public CommonBuilder setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays openOtherPageWays) {
            this.openOtherPageWays = openOtherPageWays;
            return this;
        }

        public CommonBuilder setWebView(WebView webView) {
            this.webView = webView;
            return this;
        }

        /**
         * If no WebView was given, one is created with the activity. The builder itself goes to
         * PreAgentWeb, which reads its fields later in ready.
         */
        public PreAgentWeb createAgentWeb() {
            if (webView == null) {
                webView = new WebView(activity);
            }
            return new PreAgentWeb(this);
        }
    }

    /**
     * ready() 把 WebView 和加载指示放进容器并配好 client，get() 取得 AgentWeb
     */
    public static final class PreAgentWeb {
        private final CommonBuilder builder;
        private AgentWeb agentWeb;

        PreAgentWeb(CommonBuilder builder) {
            this.builder = builder;
        }

        public PreAgentWeb ready() {
            // Repeated calls, including the one made from get, return early, so the views are
            // never added twice.
            if (agentWeb != null) {
                return this;
            }
            final WebView webView = builder.webView;
            final BaseIndicatorView indicator = builder.indicator;
            FrameLayout webParent = new FrameLayout(builder.activity);
            webParent.addView(webView, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // Added after the WebView, so the FrameLayout draws the indicator above the page.
            if (indicator != null) {
                webParent.addView(indicator, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }
            // With no parent, the FrameLayout is built but attached nowhere. Without layout
            // params, the parent's default params apply.
            if (builder.parent != null) {
                if (builder.layoutParams != null) {
                    builder.parent.addView(webParent, builder.layoutParams);
                } else {
                    builder.parent.addView(webParent);
                }
            }
            webView.setWebViewClient(new DefaultWebClient(builder.activity, builder.openOtherPageWays, indicator));
            // Progress values from the WebView go straight to setProgress. show and hide come from
            // DefaultWebClient's page start and page finish callbacks.
            webView.setWebChromeClient(new WebChromeClient() {
                @Override
                public void onProgressChanged(WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (indicator != null) {
                        indicator.setProgress(newProgress);
                    }
                }
            });
            agentWeb = new AgentWeb(webView);
            return this;
        }

        public AgentWeb get() {
            ready();
            return agentWeb;
        }
    }

    /**
     * 在主线程加载地址
     */
    public static final class UrlLoader {
        private final WebView webView;
        /**
         * Bound to the main looper, so posted loads run on the UI thread whichever thread calls
         * them.
         */
        private final Handler handler = new Handler(Looper.getMainLooper());

        UrlLoader(WebView webView) {
            this.webView = webView;
        }

        public void loadUrl(final String url) {
            runOnMain(() -> webView.loadUrl(url));
        }

        public void loadUrl(final String url, final Map<String, String> headers) {
            runOnMain(() -> webView.loadUrl(url, headers));
        }

        public void reload() {
            runOnMain(webView::reload);
        }

        private void runOnMain(Runnable runnable) {
            // On the main thread the call runs at once, before loadUrl returns. From any other
            // thread it is queued on the main looper and runs later.
            if (Looper.myLooper() == Looper.getMainLooper()) {
                runnable.run();
            } else {
                handler.post(runnable);
            }
        }
    }

    /**
     * 跟随页面生命周期：暂停 / 恢复网页，页面销毁时从容器移除并销毁 WebView
     */
    public static final class WebLifeCycle {
        private final WebView webView;

        WebLifeCycle(WebView webView) {
            this.webView = webView;
        }

        public void onResume() {
            webView.onResume();
            webView.resumeTimers();
        }

        public void onPause() {
            webView.onPause();
        }

        /**
         * Detaches the WebView from its parent, which is the FrameLayout built in ready, before
         * stopping and destroying it. The WebView must not be used afterwards.
         */
        public void onDestroy() {
            ViewGroup parent = (ViewGroup) webView.getParent();
            if (parent != null) {
                parent.removeView(webView);
            }
            webView.stopLoading();
            webView.removeAllViews();
            webView.destroy();
        }
    }
}
