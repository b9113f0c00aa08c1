/*
 * Describes one class record with mutable properties, all defaulting to zero or null, so an
 * instance exists before any field is set.
 */
package com.calvevan.reading.student.entity

class UserClassEntity {

    var id: Long = 0
    var organizationId: Long = 0
    var name: String? = null
    var alias: String? = null
    var englishName: String? = null
    var createrId: Long = 0
    var appId: Long = 0
    var productType: Int = 0
    var termId: Long = 0
    /**
     * Kept as a single nullable String, not a list.
     */
    var grades: String? = null
    var image: String? = null
    var code: Long = 0
    var subjectId: Long = 0
    var createTime: String? = null
    var organizationName: String? = null
    var yearClass: Long = 0
    var teacherCount: Long = 0
    var studentCount: Long = 0
}
