package com.calvevan.interactive.player.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvevan.interactive.player.component.ErrorView;
import com.calvevan.interactive.player.component.VideoPrepareView;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器控制层：叠在 VideoView 上，装着标题、清晰度、准备、手势、错误这些控制组件；
 * 点一下显示或隐藏操作类组件，准备、错误组件跟着播放状态显示
 */
public class AcademyVideoController extends FrameLayout {

    private boolean canChangePosition = true;
    private boolean showing;

    public AcademyVideoController(Context context) {
        super(context);
        setOnClickListener(v -> imitateClick());
    }

    /**
     * 是否允许拖动进度
     */
    public void setCanChangePosition(boolean canChangePosition) {
        this.canChangePosition = canChangePosition;
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        component.setVisibility(showing && !followsPlayState(component) ? VISIBLE : GONE);
    }

    private static boolean followsPlayState(View component) {
        return component instanceof VideoPrepareView || component instanceof ErrorView;
    }

    /**
     * 播放器状态变化：开始播放前显示准备组件（错误组件只在出错时显示）
     */
    public void onPlayStateChanged(int playState) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child instanceof VideoPrepareView) {
                child.setVisibility(playState == VideoView.STATE_IDLE ? VISIBLE : GONE);
            } else if (child instanceof ErrorView) {
                child.setVisibility(playState == VideoView.STATE_ERROR ? VISIBLE : GONE);
            }
        }
    }

    /**
     * 模拟一次点击：切换控制组件的显示
     */
    public void imitateClick() {
        showing = !showing;
        for (int i = 0; i < getChildCount(); i++) {
            if (!followsPlayState(getChildAt(i))) {
                getChildAt(i).setVisibility(showing ? VISIBLE : GONE);
            }
        }
    }
}
