/*
 * Wraps CountDownTimer so that progress goes to a CountDownCallBack: each tick reports whole
 * seconds left, and the end triggers a finish callback. secondInFuture and countDownInterval are
 * passed straight to CountDownTimer, which reads both as milliseconds.
 */
package com.calvevan.reading.curriculum.utils

import android.os.CountDownTimer

/**
 * @Description 倒计时
 */
class CountDownHelper(secondInFuture: Long, countDownInterval: Long, private val countDownCallBack: CountDownCallBack) :
    CountDownTimer(secondInFuture, countDownInterval) {

    companion object {
        fun getDefault(
            secondInFuture: Long,
            countDownInterval: Long,
            countDownCallBack: CountDownCallBack
        ): CountDownHelper {
            return CountDownHelper(
                secondInFuture,
                countDownInterval,
                countDownCallBack
            )
        }
    }

    override fun onTick(millisUntilFinished: Long) {
        //回调剩余秒数
        countDownCallBack.onTickSecond((millisUntilFinished / 1000).toInt())
    }

    override fun onFinish() {
        //倒计时结束回调
        countDownCallBack.onTickFinish()
    }


    interface CountDownCallBack {
        fun onTickSecond(second: Int) //回调剩余秒数

        fun onTickFinish() //计时结束回调
    }
}
