/*
 * Holds one question with its stem, analysis, categories and answer options as OptionDto entries;
 * every field is a val, but the options inside can still change their isSelected and isCorrect
 * flags.
 */
package com.calvevan.academy.mvp.model.entity

data class QuestionDetail(
    val analysis: String,
    val appId: Int,
    val baseType: Int,
    val chapterId: Long,
    val courseId: Long,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val optionDtos: List<OptionDto>,
    val categoryDtos: List<CategroyDto>,
    val stem: String,
    val times: Int,
    val updateTime: String,
    val checkType: Int,
    val subType: Int
)
