package com.project.common.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.project.common.event.IEventBus;
import com.project.common.utils.DoubleClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * 所有页面的基类：setContentView(getLayoutId())，绑定 ButterKnife，实现 IEventBus 的页面注册 EventBus，
 * 然后调用 setupView()。bindViewClickListener 绑定的控件点击后统一交给 onBindViewClick。
 */
public abstract class BasicActivity extends AppCompatActivity {

    /**
     * 当前页面，供子类和外部使用（例如 ((BasicActivity) ctx).activity.getSupportFragmentManager()）
     */
    public BasicActivity activity;

    private Unbinder unbinder;

    private final DoubleClick doubleClick = new DoubleClick();

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        setContentView(getLayoutId());
        unbinder = ButterKnife.bind(this);
        if (this instanceof IEventBus) {
            register(this);
        }
        setupView();
    }

    protected abstract int getLayoutId();

    public abstract void setupView();

    /**
     * bindViewClickListener 绑定的控件被点击
     */
    public void onBindViewClick(View view) {
    }

    public void bindViewClickListener(View... views) {
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
        if (this instanceof IEventBus) {
            EventBus.getDefault().unregister(this);
        }
        if (unbinder != null) {
            unbinder.unbind();
        }
    }

    /**
     * onEventReceiver 上没有 @Subscribe 的页面不接收事件
     */
    static void register(Object subscriber) {
        try {
            if (!EventBus.getDefault().isRegistered(subscriber)) {
                EventBus.getDefault().register(subscriber);
            }
        } catch (EventBusException e) {
            e.printStackTrace();
        }
    }
}
