/*
 * Drives a verification-code button: while the timer runs, each tick disables the TextView and
 * shows the seconds left, and when it finishes the view returns to its clickable look. The caller
 * must call start() before anything changes.
 */
package com.calvevan.reading.student.utils

import android.os.CountDownTimer
import android.widget.TextView
import com.calvevan.reading.student.R

class CountDownTimerUtil(private val mTextView: TextView, millisInFuture: Long, countDownInterval: Long) : CountDownTimer(millisInFuture, countDownInterval) {
    override fun onTick(millisUntilFinished: Long) {
        mTextView.apply {
            isClickable =false;
            setTextColor(resources.getColor(R.color.student_color_b2b2b2))
            // Integer division drops the part second, for example 59,400 ms shows 59 and 999 ms
            // shows 0.
            text = (millisUntilFinished / 1000).toString() + "秒后重试"
            setBackgroundResource(R.drawable.student_shape_verify_code_selected)
        }
    }

    override fun onFinish() {
        mTextView.apply {
            setTextColor(resources.getColor(R.color.white))
            text = "获取验证码"
            // Clicks work again only after the countdown ends, so a new code cannot be requested
            // while the timer runs.
            isClickable = true
            setBackgroundResource(R.drawable.student_shape_verify_code_unselected)
        }
    }

}
