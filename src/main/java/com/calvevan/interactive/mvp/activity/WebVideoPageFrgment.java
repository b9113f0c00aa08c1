/*
 * Shows a web page in an AgentWeb-managed DX5WebView with a centred loading indicator, and plays a
 * native video on request. initData builds the web view, syncs cookies, loads the URL and
 * registers a JsApi object on the bridge. Event-bus messages drive the rest. A WebFrameEvent calls
 * a named JavaScript handler, and a MessageCallBackEvent completes the JsApi's pending handler. A
 * WebVideoFrameEvent builds cached standard- and high-definition URLs and restarts the VideoView
 * through initPlayer. Pause and destroy stop the native player, and pause also asks the page to
 * stop its own audio and video.
 */
package com.calvevan.interactive.mvp.activity;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.danikula.videocache.HttpProxyCacheServer;
import com.dueeeke.videoplayer.player.VideoView;
import com.project.common.api.Api;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.event.IEventBus;
import com.calvevan.interactive.R;
import com.calvevan.interactive.player.cache.ProxyVideoCacheManager;
import com.calvevan.interactive.player.component.ErrorView;
import com.calvevan.interactive.player.component.GestureView;
import com.calvevan.interactive.player.component.VideoPrepareView;
import com.calvevan.interactive.player.component.VideoTitleView;
import com.calvevan.interactive.player.controller.AcademyVideoController;
import com.calvevan.interactive.util.PlayerUtil;
import com.calvevan.interactive.widget.DefinitionControlView;
import com.calvevan.webframework.agentweb.AgentWeb;
import com.calvevan.webframework.agentweb.DefaultWebClient;
import com.calvevan.webframework.dsbridge.JsApi;
import com.calvevan.webframework.event.MessageCallBackEvent;
import com.calvevan.webframework.event.WebFrameEvent;
import com.calvevan.webframework.event.WebVideoFrameEvent;
import com.calvevan.webframework.utils.CookieUtil;
import com.calvevan.webframework.view.BaseDWebView;
import com.calvevan.webframework.view.CommonIndicator;
import com.calvevan.webframework.view.DX5WebView;
import com.calvevan.webframework.view.LoadingView;

