/*
 * Wraps Android's CountDownTimer so callers work in whole seconds: constructor arguments are
 * converted to milliseconds, and every tick and the finish are forwarded to a CountDownCallBack.
 */
package com.calvevan.module_circle.utils

import android.os.CountDownTimer

class CountDownHelper(secondInFuture: Int, countDownInterval: Int, private val countDownCallBack: CountDownCallBack): CountDownTimer((secondInFuture * 1000).toLong(), (countDownInterval * 1000).toLong()) {
    override fun onTick(millisUntilFinished: Long) {
        // Integer division truncates, so 2500 ms remaining is reported as 2.
        countDownCallBack.onTickSecond((millisUntilFinished / 1000).toInt())
    }

    override fun onFinish() {
        countDownCallBack.onTickFinish()
    }


    interface CountDownCallBack {
        fun onTickFinish()
        fun onTickSecond(second: Int)
    }

    companion object {
        fun getDefault(secondInFuture: Int, countDownInterval: Int, countDownCallBack: CountDownCallBack): CountDownHelper {
            return CountDownHelper(secondInFuture, countDownInterval, countDownCallBack)
        }

    }
}
