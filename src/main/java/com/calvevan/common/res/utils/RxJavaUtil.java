/*
 * Runs a listener's doInBackground on a new thread or on RxJava's IO scheduler, and delivers its
 * return value or exception to the listener on the Android main thread. The returned Disposable
 * can be disposed to stop the callbacks. The result is wrapped in Result so that null return
 * values can still pass through the stream.
 */
package com.calvevan.common.res.utils;

import io.reactivex.Observable;
import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

/**
 * 后台执行任务、主线程拿结果
 */
public class RxJavaUtil {

    private RxJavaUtil() {
    }

    /**
     * doInBackground 在新线程执行，onFinish / onError 回到主线程
     */
    public static <T> Disposable run(final OnRxAndroidListener<T> listener) {
        return run(listener, Schedulers.newThread());
    }

    /**
     * 与 run 相同，但在 IO 线程池执行（读写文件、数据库）
     */
    public static <T> Disposable runIO(final OnRxAndroidListener<T> listener) {
        return run(listener, Schedulers.io());
    }

    private static <T> Disposable run(final OnRxAndroidListener<T> listener, Scheduler scheduler) {
        // RxJava 不能发射 null，结果先装进 Result，doInBackground 返回 null 时 onFinish 收到 null
        return Observable.<Result<T>>create(emitter -> {
            try {
                emitter.onNext(new Result<>(listener.doInBackground()));
                emitter.onComplete();
            } catch (Throwable e) {
                // tryOnError drops the error instead of sending it to RxJava's global error
                // handler when the subscriber has already been disposed.
                emitter.tryOnError(e);
            }
        })
                .subscribeOn(scheduler)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> listener.onFinish(result.value), listener::onError);
    }

    private static final class Result<T> {
        final T value;

        Result(T value) {
            this.value = value;
        }
    }

    public interface OnRxAndroidListener<T> {

        /**
         * 后台线程执行
         */
        T doInBackground() throws Throwable;

        /**
         * 主线程，参数为 doInBackground 的返回值
         */
        void onFinish(T result);

        /**
         * 主线程，doInBackground 抛出异常时
         */
        void onError(Throwable e);
    }
}
