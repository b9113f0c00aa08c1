/*
 * Declares the review screen's actions, each taking the calling activity: wrong-word dialog,
 * re-recording, declining to publish, and going back.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.support.v7.app.AppCompatActivity

interface ReadAloudReviewsPresenter {

    // 设置收集错误字
    fun startReviewsWrongWordDialog(activity: AppCompatActivity, position: Int = -1);

    // 重新录制音频
    fun reRecode(activity: AppCompatActivity)

    // 不发布录制
    fun notPublishRecode(activity: AppCompatActivity, tips: String)

    // 返回
    fun back(activity: AppCompatActivity)

}
