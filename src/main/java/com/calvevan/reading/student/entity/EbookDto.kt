/*
 * Immutable ebook record linked to a book through bookId; equality compares all six fields.
 */
package com.calvevan.reading.student.entity

data class EbookDto(
    val id: Long,
    val formatType: String,
    val bookId: Long,
    val name: String,
    val path: String,
    val pathUrl: String
)
