/*
 * Ids are nullable and default to 0, but type is non-null and defaults to 5.
 */
package com.calvevan.reading.teacher.entity

data class PriseEntity(
    var id: Long? = 0,
    var userId: Long? = 0,
    var type: Int = 5
)
