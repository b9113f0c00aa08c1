package com.ixdetia.educationroom.util;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.concurrent.TimeUnit;

/**
 * One shared one-second timer (rxjava2). interval replaces any timer still running; cancel stops
 * it.
 */
public class RxTimerUtil {

    private static Disposable sDisposable;

    /** Receives the elapsed seconds on the main thread: 0 at once, then 1, 2, ... */
    public interface IRxNext {
        void doNext(long number);
    }

    public static void interval(final IRxNext next) {
        cancel();
        sDisposable = Observable.interval(0, 1, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(next::doNext, e -> LogAarUtil.e("RxTimerUtil", "interval : " + e));
    }

    public static void cancel() {
        if (sDisposable != null && !sDisposable.isDisposed()) {
            sDisposable.dispose();
        }
        sDisposable = null;
    }
}
