/*
 * Immutable ebook record tying a named file, its format, path and URL to a book id.
 */
package com.calvevan.reading.teacher.entity

data class EbookDto(
    val id: Long,
    val formatType: String,
    val bookId: Long,
    val name: String,
    val path: String,
    val pathUrl: String
)
