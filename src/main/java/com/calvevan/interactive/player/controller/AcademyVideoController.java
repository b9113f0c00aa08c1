package com.calvevan.interactive.player.controller;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

/**
 * 播放器控制层：叠在 VideoView 上，装着标题、清晰度、准备、手势、错误这些控制组件；
 * 点一下显示或隐藏控制组件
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

    public boolean isCanChangePosition() {
        return canChangePosition;
    }

    public void addControlComponent(View component) {
        addView(component, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        component.setVisibility(showing ? component.getVisibility() : GONE);
    }

    /**
     * 模拟一次点击：切换控制组件的显示
     */
    public void imitateClick() {
        showing = !showing;
        for (int i = 0; i < getChildCount(); i++) {
            getChildAt(i).setVisibility(showing ? VISIBLE : GONE);
        }
    }

    public boolean isShowing() {
        return showing;
    }
}
