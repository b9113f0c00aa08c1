/*
 * Carries one question's answer text and time used, plus course, chapter and creator ids.
 */
package com.calvevan.academy.mvp.model.body

data class QuestionAnswerBody(
    val courseId: Long,
    val chapterId: Long,
    val questionId: Long,
    val answers: String,
    val useTime: Int,
    val createrId: Long
)
