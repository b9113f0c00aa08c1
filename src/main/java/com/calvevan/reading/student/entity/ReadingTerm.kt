/*
 * Pairs a string code and an integer key with a string value, all read-only.
 */
package com.calvevan.reading.student.entity

data class ReadingTerm(
    val code: String="",
    val key: Int=0,
    val value: String=""
)
