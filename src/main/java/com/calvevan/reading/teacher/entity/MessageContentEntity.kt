/*
 * Immutable message payload pairing a template and title with book, class and application ids.
 */
package com.calvevan.reading.teacher.entity

data class MessageContentEntity(
    val template: String,
    val title: String,
    val bookId: Long,
    val classId: Long,
    val applicationId: Long
)
