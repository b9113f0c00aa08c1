/*
 * Immutable record of a book type; callers must pass id and name, while every other field falls
 * back to zero, false or an empty string.
 */
package com.calvevan.reading.teacher.entity

data class TeacherFindBookTypeEntity(
    val appId: Long = 0L,
    val createTime: String = "",
    val createrId: Long = 0L,
    val deleteMark: Boolean = false,
    val id: Long,
    val level: Int = 0,
    val name: String,
    val orderNo: Int = 0,
    val parentId: Int = 0,
    val type: Int = 0,
    val updateTime: String = ""
)
