/*
 * Holds one bookshelf record in mutable properties with defaults, so an empty instance can be
 * built first and filled in field by field.
 */
package com.calvevan.reading.student.entity

data class BookShelfEntity(
    var appId: Int = 0,
    var bookId: Long = 0,
    var coverPath: String = "",
    var formatType: String = "",
    var pathUrl: String = "",
    var deleteMark: Boolean = false,
    var id: Long = 0,
    var name: String = "",
    var userId: Long = 0
)
