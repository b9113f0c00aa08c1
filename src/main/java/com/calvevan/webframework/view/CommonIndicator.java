/*
 * Overlay shown while a page loads: show and hide only switch visibility, and progress hides it
 * once it reaches 100, so lower values leave it as it is.
 */
package com.calvevan.webframework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.calvevan.webframework.agentweb.BaseIndicatorView;

/**
 * 网页加载指示：盖在网页上，页面开始加载时显示，加载完成（进度 100）后隐藏。里面放什么（如 LoadingView）由调用方 addView。
 */
public class CommonIndicator extends BaseIndicatorView {

    public CommonIndicator(Context context) {
        this(context, null);
    }

    public CommonIndicator(Context context, AttributeSet attrs) {
        super(context, attrs);
        // 盖住网页时吃掉点击，不让点到下面还没加载完的页面
        setClickable(true);
    }

    @Override
    public void show() {
        setVisibility(View.VISIBLE);
    }

    @Override
    public void hide() {
        // GONE, not INVISIBLE, so the hidden overlay takes no layout space.
        setVisibility(View.GONE);
    }

    @Override
    public void setProgress(int newProgress) {
        if (newProgress >= 100) {
            hide();
        }
    }
}
