/*
 * Holds a single title string in a data class.
 */
package com.calvevan.reading.teacher.entity

/**
 * Because title is var, changing it also changes equals and hashCode.
 */
data class ReadingTaskEntity(
    var title: String
)
