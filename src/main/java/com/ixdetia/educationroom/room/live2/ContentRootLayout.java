package com.ixdetia.educationroom.room.live2;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.example.ccpaintview.view.CcPaintView;
import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.room.global.GlobalParams;

/**
 * Main content area of the standard room: the courseware page (Constant.DocUrl) in a web view with
 * the whiteboard's drawing surface over it, and above them the media player the teacher opens, which is either a video box keeping the video's
 * aspect ratio, optionally filling the whole area, or an audio notice.
 */
public class ContentRootLayout extends FrameLayout {
    /** Name under which the courseware page reaches the app from JavaScript. */
    private static final String JS_BRIDGE_NAME = "android";

    private WebView mWebView;
    private CcPaintView mPaintView;
    private TextView mTvWaiting;
    private FrameLayout mFlVideoContent;
    private TextView mTvAudio;
    private boolean openMediaPlayer = false;
    private boolean video = false;
    private boolean mediaPlayerFull = false;
    private boolean mDocLoaded = false;
    /** Width / height of the media video; 16:9 until the first frame tells otherwise. */
    private float mVideoRatio = 16f / 9f;

    public ContentRootLayout(Context context) {
        this(context, null);
    }

    public ContentRootLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initViews(Context context) {
        mWebView = new WebView(context);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setVisibility(GONE);
        addView(mWebView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        // the whiteboard's drawing surface over the page; it takes touches only while the pen is on
        mPaintView = new CcPaintView(context);
        mPaintView.setId(R.id.paint_view_whiteboard);
        addView(mPaintView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mTvWaiting = new TextView(context);
        mTvWaiting.setText("老师还未开始上课");
        mTvWaiting.setTextColor(Color.GRAY);
        mTvWaiting.setGravity(Gravity.CENTER);
        addView(mTvWaiting, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

        mFlVideoContent = new FrameLayout(context);
        mFlVideoContent.setBackgroundColor(Color.BLACK);
        mFlVideoContent.setVisibility(GONE);
        addView(mFlVideoContent, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        mTvAudio = new TextView(context);
        mTvAudio.setText("音频播放中...");
        mTvAudio.setTextColor(Color.WHITE);
        mTvAudio.setBackgroundColor(0x99000000);
        mTvAudio.setGravity(Gravity.CENTER);
        mTvAudio.setVisibility(GONE);
        addView(mTvAudio, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, because a layout change must not run inside the current layout pass.
        post(this::updateContentSize);
    }

    /**
     * The courseware web view, which the whiteboard tools drive.
     */
    public WebView getX5WebView() {
        return mWebView;
    }

    /**
     * The box the teacher's media video is rendered into.
     */
    public FrameLayout getFlVideoContent() {
        return mFlVideoContent;
    }

    /**
     * Lets the courseware page report its page changes: the page calls
     * window.android.parameterStrChange(json).
     */
    @SuppressLint("JavascriptInterface")
    public void setAndroidJsWebChange(JsAndroidChangeInterface jsAndroidChangeInterface) {
        mWebView.removeJavascriptInterface(JS_BRIDGE_NAME);
        mWebView.addJavascriptInterface(new JsBridge(jsAndroidChangeInterface), JS_BRIDGE_NAME);
    }

    public void courseStart() {
        mTvWaiting.setVisibility(GONE);
        mWebView.setVisibility(VISIBLE);
        if (!mDocLoaded && !TextUtils.isEmpty(Constant.DocUrl)) {
            mDocLoaded = true;
            mWebView.loadUrl(Uri.parse(Constant.DocUrl).buildUpon()
                    .appendQueryParameter("classId", GlobalParams.getInstance().getRoomId())
                    .appendQueryParameter("userId", GlobalParams.getInstance().getUID())
                    .build().toString());
        }
    }

    public void courseLeave() {
        closeMediaPlayer();
        mPaintView.setDrawing(false);
        mPaintView.clear();
        mWebView.setVisibility(GONE);
        mTvWaiting.setVisibility(VISIBLE);
    }

    /**
     * Shows the media player: the video box for a video, the audio notice otherwise.
     */
    public void openMediaPlayer(boolean isVideo) {
        openMediaPlayer = true;
        video = isVideo;
        mFlVideoContent.setVisibility(isVideo ? VISIBLE : GONE);
        mTvAudio.setVisibility(isVideo ? GONE : VISIBLE);
        updateContentSize();
    }

    public void closeMediaPlayer() {
        openMediaPlayer = false;
        video = false;
        mediaPlayerFull = false;
        mFlVideoContent.removeAllViews();
        mFlVideoContent.setVisibility(GONE);
        mTvAudio.setVisibility(GONE);
    }

    public boolean isOpenMediaPlayer() {
        return openMediaPlayer;
    }

    public boolean isVideo() {
        return video;
    }

    public boolean isMediaPlayerFull() {
        return mediaPlayerFull;
    }

    /**
     * Takes effect on the next updateContentSize.
     */
    public void setMediaPlayerFull(boolean mediaPlayerFull) {
        this.mediaPlayerFull = mediaPlayerFull;
    }

    /**
     * Keeps the media video's aspect ratio, e.g. a 1280x720 frame gives 16:9.
     */
    public void updateVideoSize(int width, int height) {
        if (width > 0 && height > 0) {
            mVideoRatio = (float) width / height;
            updateContentSize();
        }
    }

    /**
     * Sizes the video box: the whole area when full, else the largest box of the video's aspect
     * ratio that fits into two thirds of the area.
     */
    public void updateContentSize() {
        int width = getWidth();
        int height = getHeight();
        if (width == 0 || height == 0) {
            return;
        }
        LayoutParams lp = (LayoutParams) mFlVideoContent.getLayoutParams();
        if (mediaPlayerFull) {
            lp.width = LayoutParams.MATCH_PARENT;
            lp.height = LayoutParams.MATCH_PARENT;
        } else {
            int boxWidth = width * 2 / 3;
            int boxHeight = height * 2 / 3;
            if (boxWidth / mVideoRatio > boxHeight) {
                boxWidth = (int) (boxHeight * mVideoRatio);
            } else {
                boxHeight = (int) (boxWidth / mVideoRatio);
            }
            lp.width = boxWidth;
            lp.height = boxHeight;
        }
        mFlVideoContent.setLayoutParams(lp);
    }

    public void onResume() {
        mWebView.onResume();
    }

    public void onPause() {
        mWebView.onPause();
    }

    public void onDestroy() {
        closeMediaPlayer();
        mWebView.removeJavascriptInterface(JS_BRIDGE_NAME);
        removeView(mWebView);
        mWebView.destroy();
    }

    /**
     * Called by the page on a JavaScript thread; the change goes on to the main thread.
     */
    private class JsBridge {
        private final JsAndroidChangeInterface mListener;

        JsBridge(JsAndroidChangeInterface listener) {
            mListener = listener;
        }

        @JavascriptInterface
        public void parameterStrChange(String json) {
            if (mListener != null) {
                post(() -> mListener.parameterStrChange(json));
            }
        }
    }
}
