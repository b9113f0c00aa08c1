package com.calvevan.reading.curriculum.config

/**
 * Receives the shared countdown's ticks as remaining milliseconds, and a call when it ends.
 */
interface CountdownCallback {
    //计时器计时回调，time为剩余毫秒数
    fun onTick(time: Long)

    //计时器结束回调
    fun end()
}
