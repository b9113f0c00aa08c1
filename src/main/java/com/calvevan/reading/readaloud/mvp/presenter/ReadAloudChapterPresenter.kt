/*
 * Declares what the chapter screen's presenter must do: load teaching materials, show the chapter
 * list and detail, play or stop chapter audio, start or stop reading aloud, check VIP status, open
 * reviews and start from a reading task. Almost every method takes the calling activity instead of
 * holding one.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.support.v7.app.AppCompatActivity
import android.widget.SeekBar
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

interface ReadAloudChapterPresenter {

    fun getTeachingMaterialList(activity: AppCompatActivity, parentId: Long,
                                id: Long)

    fun playChapter(playing: Boolean)

    fun stopChapter()

    fun showChapterList(activity: AppCompatActivity, teachingMaterialEntity: TeachingMaterialEntity?)

    fun chapterDetail(activity: AppCompatActivity, chapterId: Long)

    fun judgeIsHeVip(activity: AppCompatActivity)

    /**
     * The seek bar is handed over together with the activity when the voice manager is set up.
     */
    fun initVoiceManager(activity: AppCompatActivity, seekBar: SeekBar)

    fun stopReadAloud()

    fun startReadAloud(activity: AppCompatActivity)

    fun back(activity: AppCompatActivity)

    fun startAloudReviews(activity: AppCompatActivity)

    /**
     * @param readingTaskId 朗读任务id
     * @param minScore 完成该任务要求的最低分数
     * @param textbookId 要朗读的课文id
     */
    fun startFromTask(activity: AppCompatActivity, readingTaskId: Long, minScore: Int, textbookId: Long,
                      textName: String)
}
