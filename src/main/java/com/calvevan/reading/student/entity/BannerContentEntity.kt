/*
 * Holds banner target fields as mutable properties that default to zero or empty strings.
 */
package com.calvevan.reading.student.entity

data class BannerContentEntity(
    var type: Int = 0,
    var tabIndex: Int = 0,
    var bookCode: Long = 0L,
    var objectId: String = "",
    var objectName: String = "",
    var url: String = ""
) {
}
