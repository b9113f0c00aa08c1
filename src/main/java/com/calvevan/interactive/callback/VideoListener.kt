/*
 * One-method callback that receives the playback position together with the total duration.
 */
package com.calvevan.interactive.callback

/**
 * 播放进度回调，单位毫秒
 */
interface VideoListener {
    fun progress(position: Long, duration: Long)
}
