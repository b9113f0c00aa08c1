/*
 * Mutable data class holding a course id, the comment text and a creator id.
 */
package com.calvevan.reading.curriculum.entity

data class CurriculumAddCommentEntity(
    var courseId: Long,
    var comment: String,
    var createrId: Long
)
