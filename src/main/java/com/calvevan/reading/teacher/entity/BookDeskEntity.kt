/*
 * Holds a mutable book desk record with a default for every field. Because it is a plain class
 * rather than a data class, two instances are equal only if they are the same object.
 */
package com.calvevan.reading.teacher.entity

class BookDeskEntity(
    var appId: Int=0,
    var bookId: Long=0,
    var coverPath: String="",
    var formatType: String="",
    var pathUrl: String="",
    var deleteMark: Boolean=false,
    var id: Long=0,
    var name: String="",
    var userId: Long=0,
)