import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebVideoPageFrgment extends BasicFragment implements IEventBus, DefinitionControlView.OnRateSwitchListener {

    private String url;
    private AgentWeb mAgentWeb;
    private BaseDWebView dWebView;
    private JsApi jsApi = null;
    private RelativeLayout container;
    private boolean isPause = false;

    //视频播放相关
    private VideoView videoView;
    private DefinitionControlView vodControlView;
    /**
     * Kept so a later initPlayer call can remove the previous listener before adding a new one.
     */
    private VideoView.OnStateChangeListener stateChangeListener;


    public static WebVideoPageFrgment newInstance(String pUrl) {
        WebVideoPageFrgment fragment = new WebVideoPageFrgment();
        Bundle bundle = new Bundle();
        bundle.putString("key_url", pUrl);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_webvideopage;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // The URL comes from the arguments set by newInstance.
        url = getArguments().getString("key_url");

        container = (RelativeLayout) rootView.findViewById(R.id.webview_container);
        // The same web view instance is given to AgentWeb and later used for the JS bridge and for
        // callHandler calls.
        dWebView = new DX5WebView(activity);
        CommonIndicator commonIndicator = new CommonIndicator(getActivity());
        FrameLayout.LayoutParams tViewParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tViewParams.gravity = Gravity.CENTER;
        LoadingView loadingView = new LoadingView(activity);
        commonIndicator.addView(loadingView, tViewParams);
        commonIndicator.setBackgroundColor(Color.WHITE);

        LinearLayout.LayoutParams tWebViewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this)
                .setAgentWebParent(container, tWebViewParams)
                .setCustomIndicator(commonIndicator)
                .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DISALLOW)
                .setWebView((DX5WebView) dWebView)
                .createAgentWeb().ready();
        // Cookies for the URL are synced before loadUrl runs, so the first request can carry them.
        CookieUtil.syncCookie(url, activity);

        mAgentWeb = preAgentWeb.get();

        loadUrl();

        // The JsApi is registered under the null namespace after the load call; setJsApi replaces
        // it the same way.
        jsApi = new JsApi();
        jsApi.init(activity, dWebView);
        dWebView.addJavascriptObject(jsApi, null);
    }

    private void loadUrl() {
        //微信支付页面加载时带上Referer请求头
        if (url.startsWith("https://wx.tenpay.com")) {
            try {
                URL referer = new URL(Api.H5_DOMAIN);
                Map<String, String> extraHeaders = new HashMap<>();
                extraHeaders.put("Referer", referer.getProtocol() + "://" + referer.getHost());
                mAgentWeb.getUrlLoader().loadUrl(url, extraHeaders);
            } catch (MalformedURLException e) {
                // If the domain is malformed, the stack trace is printed and no page is loaded.
                e.printStackTrace();
            }
        } else {
            mAgentWeb.getUrlLoader().loadUrl(url);
        }
    }

    public JsApi getJsApi() {
        return jsApi;
    }

    public void setJsApi(JsApi jsApi) {
        this.jsApi = jsApi;
        // Before initData, dWebView is null and the object is only stored; initData then replaces
        // it with a new JsApi.
        if (dWebView != null && this.jsApi != null) {
            this.jsApi.init(activity, dWebView);
            // The old object is removed from the null namespace before the new one is added there.
            dWebView.removeJavascriptObject(null);
            dWebView.addJavascriptObject(this.jsApi, null);
        }
    }

    private void initPlayer(final LinkedHashMap<String, String> videoList){
        videoView = (VideoView) rootView.findViewById(R.id.dk_video_view);
        // Released before reuse, so each WebVideoFrameEvent restarts playback from a fresh state
        // with the new URLs.
        videoView.release();
        videoView.setVisibility(View.VISIBLE);

        vodControlView = new DefinitionControlView(getActivity());
        vodControlView.setData(videoList);
        vodControlView.setOnRateSwitchListener(this);
        final AcademyVideoController controller = new AcademyVideoController(getActivity());
        controller.setCanChangePosition(false);

        VideoTitleView videoTitleView = new VideoTitleView(getActivity());
        videoTitleView.setVisibility(View.GONE);
        videoTitleView.backView.setVisibility(View.GONE);
        // The title view's left click toggles full screen through the definition control.
        videoTitleView.setLeftClickCallback(v -> vodControlView.toggleFullScreen());
        controller.addControlComponent(videoTitleView);

        controller.addControlComponent(vodControlView);
        controller.addControlComponent(new VideoPrepareView(getActivity()));
        controller.addControlComponent(new GestureView(getActivity()));
        controller.addControlComponent(new ErrorView(getActivity()));
        PlayerUtil.initPlayer(videoView, controller);


        // Without this removal, each re-initialisation would add another listener to the same
        // VideoView.
        if (stateChangeListener != null) {
            videoView.removeOnStateChangeListener(stateChangeListener);
        }
        stateChangeListener = new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
                // The title view's back arrow shows in full-screen mode and hides in normal mode;
                // other states leave it as it is.
                if (playerState == VideoView.PLAYER_FULL_SCREEN) {
                    videoTitleView.backView.setVisibility(View.VISIBLE);
                } else if (playerState == VideoView.PLAYER_NORMAL) {
                    videoTitleView.backView.setVisibility(View.GONE);
                }
            }

            @Override
            public void onPlayStateChanged(int playState) {
            }
        };
        videoView.addOnStateChangeListener(stateChangeListener);

        // Playback starts with the standard-definition entry, so this key must match the one used
        // when onEventReceiver fills the map.
        videoView.setUrl(videoList.get("标清"));
        videoView.start();
        controller.imitateClick();

    }



    @Override
    public void onResume() {
        isPause = false;
        if (mAgentWeb != null) {
            mAgentWeb.getWebLifeCycle().onResume();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        isPause = true;

        if (videoView != null) {
            videoView.pause();
        }

        if (mAgentWeb != null) {
            // Asks the page to pause its own audio and video through bridge handlers. This is
            // guarded by mAgentWeb because that field is set only after initData has built the
            // view.
            dWebView.callHandler("pauseAudio", new Object[]{});
            dWebView.callHandler("pauseVideo", new Object[]{});
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        if (videoView != null) {
            videoView.pause();
            videoView.release();
        }

        // The web lifecycle is destroyed only when the package name does not contain that string.
        if (mAgentWeb != null && !activity.getPackageName().contains("com.calvevan.ebag")) {
            mAgentWeb.getWebLifeCycle().onDestroy();
        }
        super.onDestroy();
    }

    public BaseDWebView getDWebView() {
        return dWebView;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    @Override
    public void onEventReceiver(BaseEvent event) {
        if (event instanceof WebFrameEvent) {
            WebFrameEvent webFrameEvent = (WebFrameEvent) event;
            if (webFrameEvent.getEntity() != null) {
                // The entity's event string is used as the JavaScript handler name, and its args
                // are passed as the single argument.
                dWebView.callHandler(webFrameEvent.getEntity().getEvent(), new Object[]{webFrameEvent.getEntity().getArgs()});

            }
        } else if (event instanceof MessageCallBackEvent) {
            //传递消息
            if (jsApi.handler != null) {
                // Completes the handler the JsApi currently holds with the message; nothing
                // happens if none is set.
                jsApi.handler.complete(((MessageCallBackEvent) event).mMsg);
            }
        } else if(event instanceof WebVideoFrameEvent){
            // Each URL is wrapped by the cache proxy, so playback goes through it. The
            // LinkedHashMap keeps standard before high definition in the list given to the control
            // view.
            HttpProxyCacheServer proxy = ProxyVideoCacheManager.getProxy(getActivity()); //缓存
            LinkedHashMap<String,String> videoList = new LinkedHashMap<>();
            videoList.put("标清",proxy.getProxyUrl(((WebVideoFrameEvent) event).getEntity().getSD()));
            videoList.put("高清",proxy.getProxyUrl(((WebVideoFrameEvent) event).getEntity().getHD()));
            initPlayer(videoList);
        }
    }

    @Override
    public void onRateChange(String url) {
        // Switching definition loads the chosen URL into the existing player and replays it.
        videoView.setUrl(url);
        videoView.replay(false);
    }
}
