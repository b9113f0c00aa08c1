/*
 * Turns the framework's activity lifecycle into two hooks, getLayoutId and setupView, with no
 * presenter or injection, and routes clicks on bound views through a per-page double-click filter.
 */
package com.project.common.base;

import android.os.Bundle;
import android.view.View;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;
import com.project.common.utils.DoubleClick;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类（框架 BaseActivity 之上，不用 Presenter）：布局为 getLayoutId()，绑定 ButterKnife 后
 * 调用 setupView()。onEventReceiver 上有 @Subscribe 的 IEventBus 页面由框架注册到 EventBus。
 * bindViewClickListener 绑定的控件点击后统一交给 onBindViewClick。
 */
public abstract class BasicActivity extends BaseActivity<IPresenter> {

    /**
     * 当前页面，供子类和外部使用（例如 ((BasicActivity) ctx).activity.getSupportFragmentManager()）
     */
    public BasicActivity activity;

    private Unbinder unbinder;

    /**
     * One filter per page, shared by every view passed to bindViewClickListener, so quick taps on
     * different views are throttled together.
     */
    private final DoubleClick doubleClick = new DoubleClick();

    @Override
    public final void setupActivityComponent(AppComponent appComponent) {
    }

    @Override
    public final int initView(Bundle savedInstanceState) {
        return getLayoutId();
    }

    /**
     * ButterKnife binds before setupView runs, so bound fields are ready there; activity is set
     * first for the same reason.
     */
    @Override
    public final void initData(Bundle savedInstanceState) {
        activity = this;
        unbinder = ButterKnife.bind(this);
        setupView();
    }

    protected abstract int getLayoutId();

    public abstract void setupView();

    /**
     * bindViewClickListener 绑定的控件被点击
     */
    public void onBindViewClick(View view) {
    }

    @SafeVarargs
    public final <T extends View> void bindViewClickListener(T... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The click reaches onBindViewClick only when isSingleClick returns false for this
                // page and its filter.
                if (!DoubleClick.isSingleClick(BasicActivity.this, doubleClick)) {
                    onBindViewClick(v);
                }
            }
        };
        for (View view : views) {
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Null when the page is destroyed before initData has run.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
