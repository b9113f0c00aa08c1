/*
 * Holds a name, a float and an int, all mutable in place.
 */
package com.calvevan.reading.curriculum.entity

data class CurriculumMusicSettingEntity(
    var name: String,
    var beiSu: Float,
    var time: Int
)
