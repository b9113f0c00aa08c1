/*
 * Holds one class task record as an immutable data class, so equals, hashCode and toString cover
 * every constructor field and changes need copy().
 */
package com.calvevan.reading.teacher.entity

/**
 * No parameter has a default, so callers must pass every value; nothing here checks the flag, day
 * or time fields.
 */
data class ClassTaskEntity(
        val bookDtos: List<BookDto>,
        val bookId: Int,
        val classCount: Int,
        val className: String,
        val clockFlag: Int,
        val createTime: String,
        val endTime: String,
        val id: Long,
        val name: String,
        val nowDay: Int,
        val objectId: Long,
        val planDay: Int,
        val readId: Long,
        val readNum: Int,
        val receiverId: Long,
        val releaseId: Long,
        val releaseTime: String,
        val remainingTime: Int,
        val reviewFlag: Int,
        val senderId: Long,
        val status: Int,
        val testFlag: Int,
        val updateTime: String,
        val userId: Int
)
