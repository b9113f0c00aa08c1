/*
 * Immutable template and title pair with value-based equality.
 */
package com.calvevan.reading.student.entity

data class MessageContentEntity(
    val template: String,
    val title: String

)
