/*
 * Holds one process-wide countdown for course playback and passes its progress to registered
 * listeners. Starting a countdown cancels any running one, stores the total and builds a
 * CountDownHelper with a 1000 ms interval. Each per-second tick is converted to milliseconds and
 * sent to every registered CountdownCallback, and when the countdown finishes, end() is called on
 * each. Callers add and remove listeners themselves.
 */
package com.calvevan.reading.curriculum.config

import com.jess.arms.utils.LogUtils
import com.calvevan.reading.curriculum.utils.CountDownHelper

import kotlin.LazyThreadSafetyMode

class AudioPlayConfig {

    companion object {
        /**
         * SYNCHRONIZED lazy creates the instance only once, even when several threads ask for it
         * at the same moment.
         */
        private val instance: AudioPlayConfig by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            AudioPlayConfig()
        }

        fun getInstances() = instance
    }

    /**
     * An ArrayList allows duplicates, so a callback added twice is notified twice, and remove()
     * takes away only one copy.
     */
    private val countdownCallbacks: ArrayList<CountdownCallback> = ArrayList()
    private var countDownTimer: CountDownHelper? = null

    //全局课程播放时间
    var globalCountdownTime: Long = 0

    fun startGlobalCountdown(time: Long) {
        // The earlier timer is cancelled first so it cannot keep ticking into the same callbacks
        // alongside the new one.
        cancelAudioGlobalCountdown()
        globalCountdownTime = time
        countDownTimer = CountDownHelper.getDefault(globalCountdownTime, 1000, object : CountDownHelper.CountDownCallBack {
            override fun onTickSecond(second: Int) {
                LogUtils.warnInfo("onTickSecond")
                LogUtils.warnInfo(second.toString())
                countdownCallbacks.forEach {
                    // Seconds become milliseconds to match CountdownCallback.onTick; for example,
                    // 5 becomes 5000.
                    it.onTick(second * 1000L)
                }
            }

            override fun onTickFinish() {
                LogUtils.warnInfo("onTickFinish")
                countdownCallbacks.forEach {
                    it.end()
                }
            }
        })
        countDownTimer?.start()
    }

    fun cancelAudioGlobalCountdown() {
        // This only resets the stored time and cancels; the old timer object stays referenced
        // until the next start replaces it.
        globalCountdownTime = 0
        countDownTimer?.cancel()
    }


    fun stopAudioGlobalCountdown() {
        globalCountdownTime =   0
        if (countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }

    //添加计时器回调
    fun addCountdownCallback(callback: CountdownCallback) {
        countdownCallbacks.add(callback)
    }

    //删除计时器回调
    fun removeCountdownCallback(callback: CountdownCallback) {
        countdownCallbacks.remove(callback)
    }

    //删除所有回调
    fun removeAllCountdownCallback() {
        countdownCallbacks.clear()
    }
}
