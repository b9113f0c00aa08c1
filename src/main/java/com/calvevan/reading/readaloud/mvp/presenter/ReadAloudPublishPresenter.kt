/*
 * Declares the publish screen's presenter: background music and volume, chapter playback,
 * re-recording, publishing a review entity, and the mask timer.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.widget.SeekBar
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import java.io.InputStream

interface ReadAloudPublishPresenter {

    fun setBackgroundMusicInfo(musicInputStream: InputStream, musicType: String)

    /**
     * Both channels default to 3 when no value is given.
     */
    fun setBackgroundVolume(leftVolume: Int = 3, rightVolume: Int = 3)

    fun playBackgroundMusic(musicId: Int)

    fun initVoiceManager(seekBar: SeekBar)

    fun stopBackgroundMusic()

    /**
     * isCompose defaults to false when not given.
     */
    fun playChapter(chapterPath: String, isCompose: Boolean = false)

    fun stopChapter()

    fun back()

    fun reReadAloud()

    fun publish(entity: ReadAloudReviewsEntity)

    // 设置输出的音量
    fun setStreamVolume(volume: Int)

    // 重置蒙版消失计时器
    fun startDismissMongoliaTimer()

    fun cancelDismissMongoliaTimer()
}
