/*
 * Mirrors BasicActivity for fragments: initView inflates the layout from getLayoutId, ButterKnife
 * binds to the inflated root, and event-bus registration and view unbinding follow the view's
 * lifecycle. Pages that implement IEventBus are registered in onViewCreated and unregistered in
 * onDestroyView, so they only receive events while their view exists.
 */
package com.project.common.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jess.arms.base.BaseActivity;
import com.jess.arms.base.BaseFragment;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.mvp.IPresenter;
import com.project.common.event.IEventBus;
import com.project.common.utils.DoubleClick;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.EventBusException;

import butterknife.ButterKnife;
import butterknife.Unbinder;

/**
 * Fragment 基类（框架 BaseFragment 之上，不用 Presenter）：rootView 由 getLayoutId() 生成，绑定 ButterKnife，
 * 框架在页面创建后调用 initData()。实现 IEventBus 的 Fragment 注册 EventBus，销毁视图时注销。
 */
public abstract class BasicFragment extends BaseFragment<IPresenter> {

    /**
     * 所在页面（BasicActivity 都是框架的 BaseActivity）
     */
    public BaseActivity activity;

    /**
     * Both mContext and activity are set in onAttach and stay null before it runs.
     */
    public Context mContext;

    public View rootView;

    private Unbinder unbinder;

    private final DoubleClick doubleClick = new DoubleClick();

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
        // The cast throws ClassCastException if the host is not a framework BaseActivity.
        activity = (BaseActivity) getActivity();
    }

    @Override
    public final void setupFragmentComponent(AppComponent appComponent) {
    }

    @Override
    public View initView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false applies the container's layout parameters but leaves attaching the view to
        // the fragment manager.
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Registration happens once the view exists; a fragment whose view is recreated registers
        // again here after being unregistered in onDestroyView.
        if (this instanceof IEventBus) {
            try {
                EventBus.getDefault().register(this);
            } catch (EventBusException e) {
                // onEventReceiver 上没有 @Subscribe 的页面不接收事件
                e.printStackTrace();
            }
        }
    }

    /**
     * 视图创建后的根视图；在 onCreateView 之前或 onDestroyView 之后调用会抛出 IllegalStateException
     */
    @NonNull
    public View requireView() {
        // getView returns null outside the span between onCreateView and onDestroyView.
        View view = getView();
        if (view == null) {
            throw new IllegalStateException("Fragment " + this + " did not return a View from onCreateView() or this was called before onCreateView().");
        }
        return view;
    }

    public abstract int getLayoutId();

    public abstract void initData(@Nullable Bundle savedInstanceState);

    public void onBindViewClick(View view) {
    }

    public void bindViewClickListener(View... views) {
        // Each call creates a new listener, but all of them share the fragment's one DoubleClick,
        // so taps are filtered across every bound view.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!DoubleClick.isSingleClick(BasicFragment.this, doubleClick)) {
                    onBindViewClick(v);
                }
            }
        };
        for (View view : views) {
            // Null views are skipped, so optional views can be passed without a check.
            if (view != null) {
                view.setOnClickListener(listener);
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this instanceof IEventBus) {
            EventBus.getDefault().unregister(this);
        }
        // Unbinding clears the ButterKnife fields, so the destroyed view hierarchy is not kept
        // through them.
        if (unbinder != null) {
            unbinder.unbind();
        }
    }
}
