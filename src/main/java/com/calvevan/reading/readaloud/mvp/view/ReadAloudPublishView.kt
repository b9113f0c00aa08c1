/*
 * Declares what a publish screen receives: playback state, time strings, volume progress and
 * maximum, plus publishError and dismissMongolia signals.
 */
package com.calvevan.reading.readaloud.mvp.view

import com.calvevan.reading.readaloud.mvp.base.BaseMVPView

/**
 *发布朗读相关的交互接口
 */
interface ReadAloudPublishView : BaseMVPView {
    fun chapterPlayState(isPlaying: Boolean)
    fun chapterTotalTime(totalTime: String)
    fun chapterPlayTime(totalTime: String)
    fun setVolumeProgress(volume: Int)
    fun setMaxVolume(maxVolume: Int)
    fun publishError()
    fun dismissMongolia()
}
