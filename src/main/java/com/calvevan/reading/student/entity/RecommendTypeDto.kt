/*
 * Holds one recommendation type record; every field has a default, so a no-argument construction
 * works.
 */
package com.calvevan.reading.student.entity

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
