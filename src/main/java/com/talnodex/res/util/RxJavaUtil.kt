/*
 * Runs a caller's RxCallback work off the main thread and delivers its result or error message on
 * the Android main thread. It also drives a one-second countdown through an RxIntervalCallback.
 * runThread and runIO share one pipeline and differ only in the scheduler: a fresh thread versus
 * the IO pool.
 */
package com.talnodex.res.util

import io.reactivex.Observable
import io.reactivex.ObservableOnSubscribe
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers
import java.util.concurrent.TimeUnit
import timber.log.Timber

object RxJavaUtil {

    fun <T> runThread(callback: RxCallback<T>) {
        Observable.create(ObservableOnSubscribe<T> { e ->
            try {
                val result = callback.todo()
                // An empty result counts as failure, so the caller gets error instead of finish.
                if (EmptyUtil.isEmpty(result)) {
                    e.onError(NullPointerException("空结果"))
                }else{
                    e.onNext(result)
                }
            } catch (exception: Exception) {
                e.onError(exception)
            }
            // Once onError has been sent the emitter is already terminated, so this call has no
            // effect.
            e.onComplete()
        }).subscribeOn(Schedulers.newThread()).observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(object : Observer<T> {
                override fun onSubscribe(d: Disposable) {

                }

                override fun onNext(t: T) {
                    callback.finish(t)
                }

                override fun onError(e: Throwable) {
                    callback.error(e.localizedMessage)

                }

                override fun onComplete() {

                }
            })
    }


    fun <T> runIO(callback: RxCallback<T>) {
        Observable.create(ObservableOnSubscribe<T> { e ->
            try {
                val result = callback.todo()
                if (EmptyUtil.isEmpty(result)) {
                    e.onError(NullPointerException("空结果"))
                }else{
                    e.onNext(result)
                }
            } catch (exception: Exception) {
                e.onError(exception)
            }
            e.onComplete()
        })
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .safeSubscribe(object : Observer<T> {
                override fun onError(e: Throwable) {
                    callback.error(e.localizedMessage)
                }

                override fun onSubscribe(d: Disposable) {
                }
                override fun onComplete() {

                }

                override fun onNext(t: T) {
                    callback.finish(t)
                }
            })

    }

    /**
     * seconds次数
     */
    fun interval(seconds: Int, callback: RxIntervalCallback) {
        // Ticks start one second after subscribing, take keeps seconds + 1 of them, and map counts
        // down. For seconds = 3, the values 3, 2, 1, 0 arrive at 1 to 4 s. With seconds = -1 the
        // countdown completes at once and finish is never called, and smaller values make take
        // throw.
        Observable
            .interval(1, 1, TimeUnit.SECONDS)
            .take(seconds + 1L)
            .map { seconds - it }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onSubscribe(d: Disposable) {
                    // Handing out the Disposable is the only way to stop the countdown early.
                    callback.currentDisposable(d)
                }

                override fun onNext(t: Long) {

                    Timber.i("倒计时："+t)
                    // The final 0 goes only to finish, so interval receives values down to 1.
                    if (t ==0L){
                        callback.finish()
                        return
                    }

                    callback.interval(t)
                }

                override fun onError(e: Throwable) {
                    callback.finish()
                }

                override fun onComplete() {

                }
            })
    }
}
