/*
 * Wraps a list of Long ids. The list has no default, so it must always be given.
 */
package com.calvevan.reading.teacher.entity

data class BookDeskDeleteEntity(
    var ids: List<Long>
)
