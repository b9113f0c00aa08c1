/*
 * Holds banner record fields as mutable strings that default to empty, allowing construction with
 * no arguments.
 */
package com.calvevan.reading.student.entity

/**
 * Equality and copy cover every field, timestamps included.
 */
data class BannerEntity(
    var id: String = "",
    var appId: String = "",
    var createrId: String = "",
    var createTime: String = "",
    var updateTime: String = "",
    var deleteMark: String = "",
    var title: String = "",
    var imagePath: String = "",
    var content: String = "",
    var provinceCode: String = "",
    var schoolId: String = "",
    var scopeType: String = "",
    var status: String = "",
    var orderNo: String = "",
    var operatorId: String = "",
    var imageUrl: String = ""
) {
}
