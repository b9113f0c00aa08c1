/*
 * Runs a countdown on a verification-code TextView. Each tick disables clicks and shows the
 * seconds left, and finishing restores the prompt text and makes it clickable again.
 */
package com.calvevan.reading.utils

import android.os.CountDownTimer
import android.widget.TextView

/**
 * 验证码倒计时
 */
class CountDownTimerUtil(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        // Integer division truncates, so 59999 ms shows 59.
        mTextView.text = (millisUntilFinished / 1000).toString() + "秒后重试"
    }

    override fun onFinish() {//计时完毕时触发
        mTextView.text = "获取验证码"
        mTextView.isClickable = true
    }
}
