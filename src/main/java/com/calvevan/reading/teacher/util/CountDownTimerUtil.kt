/*
 * Drives a verification-code button's countdown. While it ticks, the TextView is greyed, made
 * unclickable and shows the seconds left; when it finishes, the view is restored. Nothing runs
 * until the caller calls start().
 */
package com.calvevan.reading.teacher.util

import android.os.CountDownTimer
import android.widget.TextView
import com.calvevan.reading.teacher.R

class CountDownTimerUtil(
    private val mTextView: TextView,
    millisInFuture: Long, countDownInterval: Long
) :
    CountDownTimer(millisInFuture, countDownInterval) {

    override fun onTick(millisUntilFinished: Long) {
        mTextView.isClickable = false
        mTextView.setTextColor(mTextView.resources.getColor(R.color.teacher_color_b2b2b2))
        // Integer division truncates, so 59,999 ms left shows "59秒后重试".
        mTextView.text = (millisUntilFinished / 1000).toString() + "秒后重试"
        mTextView.setBackgroundResource(R.drawable.teacher_shape_verify_code_selected)
    }

    override fun onFinish() {
        mTextView.setTextColor(mTextView.resources.getColor(R.color.white))
        mTextView.text = "获取验证码"
        mTextView.isClickable = true
        mTextView.setBackgroundResource(R.drawable.teacher_shape_verify_code_unselected)
    }

}
