/*
 * Shows a draggable floating audio bar in a window, reading the current track from the shared
 * MusicManager and mirroring track changes and play/pause through a player listener. Study
 * progress is uploaded when the track switches or the bar is closed. Touches move the window by
 * rewriting the shared mParams and calling updateViewLayout. A tap within touch slop opens the
 * course-play route, while a drag release animates the bar to the nearest side edge. setParams
 * must be called before the first touch, because dragging and anchoring read mParams, and
 * setIsShowing decides whether the anchor animation keeps updating the window.
 */
package com.calvevan.reading.curriculum.floatwindow;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lzx.starrysky.manager.MusicManager;
import com.lzx.starrysky.manager.OnPlayerEventListener;
import com.lzx.starrysky.model.MusicProvider;
import com.lzx.starrysky.model.SongInfo;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.entity.CurriculumEventMusicList;
import com.calvevan.common.res.router.RouterUtil;
import com.calvevan.common.res.utils.GlideUtil;
import com.calvevan.curriculum.R;
import com.calvevan.reading.curriculum.entity.CurriculumStudyProgressEntity;
import com.calvevan.reading.curriculum.utils.ApiUtil;
import com.talnodex.res.util.EmptyUtil;
import com.calvevan.webframework.service.WebFrameServiceImpl;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class AVCallFloatView extends FrameLayout {
    private static final String TAG = "AVCallFloatView";
    private WindowManager windowManager = null;
    private WindowManager.LayoutParams mParams = null;
    private float xInView;//按下时在控件内部的x位置
    private float yInView;//按下时在控件内部的y位置
    private float xInScreen;//当前悬浮条在屏幕的x位置
    private float yInScreen;//当前悬浮条在屏幕的y位置
    private float xDownInScreen;//记录当前悬浮条点击时，在屏幕的x位置
    private float yDownInScreen;//记录当前悬浮条点击时，在屏幕的y位置
    private boolean isAnchoring = false;//是否在悬浮条吸附状态
    private boolean isShowing = false;
    private ImageView audioPlayState;
    private TextView audioName;
    private TextView audioAlbumName;

    private MusicManager audioManager;

    private SongInfo songInfo;

    /**
     * The listener is registered before initView, so it stays registered even when nothing is
     * playing and initView returns early.
     */
    public AVCallFloatView(Context context) {
        super(context);
        initAudioManager();
        initView();
    }

    private void initView() {
        windowManager = (WindowManager) getContext()
                .getSystemService(Context.WINDOW_SERVICE);

        LayoutInflater inflater = LayoutInflater.from(getContext());
        View call_floatView = inflater.inflate(R.layout.float_window_audio, null);

        // Close unregisters the listener, then uploads progress while songInfo still holds the
        // current track, pauses playback and asks FloatWindowManager to dismiss the window.
        call_floatView.findViewById(R.id.float_iv_close).setOnClickListener(v -> {
            audioManager.removePlayerEventListener(onPlayerEventListener);
            uploadProgress();
            audioManager.pauseMusic();
            FloatWindowManager.getInstance().dismissWindow();
        });

        songInfo = audioManager.getNowPlayingSongInfo();

        // With no current song, the layout is never added and audioName, audioAlbumName and
        // audioPlayState stay null, which is why every listener callback null-checks them.
        if (songInfo == null) {
            return;
        }

        ImageView imageView = call_floatView.findViewById(R.id.float_iv_image);
        GlideUtil.loadImage(imageView, songInfo.getAlbumCover());

        audioName = call_floatView.findViewById(R.id.float_tv_chapter_name);
        audioName.setText(songInfo.getSongName());

        audioAlbumName = call_floatView.findViewById(R.id.float_tv_course_name);
        audioAlbumName.setText(songInfo.getAlbumName());

        audioPlayState = call_floatView.findViewById(R.id.float_iv_play_state);

        boolean isPlaying = audioManager.isPlaying();
        // Playing maps to course_play and any other state maps to curriculum_stop; the listener
        // callbacks below keep the same mapping.
        audioPlayState.setImageDrawable(ContextCompat.getDrawable(getContext(), isPlaying ? R.drawable.course_play : R.drawable.curriculum_stop));

        // The toggle only changes playback; the icon is updated afterwards by onPlayerStart and
        // onPlayerPause.
        audioPlayState.setOnClickListener(v -> {
            if (audioManager.isPlaying()) {
                audioManager.pauseMusic();
            } else {
                audioManager.playMusic();
            }
        });

        addView(call_floatView);
    }

    private void initAudioManager() {
        audioManager = MusicManager.getInstance();
        audioManager.addPlayerEventListener(onPlayerEventListener);
    }

    private final OnPlayerEventListener onPlayerEventListener = new OnPlayerEventListener() {
        @Override
        public void onMusicSwitch(SongInfo songInfo) {
            // Progress is uploaded before songInfo is replaced, so it is reported against the
            // album and song ids of the track being left.
            uploadProgress();
            AVCallFloatView.this.songInfo = songInfo;
            if (audioName != null) {
                audioName.setText(songInfo.getSongName());
            }
            if (audioAlbumName != null) {
                audioAlbumName.setText(songInfo.getAlbumName());
            }
        }

        @Override
        public void onPlayerStart() {
            if (audioPlayState != null) {
                audioPlayState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.course_play));
            }
        }

        @Override
        public void onPlayerPause() {
            if (audioPlayState != null) {
                audioPlayState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.curriculum_stop));
            }
        }

        @Override
        public void onPlayerStop() {
            if (audioPlayState != null) {
                audioPlayState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.curriculum_stop));
            }
        }

        @Override
        public void onPlayCompletion(SongInfo songInfo) {
            if (audioPlayState != null) {
                audioPlayState.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.curriculum_stop));
            }
        }

        @Override
        public void onBuffering() {

        }

        @Override
        public void onError(int errorCode, String errorMsg) {

        }
    };

    /**
     * Builds the progress entity from album id, song id, user id and playing position in whole
     * seconds. Empty ids become 0, and integer division truncates, so 95400 ms gives 95. A
     * non-numeric id makes Long.parseLong throw.
     */
    public void uploadProgress() {
        if (songInfo == null) {
            return;
        }

        CurriculumStudyProgressEntity data = new CurriculumStudyProgressEntity(
                Long.parseLong(EmptyUtil.isEmpty(songInfo.getAlbumId())
                        ? "0"
                        : songInfo.getAlbumId()),
                Long.parseLong(EmptyUtil.isEmpty(songInfo.getSongId())
                        ? "0"
                        : songInfo.getSongId()),
                SpUtil.getUserId(),
                MusicManager.getInstance().getPlayingPosition() / 1000
        );

        // Captured in a final local so the success callback reports the id that was uploaded, even
        // if songInfo changes before the response arrives.
        final String songId = songInfo.getSongId();
        Observable<ResultEntity<String>> uploadStudyProcess = ApiUtil.INSTANCE.getApiService(getContext()).uploadStudyProcess(data);

        HttpManager.getInstance().doHttpRequest(getContext(), uploadStudyProcess, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // On success, a fresh WebFrameServiceImpl is initialised with this context and
                // sent the JSON object {"id": songId, "data": "0"}.
                Map<String, String> params = new HashMap<>();
                params.put("id", songId);
                params.put("data", "0");
                JSONObject jsonObject = new JSONObject(params);
                WebFrameServiceImpl webFrameService = new WebFrameServiceImpl();
                webFrameService.init(getContext());
                webFrameService.onCallBack(jsonObject.toString());
            }
        });
    }

    /**
     * The same LayoutParams object is mutated in place by dragging and by the anchor animation,
     * then passed back to updateViewLayout.
     */
    public void setParams(WindowManager.LayoutParams params) {
        mParams = params;
    }

    public void setIsShowing(boolean isShowing) {
        this.isShowing = isShowing;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consuming touches while anchoring keeps a drag from fighting the running animation.
        if (isAnchoring) {//如果控件位于吸附状态不允许触摸
            return true;
        }
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                //获取点击时控件内部的位置以及屏幕位置
                xInView = event.getX();
                yInView = event.getY();
                xDownInScreen = event.getRawX();
                yDownInScreen = event.getRawY();
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                //获取移动时控件在屏幕的位置
                xInScreen = event.getRawX();
                yInScreen = event.getRawY();

                updateViewPosition();
                break;
            case MotionEvent.ACTION_UP:
                //移动距离不超过系统触摸误差时视为点击
                if (Math.abs(xDownInScreen - xInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop() &&
                        Math.abs(yDownInScreen - yInScreen) <= ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
                    Bundle bundle = new Bundle();
                    // The bundle carries the album and song ids (empty ones become 0), a hide flag
                    // and the full song list from MusicProvider to the course-play route.
                    bundle.putSerializable("curriculumAudio", new CurriculumEventMusicList(Long.parseLong(EmptyUtil.isEmpty(songInfo.getAlbumId()) ? "0" : songInfo.getAlbumId()), Long.parseLong(EmptyUtil.isEmpty(songInfo.getSongId()) ? "0" : songInfo.getSongId())));
                    bundle.putBoolean("hide", true);
                    bundle.putParcelableArrayList("list", (ArrayList<SongInfo>) MusicProvider.getInstance().getSongInfos());
                    RouterUtil.navigation(getContext(), "/curriculum/CurriculumCoursePlay", bundle);
                } else {//松开手后判断控件吸附位置
                    anchorToSide();
                }
                break;
        }
        return true;
    }

    /**
     * 悬浮条靠边动画
     */
    private void anchorToSide() {
        isAnchoring = true;
        //计算控件到屏幕边缘的移动距离，并据此估算动画时长
        Point point = new Point();
        windowManager.getDefaultDisplay().getSize(point);
        int screenWidth = point.x;
        int screenHeight = point.y;
        int xDistance = 0;
        int yDistance = 0;
        // xStartPoint is the bar's horizontal centre. Any centre at or left of half the screen
        // moves the left edge to startMargin; any centre right of half moves the right edge to
        // screenWidth - startMargin. For a 1080 px screen, a 300 px bar, a 45 px margin and x=600,
        // the centre is 750, giving xDistance = 1080-600-300-45 = 135.
        int xStartPoint = mParams.x + getWidth() / 2;
        int startMargin = dp2px(15);
        //通过控件中心处位置判断停靠在屏幕左侧还是右侧
        //靠近左边缘
        if (xStartPoint <= getWidth() / 2 + startMargin) {
            xDistance = startMargin - mParams.x;
            //位于左半屏
        } else if (xStartPoint <= screenWidth / 2) {
            xDistance = startMargin - mParams.x;
            //靠近右边缘
        } else if (xStartPoint >= screenWidth - getWidth() / 2 - startMargin) {
            xDistance = screenWidth - mParams.x - getWidth() - startMargin;
            //位于右半屏
        } else if (xStartPoint >= screenWidth / 2) {
            xDistance = screenWidth - mParams.x - getWidth() - startMargin;
        }

        //判断y方向位置
        if (mParams.y < startMargin) {
            yDistance = startMargin - mParams.y;
            //与屏幕底部的距离小于边距
        } else if (mParams.y + getHeight() + startMargin >= screenHeight) {
            yDistance = screenHeight - startMargin - mParams.y - getHeight();
        }
        Log.e(TAG, "xDistance  " + xDistance + "   yDistance" + yDistance);
        //根据比例计算移动距离占总距离的比例大小，从而推算得出动画时间。
        int animTime = Math.abs(xDistance) > Math.abs(yDistance) ? (int) (600f * ((float) xDistance / (float) screenWidth)) : (int) (900f * ((float) yDistance / (float) screenHeight));
        post(new AnchorAnimRunnable(Math.abs(animTime), xDistance, yDistance, System.currentTimeMillis()));
    }

    /**
     * 将悬浮条吸附在屏幕边缘的动画
     */
    private class AnchorAnimRunnable implements Runnable {
        private long currentStartTime;//记录动画开始时间
        private int animTime;//动画时长
        private Interpolator interpolator;//插值器
        private int startX;//悬浮条开始位置x
        private int startY;//悬浮条开始位置y
        private int xDistance;//x方向需要移动的距离
        private int yDistance;//y方向需要移动的距离

        public AnchorAnimRunnable(int animTime, int xDistance, int yDistance, long currentStartTime) {
            this.animTime = animTime;
            this.currentStartTime = currentStartTime;
            this.interpolator = new AccelerateDecelerateInterpolator();
            this.xDistance = xDistance;
            this.yDistance = yDistance;
            this.startX = mParams.x;
            this.startY = mParams.y;
        }

        @Override
        public void run() {
            // Once the duration has passed, it snaps to the exact target, covering any shortfall
            // from the int truncation of earlier frames, and clears isAnchoring.
            if (System.currentTimeMillis() >= currentStartTime + animTime) {//动画结束
                if (mParams.x != startX + xDistance || mParams.y != startY + yDistance) {
                    mParams.x = startX + xDistance;
                    mParams.y = startY + yDistance;
                    windowManager.updateViewLayout(AVCallFloatView.this, mParams);
                }
                isAnchoring = false;
                return;
            }
            //获取插值器时间差
            float factor = interpolator.
                    getInterpolation((float) (System.currentTimeMillis() - currentStartTime)
                            / (float) (animTime));
            //计算出移动的距离
            int xMoveDistance = (int) (xDistance * factor);//x轴移动距离
            int yMoveDistance = (int) (yDistance * factor);//y轴移动距离
            Log.e(TAG, "delta:  " + factor + "  xMoveDistance  " + xMoveDistance + "   yMoveDistance  " + yMoveDistance);
            //定位悬浮框位置
            mParams.x = startX + xMoveDistance;
            mParams.y = startY + yMoveDistance;

            // When the window is not shown, mParams keeps the intermediate position without a
            // layout update, and isAnchoring is cleared so touches work again.
            if (!isShowing) {//悬浮窗未显示时停止更新
                isAnchoring = false;
                return;
            }
            //移动悬浮框
            windowManager.updateViewLayout(AVCallFloatView.this, mParams);
            //16ms后再次更新位置
            postDelayed(this, 16);
        }
    }

    /**
     * Adds 0.5 before truncating to round to the nearest pixel; 15 dp at density 2.75 gives 41.25
     * + 0.5, which truncates to 41.
     */
    public int dp2px(float dpValue) {
        final float scale = getContext().getResources().
                getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }

    private void updateViewPosition() {
        // The window corner is the finger's raw position minus its offset inside the view; a
        // finger at (500,800) with an offset of (40,30) gives (460,770).
        mParams.x = (int) (xInScreen - xInView);
        mParams.y = (int) (yInScreen - yInView);
        Log.e(TAG, "x  " + mParams.x + "   y  " + mParams.y);
        windowManager.updateViewLayout(this, mParams);
    }
}
