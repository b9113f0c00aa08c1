/*
 * Receives countdown ticks, the subscription's Disposable for cancelling, and a finish signal from
 * RxJavaUtil.interval.
 */
package com.talnodex.res.util

import io.reactivex.disposables.Disposable

interface RxIntervalCallback  {
    /** 时间*/
    fun interval(t: Long)
    /** 返回当前的Disposable*/
    fun currentDisposable(disposable: Disposable)
    /** 结束*/
    fun finish()
}
