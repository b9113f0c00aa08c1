/*
 * Callbacks a read-aloud run reports through: review start and result, error text, final-seconds
 * countdown and volume drawable changes.
 */
package com.calvevan.reading.readaloud.utils

import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity

/**
 * 执行朗读时的后续动作接口
 */
interface ReadAloudCallback {
    fun startReviewsResult(result: ReadAloudReviewsEntity)
    fun error(error: String)
    fun startReviews()
    fun lastFiveSecond(second:Int)
    fun volumeChanged(drawableId:Int)
}
