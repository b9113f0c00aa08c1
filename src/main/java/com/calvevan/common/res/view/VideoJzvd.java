/*
 * A FrameLayout video player: a black background, a SurfaceView scaled to the video's aspect
 * ratio, a title at the top, and a spinner and a state message in the center. setUp stores the
 * url, title and engine class. startVideo creates the engine by reflection and prepares it, and
 * clicks pause, resume or restart playback. Engine callbacks are posted to the view's message
 * queue before they change the UI. Every instance is registered in a static list of weak
 * references, so releaseAllVideos can stop them all without keeping views alive.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * 视频播放控件：黑色背景上按视频比例显示画面，顶部显示标题，加载时转圈；
 * 点击画面暂停 / 继续，播放结束后点击重新播放。播放由 setUp 传入的引擎类（如 JZMediaExo）完成
 */
public class VideoJzvd extends FrameLayout implements SurfaceHolder.Callback {

    public static final int SCREEN_NORMAL = 0;
    public static final int SCREEN_FULLSCREEN = 1;

    /**
     * Weak references let views that are no longer used be garbage-collected; cleared entries are
     * removed in releaseAllVideos. Access is synchronized on the list itself.
     */
    private static final List<WeakReference<VideoJzvd>> ALL = new ArrayList<>();

    private final SurfaceView surfaceView;
    private final TextView titleView;
    private final TextView stateView;
    private final ProgressBar progressBar;

    private String url;
    private int screen = SCREEN_NORMAL;
    private Class<? extends JZMediaExo> mediaInterfaceClass = JZMediaExo.class;
    private JZMediaExo mediaInterface;
    private SurfaceHolder surfaceHolder;
    private boolean completed;
    private int videoWidth;
    private int videoHeight;

    public VideoJzvd(Context context) {
        this(context, null);
    }

    public VideoJzvd(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);

