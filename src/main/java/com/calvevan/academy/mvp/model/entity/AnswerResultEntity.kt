/*
 * Holds a graded answer: the given answer, an integer correctness flag, time used and question
 * detail.
 */
package com.calvevan.academy.mvp.model.entity

data class AnswerResultEntity(
    val questionId: Long,
    val answer: String,
    val correctFlag: Int,
    val useTime: Int,
    val questionBizDto: QuestionDetail
)
