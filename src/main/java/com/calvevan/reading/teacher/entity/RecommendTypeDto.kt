/*
 * Holds one named, ordered record with creator and timestamp fields.
 */
package com.calvevan.reading.teacher.entity

/**
 * Every field has a default, so a no-argument constructor exists; ids here are Int, not Long as in
 * ReaderGuideEntity.
 */
data class RecommendTypeDto(
    val appId: Int = 0,
    val createTime: String = "",
    val createrId: Int = 0,
    val deleteMark: Boolean = false,
    val id: Int = 0,
    val name: String = "",
    val orderNo: Int = 0,
    val updateTime: String = ""
)
