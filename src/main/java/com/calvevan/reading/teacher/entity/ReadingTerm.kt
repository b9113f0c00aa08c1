/*
 * Holds a code, an integer key and a text value together.
 */
package com.calvevan.reading.teacher.entity

/**
 * Every parameter has a default, which also gives a no-argument constructor.
 */
data class ReadingTerm(
    val code: String = "",
    val key: Int = 0,
    val value: String = ""
)
