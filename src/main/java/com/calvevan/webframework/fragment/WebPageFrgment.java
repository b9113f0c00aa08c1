/*
 * Builds the WebView stack in initData: a DX5WebView inside AgentWeb with a white LoadingView
 * indicator. It syncs cookies, registers a bridge object in the default namespace, then loads the
 * url. Lifecycle callbacks go to AgentWeb's WebLifeCycle, and onPause also calls the page's
 * pauseAudio and pauseVideo handlers. The bridge object is shared with WebPageActivity through
 * getJsApi, and setJsApi can swap it at run time.
 */
package com.calvevan.webframework.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.project.common.api.Api;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.event.IEventBus;
import com.calvevan.webframework.R;
import com.calvevan.webframework.WebPageActivity;
import com.calvevan.webframework.agentweb.AgentWeb;
import com.calvevan.webframework.agentweb.DefaultWebClient;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.event.MessageCallBackEvent;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.utils.CookieUtil;
import com.calvevan.webframework.view.BaseDWebView;
import com.calvevan.webframework.view.CommonIndicator;
import com.calvevan.webframework.view.DX5WebView;
import com.calvevan.webframework.view.LoadingView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 显示一个 H5 页面：DX5WebView + 加载指示，页面通过 JsApi（宿主是 WebPageActivity 时用它给的桥对象）调用原生。
 * 收到 WebFrameEvent 时调用页面里的 event 方法；收到 MessageCallBackEvent 时把消息交给页面正在等待的回调。
 */
public class WebPageFrgment extends BasicFragment implements IEventBus {

    private String url;
    private AgentWeb mAgentWeb;
    private BaseDWebView dWebView;
    private JsApi jsApi = null;

    /**
     * The url goes into the arguments under "key_url", so it survives the FragmentManager
     * recreating the fragment.
     */
    public static WebPageFrgment newInstance(String pUrl) {
        WebPageFrgment fragment = new WebPageFrgment();
        Bundle bundle = new Bundle();
        bundle.putString("key_url", pUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webpage;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        url = getArguments() != null ? getArguments().getString("key_url") : null;
        // A missing url becomes an empty string, so the startsWith check in loadUrl always has a
        // string to test.
        if (url == null) {
            url = "";
        }

        ViewGroup container = rootView.findViewById(R.id.webview_container);
        dWebView = new DX5WebView(activity);
        // The indicator is a white full-size layer with a LoadingView centred in it. It covers the
        // page until DefaultWebClient hides it when the page finishes.
        CommonIndicator commonIndicator = new CommonIndicator(activity);
        FrameLayout.LayoutParams loadingParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        loadingParams.gravity = Gravity.CENTER;
        commonIndicator.addView(new LoadingView(activity), loadingParams);
        commonIndicator.setBackgroundColor(Color.WHITE);

        mAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, new FrameLayout.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
                .setCustomIndicator(commonIndicator)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setWebView((DX5WebView) dWebView)
                .createAgentWeb()
                .ready()
                .get();
        // 先写 cookie 再加载，页面的第一个请求就带上登录信息
        CookieUtil.syncCookie(url, activity);

        // init receives the activity and the WebView before the object is registered under the
        // default (null) namespace.
        jsApi = activity instanceof WebPageActivity ? ((WebPageActivity) activity).createJsApi() : new JsApi();
        jsApi.init(activity, dWebView);
        dWebView.addJavascriptObject(jsApi, null);

        loadUrl();
    }

    private void loadUrl() {
        //微信支付页面加载时带上Referer请求头
        if (url.startsWith("https://wx.tenpay.com")) {
            try {
                URL referer = new URL(Api.H5_DOMAIN);
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer.getProtocol() + "://" + referer.getHost());
                mAgentWeb.getUrlLoader().loadUrl(url, extraHeaders);
                return;
            } catch (MalformedURLException e) {
                e.printStackTrace();
            }
        }
        mAgentWeb.getUrlLoader().loadUrl(url);
    }

    public JsApi getJsApi() {
        return jsApi;
    }

    /**
     * 换一个桥对象：注册在默认命名空间，替换原来的
     */
    public void setJsApi(JsApi jsApi) {
        // Before initData creates the WebView, only the field changes, and initData then
        // overwrites it with createJsApi's result. After that, the old default-namespace object is
        // removed before the new one is added.
        this.jsApi = jsApi;
        if (dWebView != null && this.jsApi != null) {
            this.jsApi.init(activity, dWebView);
            dWebView.removeJavascriptObject(null);
            dWebView.addJavascriptObject(this.jsApi, null);
        }
    }

    public BaseDWebView getDWebView() {
        return dWebView;
    }

    @Override
    public void onResume() {
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        // dWebView is set together with mAgentWeb in initData, so it is non-null inside this
        // check.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onPause();
            // 页面自己的音视频跟着暂停
            dWebView.callHandler("pauseAudio", new Object[]{});
            dWebView.callHandler("pauseVideo", new Object[]{});
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        // The WebView is removed from its container and destroyed, while dWebView still holds the
        // reference.
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent event) {
        // Events that arrive before initData are dropped.
        if (dWebView == null) {
            return;
        }
        if (event instanceof WebFrameEvent) {
            WebFrameEvent webFrameEvent = (WebFrameEvent) event;
            if (webFrameEvent.getEntity() != null && webFrameEvent.getEntity().getEvent() != null) {
                // args is passed as the single argument of the page method named by entity.event.
                // A null entity or a null method name skips the call.
                dWebView.callHandler(webFrameEvent.getEntity().getEvent(), new Object[]{webFrameEvent.getEntity().getArgs()});
            }
        } else if (event instanceof MessageCallBackEvent) {
            //传递消息
            if (jsApi != null && jsApi.handler != null) {
                // Delivers the message to the bridge object's pending handler each time such an
                // event arrives while a handler is set.
                jsApi.handler.complete(((MessageCallBackEvent) event).mMsg);
            }
        }
    }
}
