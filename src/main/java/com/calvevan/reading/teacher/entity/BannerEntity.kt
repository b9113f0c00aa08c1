/*
 * Holds one banner record; every field is a String defaulting to empty, so a no-argument
 * constructor exists and fields can be set afterwards.
 */
package com.calvevan.reading.teacher.entity

/**
 * Equality covers all sixteen fields.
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
)
