/*
 * Immutable value holder for one chapter: course id, resource fields, flags, counters and string
 * timestamps.
 */
package com.calvevan.reading.curriculum.entity

/**
 * Every property is non-null and has no default, so callers must supply all eighteen.
 */
data class ChapterDto(
    val appId: Int,
    val auditionFlag: Int,
    val courseId: Long,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val name: String,
    val order: Int,
    val resourceName: String,
    val resourcePath: String,
    val resourceTime: Int,
    val resourceUrl: String,
    val reviewFlag: Int,
    val studuProgress: String,
    val studyNumber: Int,
    val type: Int,
    val updateTime: String
)
