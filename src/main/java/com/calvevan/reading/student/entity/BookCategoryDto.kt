/*
 * Holds one book category as read-only values. Every field defaults to zero, false or an empty
 * string, so it can be built with no arguments.
 */
package com.calvevan.reading.student.entity

data class BookCategoryDto(
        val appId: Int = 0,
        val createTime: String = "",
        val createrId: Int = 0,
        val deleteMark: Boolean = false,
        val id: Int = 0,
        val level: Int = 0,
        val name: String = "",
        val orderNo: Int = 0,
        val parentId: Int = 0,
        val type: Int = 0,
        val updateTime: String = ""
)
