/*
 * Overlays control components on a VideoView and keeps them in two groups: prepare and error views
 * follow the play state, and all others are shown or hidden together by taps. The shared showing
 * flag decides the visibility of tapped components, including ones added later, and
 * canChangePosition is pushed to every VodControlView. While playing, a runnable that reposts
 * itself pushes the player's position to each VodControlView on whole-second boundaries.
 */
package com.calvevan.interactive.player.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.calvevan.interactive.player.component.ErrorView;
import com.calvevan.interactive.player.component.VideoPrepareView;
import com.calvevan.interactive.player.component.VodControlView;
import com.dueeeke.videoplayer.controller.BaseVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器控制层：叠在 VideoView 上，装着标题、进度、清晰度、准备、手势、错误这些控制组件；
 * 点一下显示或隐藏操作类组件，准备、错误组件跟着播放状态显示；播放时每到整秒把进度交给进度组件
 */
public class AcademyVideoController extends BaseVideoController {

    /**
     * Remembered so that a VodControlView added after setCanChangePosition still receives the
     * setting.
     */
    private boolean canChangePosition = true;
    /**
     * Whether tap-toggled components are shown; it starts false, so they begin hidden.
     */
    private boolean showing;

    private final Runnable showProgress = new Runnable() {
        @Override
        public void run() {
            long position = setProgress();
            if (mMediaPlayer != null && mMediaPlayer.isPlaying()) {
                // Reschedules for the next whole second: at position 2300 ms it waits 700 ms. The
                // loop stops once there is no player or it is not playing.
                postDelayed(this, 1000 - position % 1000);
            }
        }
    };

    public AcademyVideoController(Context context) {
        super(context);
        // A tap anywhere on the controller's own area toggles the components.
        setOnClickListener(v -> imitateClick());
    }

    /**
     * 是否允许拖动进度
     */
    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VodControlView) {
                ((VodControlView) getChildAt(i)).setCanChangePosition(canChangePosition);
            }
        }
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Prepare and error views stay hidden here until the next onPlayStateChanged sets them;
        // other components match the current tap state.
        component.setVisibility(showing && !followsPlayState(component) ? VISIBLE : GONE);
        if (component instanceof VodControlView) {
            ((VodControlView) component).setCanChangePosition(canChangePosition);
        }
    }

    private static boolean followsPlayState(View component) {
        return component instanceof VideoPrepareView || component instanceof ErrorView;
    }

    /**
     * 播放器状态变化：开始播放前显示准备组件（错误组件只在出错时显示）；播放时开始报进度
     */
    @Override
    public void onPlayStateChanged(int playState) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoPrepareView) {
                child.setVisibility(playState == VideoView.STATE_IDLE || playState == VideoView.STATE_PREPARING ? VISIBLE : GONE);
            } else if (child instanceof ErrorView) {
                child.setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
            }
        }
        // Cancelling first keeps only one progress chain running and ends it on any state other
        // than playing.
        removeCallbacks(showProgress);
        if (playState == VideoView.STATE_PLAYING) {
            post(showProgress);
        } else if (playState == VideoView.STATE_PLAYBACK_COMPLETED) {
            // One last update, so the bar shows the final position after the runnable has stopped.
            setProgress();
        }
    }

    /**
     * 把当前进度交给进度组件，返回当前进度（毫秒）
     */
    private long setProgress() {
        // With no player attached nothing is updated and 0 is returned, which also ends the
        // progress loop.
        if (mMediaPlayer == null) {
            return 0;
        }
        long position = mMediaPlayer.getCurrentPosition();
        long duration = mMediaPlayer.getDuration();
        for (int i = 0; i < getChildCount(); i++) {
            if (getChildAt(i) instanceof VodControlView) {
                ((VodControlView) getChildAt(i)).setProgress(duration, position);
            }
        }
        return position;
    }

    /**
     * 模拟一次点击：切换控制组件的显示
     */
    public void imitateClick() {
        showing = !showing;
        for (int i = 0; i < getChildCount(); i++) {
            // Prepare and error views are skipped, so a tap cannot hide a loading or error
            // message.
            if (!followsPlayState(getChildAt(i))) {
                getChildAt(i).setVisibility(showing ? VISIBLE : GONE);
            }
        }
    }
}
