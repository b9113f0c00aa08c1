/*
 * Carries a mutable list of Long ids; unlike the other records, this list has no default.
 */
package com.calvevan.reading.student.entity

data class BookShelfDeleteEntity(
    var ids: MutableList<Long>
)
