/*
 * Holds one reading task record as a mutable data class, with a list of books plus numeric ids,
 * counts and flags.
 */
package com.calvevan.reading.student.entity

/**
 * Every property has a default, so a no-argument constructor exists; the generated equals,
 * hashCode and copy cover all 23 properties.
 */
data class ReadTaskEntity(
    var bookDtos: List<BookDto> = emptyList(),
    var bookId: Int=0,
    var classCount: Int=0,
    var className: String="",
    var clockFlag: Int=0,
    var createTime: String="",
    var id: Long=0,
    var name: String="",
    var nowDay: Int=0,
    var objectId: Long=0,
    var planDay: Int=0,
    var readId: Long=0,
    var readNum: Int=0,
    var receiverId: Long=0,
    var releaseId: Long=0,
    var remainingTime: Int=0,
    var reviewFlag: Int=0,
    var senderId: Long=0,
    var status: Int=0,
    var testFlag: Int=0,
    var userId: Long=0,
    var avatar: String="",
    var teacherName: String=""
)
