/*
 * Immutable data class whose constructor properties, all read-only, together define equality,
 * hashing, toString and copy.
 */
package com.calvevan.academy.mvp.model.entity

data class QuestionListEntity(
    val appId: Int,
    val baseType: Int,
    val chapterId: Long,
    val courseId: Long,
    val createTime: String,
    val stem: String,
    val analysis: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val times: Int,
    val updateTime: String
)
