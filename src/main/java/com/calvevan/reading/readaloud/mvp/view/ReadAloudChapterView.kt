/*
 * Declares the callbacks a chapter read-aloud screen receives: text lines and title, playback
 * state, position and time strings, countdown, stop permission and volume image resource.
 */
package com.calvevan.reading.readaloud.mvp.view

import com.calvevan.reading.readaloud.mvp.base.BaseMVPView
import java.util.ArrayList

interface ReadAloudChapterView : BaseMVPView {
    fun showChapterContent(chapterContent: ArrayList<String>)
    fun chapterPlayState(isPlaying: Boolean)
    fun chapterCurrentPosition(currentPosition: Int)
    fun chapterTotalTime(totalTime: String)
    fun chapterPlayTime(totalTime: String)
    fun chapterTitle(title: String)
    fun showReadAloudView(isReviews: Boolean)
    fun hidePlayView()
    fun readAloudCountTime(countTime: Int)
    fun canStopReadAloud(isCan: Boolean)
    fun changeVolumeBackground(volumeSrc: Int)
}