        surfaceView = new SurfaceView(context);
        surfaceView.getHolder().addCallback(this);
        addView(surfaceView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));

        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setSingleLine(true);
        int padding = dp2px(12);
        titleView.setPadding(padding, padding, padding, padding);
        addView(titleView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.TOP));

        progressBar = new ProgressBar(context);
        progressBar.setVisibility(GONE);
        addView(progressBar, new LayoutParams(dp2px(40), dp2px(40), Gravity.CENTER));

        stateView = new TextView(context);
        stateView.setTextColor(Color.WHITE);
        stateView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        stateView.setVisibility(GONE);
        addView(stateView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));

        // Clicking the view's background goes through togglePlay, which starts, pauses, resumes or
        // restarts depending on the current state.
        setOnClickListener(v -> togglePlay());
        synchronized (ALL) {
            ALL.add(new WeakReference<>(this));
        }
    }

    /**
     * @param screen              SCREEN_NORMAL / SCREEN_FULLSCREEN
     * @param mediaInterfaceClass 播放引擎，需要有 (VideoJzvd) 构造方法
     */
    public void setUp(String url, String title, int screen, Class<? extends JZMediaExo> mediaInterfaceClass) {
        // Any playback from an earlier setUp is stopped before the new url replaces the old one.
        releaseVideo();
        this.url = url;
        this.screen = screen;
        if (mediaInterfaceClass != null) {
            this.mediaInterfaceClass = mediaInterfaceClass;
        }
        titleView.setText(title);
        stateView.setVisibility(GONE);
    }

    public int getScreen() {
        return screen;
    }

    /**
     * 开始播放（画面还没准备好时，等 surface 创建后再加载）
     */
    public void startVideo() {
        if (url == null || url.isEmpty()) {
            showState("视频地址为空");
            return;
        }
        releaseVideo();
        completed = false;
        mediaInterface = createMediaInterface();
        progressBar.setVisibility(VISIBLE);
        stateView.setVisibility(GONE);
        // surfaceHolder is null until surfaceCreated runs; the engine then prepares without a
        // display, and surfaceCreated attaches the surface later.
        mediaInterface.prepare(url, surfaceHolder);
    }

    private JZMediaExo createMediaInterface() {
        try {
            // The engine class needs a public constructor that takes a VideoJzvd. If lookup or
            // construction fails for any reason, the default JZMediaExo is used instead.
            return mediaInterfaceClass.getConstructor(VideoJzvd.class).newInstance(this);
        } catch (Exception e) {
            return new JZMediaExo(this);
        }
    }

    private void togglePlay() {
        // With no engine (never started, released, or after an error) or after playback has
        // finished, a click prepares the video again from the start.
        if (mediaInterface == null || completed) {
            startVideo();
        } else if (mediaInterface.isPlaying()) {
            mediaInterface.pause();
            showState("已暂停，点击继续播放");
        } else {
            mediaInterface.start();
            stateView.setVisibility(GONE);
        }
    }

    /**
     * 释放这个控件的播放
     */
    public void releaseVideo() {
        if (mediaInterface != null) {
            mediaInterface.release();
            mediaInterface = null;
        }
        progressBar.setVisibility(GONE);
    }

    /**
     * 释放所有视频控件的播放（离开页面时调用）
     */
    public static void releaseAllVideos() {
        synchronized (ALL) {
            Iterator<WeakReference<VideoJzvd>> iterator = ALL.iterator();
            while (iterator.hasNext()) {
                VideoJzvd jzvd = iterator.next().get();
                if (jzvd == null) {
                    iterator.remove();
                } else {
                    // Only the engine is released. The views stay set up, so a later click can
                    // start playback again.
                    jzvd.releaseVideo();
                }
            }
        }
    }

    /**
     * post runs the update on the view's UI thread message queue, whatever thread sent the engine
     * callback.
     */
    void onPrepared() {
        post(() -> progressBar.setVisibility(GONE));
    }

    void onCompletion() {
        post(() -> {
            completed = true;
            showState("播放结束，点击重新播放");
        });
    }

    void onError() {
        post(() -> {
            progressBar.setVisibility(GONE);
            showState("播放失败，点击重试");
            // onError already released the engine, so the reference is dropped, and the next click
            // goes to startVideo.
            mediaInterface = null;
        });
    }

    void onVideoSizeChanged(int width, int height) {
        post(() -> {
            videoWidth = width;
            videoHeight = height;
            requestLayout();
        });
    }

    private void showState(String text) {
        stateView.setText(text);
        stateView.setVisibility(VISIBLE);
    }

    /**
     * 画面按视频宽高比缩放到控件内
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (videoWidth > 0 && videoHeight > 0) {
            int width = getMeasuredWidth();
            int height = getMeasuredHeight();
            int surfaceWidth = width;
            // The surface width starts at the full view width, and the height follows the video's
            // ratio; the long math stops the product from overflowing. For an 800px-high view
            // 1080px wide with a 1920x1080 video, the height is 607, which fits. If the view were
            // only 500px high, the surface would become 500 high and 888 wide. FrameLayout then
            // centers the surface using its CENTER gravity.
            int surfaceHeight = (int) ((long) width * videoHeight / videoWidth);
            if (surfaceHeight > height) {
                surfaceHeight = height;
                surfaceWidth = (int) ((long) height * videoWidth / videoHeight);
            }
            // This re-measures only the surface, after super has measured it as MATCH_PARENT; the
            // view's own measured size does not change.
            surfaceView.measure(MeasureSpec.makeMeasureSpec(surfaceWidth, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(surfaceHeight, MeasureSpec.EXACTLY));
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceHolder = holder;
        if (mediaInterface != null) {
            mediaInterface.setDisplay(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        surfaceHolder = holder;
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Without a surface the player must not keep rendering into it, so its display is
        // detached. It is attached again when surfaceCreated runs.
        surfaceHolder = null;
        if (mediaInterface != null) {
            mediaInterface.setDisplay(null);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Detaching from the window always releases the player, so an engine whose view is off
        // screen keeps no audio running.
        releaseVideo();
        super.onDetachedFromWindow();
    }

    private int dp2px(float dp) {
        return (int) (dp * getResources().getDisplayMetrics().density + 0.5f);
    }
}
