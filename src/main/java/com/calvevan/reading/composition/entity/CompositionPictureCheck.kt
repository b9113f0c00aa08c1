/*
 * Immutable record of a composition: its text, grade, class, school and creator identifiers, plus
 * its attached files.
 */
package com.calvevan.reading.composition.entity

/**
 * Attached files are carried both as the EnclosureAddForm list and as the single pathStrings text.
 */
data class CompositionPictureCheck(
        val appId: Long,
        val articleType: Long,
        val classId: Long,
        val content: String,
        val createrId: Long,
        val currentAppId: Long,
        val currentUserId: Long,
        val enclosureAddFormList: List<EnclosureAddForm>,
        val grade: Long,
        val markNumber: Long,
        val pathStrings: String,
        val schoolId: Long,
        val title: String
)
