/*
 * Holds one answer option of a question, linked to it by questionId; only isSelected and isCorrect
 * are mutable, and both start as false.
 */
package com.calvevan.academy.mvp.model.entity

data class OptionDto(
    val appId: Int,
    val correctFlag: Int,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val optionKey: String,
    val optionVal: String,
    val questionId: Long,
    val updateTime: String,
    var isSelected: Boolean = false,
    var isCorrect: Boolean = false
)
