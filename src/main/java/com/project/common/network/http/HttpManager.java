/*
 * Wraps every RxJava call the same way: the work runs on the io scheduler, results arrive on the
 * main thread, an optional progress dialog is shown, and the calling activity is checked to still
 * exist before any callback. doHttpRequest adds a step that unwraps ResultEntity and branches on
 * its code, while doHttpUpload passes the raw result straight to onNext. Both failure paths end in
 * listener.onError, so callers tell a business error (IllegalStateException carrying the server
 * message) from a transport error by the exception type.
 */
package com.project.common.network.http;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.launcher.ARouter;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.network.listener.LogoutListener;
import com.project.common.utils.SpUtil;
import com.project.common.utils.ToastUtil;

import java.io.IOException;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 发起接口请求：在后台线程请求，在主线程回调。doHttpRequest 拆开 ResultEntity，成功时把 data 交给
 * onNext；失败时提示服务器返回的 message 并回调 onError；登录失效时清除登录信息，通知实现了
 * LogoutListener 的页面，否则回到登录页。
 */
public class HttpManager {

    /**
     * ARouter path used to reopen the login page when the session has expired and the context is
     * not a LogoutListener.
     */
    public static final String LOGIN_PATH = "/app/login";

    private static volatile HttpManager instance;

    /**
     * Double-checked locking; the volatile field makes the second null check see a fully built
     * instance.
     */
    public static HttpManager getInstance() {
        if (instance == null) {
            synchronized (HttpManager.class) {
                if (instance == null) {
                    instance = new HttpManager();
                }
            }
        }
        return instance;
    }

    /**
     * Same as the four-argument form with no loading dialog; doHttpUpload defaults the other way.
     */
    public <T> void doHttpRequest(Context context, Observable<ResultEntity<T>> observable, HttpOnNextListener<? super T> listener) {
        doHttpRequest(context, observable, listener, false);
    }

    /**
     * @param showLoading 请求期间显示加载框
     */
    public <T> void doHttpRequest(final Context context, Observable<ResultEntity<T>> observable, final HttpOnNextListener<? super T> listener, boolean showLoading) {
        subscribe(context, observable, new Result<ResultEntity<T>>() {
            @Override
            public void onResult(ResultEntity<T> result) {
                if (result.isSuccess()) {
                    // data is handed over as received and may be null for calls that return
                    // nothing.
                    listener.onNext(result.getData());
                } else if (result.getCode() == ResultEntity.CODE_TOKEN_INVALID) {
                    // Session data is cleared before onError runs, so a listener that checks the
                    // saved token there already finds it gone.
                    logout(context, result.getMessage());
                    listener.onError(new IllegalStateException(result.getMessage()));
                } else {
                    ToastUtil.show(context, result.getMessage());
                    listener.onError(new IllegalStateException(result.getMessage()));
                }
            }
        }, listener, showLoading);
    }

    public <T> void doHttpUpload(Context context, Observable<T> observable, HttpOnNextListener<? super T> listener) {
        doHttpUpload(context, observable, listener, true);
    }

    /**
     * 上传文件，返回结果不带 ResultEntity 外层
     */
    public <T> void doHttpUpload(Context context, Observable<T> observable, final HttpOnNextListener<? super T> listener, boolean showLoading) {
        subscribe(context, observable, new Result<T>() {
            @Override
            public void onResult(T result) {
                listener.onNext(result);
            }
        }, listener, showLoading);
    }

    private <R> void subscribe(final Context context, Observable<R> observable, final Result<R> result,
                               final HttpOnNextListener<?> listener, boolean showLoading) {
        // A dialog needs a live activity window, so with a non-activity context or a finishing
        // activity the request runs without one.
        final ProgressDialog dialog = showLoading && context instanceof Activity
                && !((Activity) context).isFinishing() ? ProgressDialog.show(context, null, "加载中...") : null;
        observable.subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<R>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(R r) {
                        // Once the activity is destroyed, this returns before dismissing and
                        // before any callback, so nothing reaches the listener.
                        if (destroyed(context)) {
                            return;
                        }
                        dismiss(dialog);
                        result.onResult(r);
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (destroyed(context)) {
                            return;
                        }
                        dismiss(dialog);
                        // An IOException picks the network message; any other failure gets the
                        // generic one.
                        ToastUtil.show(context, e instanceof IOException ? "网络连接失败，请检查网络" : "请求失败");
                        listener.onError(e);
                    }

                    @Override
                    public void onComplete() {
                    }
                });
    }

    /**
     * 发起请求的页面已经销毁：回复不再交给它
     */
    private static boolean destroyed(Context context) {
        // Application and service contexts are never treated as destroyed.
        return context instanceof Activity && ((Activity) context).isDestroyed();
    }

    private static void dismiss(ProgressDialog dialog) {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    /**
     * 登录失效：清除保存的用户和 token，页面自己处理退出或回到登录页
     */
    private static void logout(Context context, String message) {
        SpUtil.setUser(null);
        SpUtil.setToken(null);
        SpUtil.setRefreshToken(null);
        SpUtil.setUserId(0);
        ToastUtil.show(context, message);
        if (context instanceof LogoutListener) {
            ((LogoutListener) context).onLogout();
        } else {
            // NEW_TASK is required to start an activity from the application context, and
            // CLEAR_TASK drops every page of the old task, so the login page stands alone.
            ARouter.getInstance().build(LOGIN_PATH)
                    .withFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)
                    .navigation(context.getApplicationContext());
        }
    }

    /**
     * Unwrapping step that runs on the main thread once a reply arrives for a page that still
     * exists.
     */
    private interface Result<R> {
        void onResult(R result);
    }
}
