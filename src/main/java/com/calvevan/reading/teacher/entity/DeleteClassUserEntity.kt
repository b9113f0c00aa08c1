/*
 * Pairs a required user id with a required class id.
 */
package com.calvevan.reading.teacher.entity

class DeleteClassUserEntity(
        val userId: Long,
        val classId: Long) {
}
