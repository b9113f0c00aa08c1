/*
 * Carries one curriculum query record as immutable values.
 */
package com.calvevan.reading.curriculum.entity

/**
 * The cover is kept both as a path and as a URL, and times as plain strings.
 */
data class CurriculumQueryInfoEntity(
    val appId: Int,
    val coverPath: String,
    val coverUrl: String,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val name: String,
    val number: Int,
    val recommandAge: Int,
    val status: Int,
    val studyNumber: Int,
    val type: Int,
    val updateTime: String
)
