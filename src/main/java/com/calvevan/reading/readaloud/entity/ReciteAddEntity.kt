/*
 * Carries a recitation's fields as mutable properties, so callers can create it and assign values
 * afterwards.
 */
package com.calvevan.reading.readaloud.entity

/**
 * With no arguments, type and showType start at 1 and every other field starts at zero or an empty
 * string.
 */
data class ReciteAddEntity (
        var type: Int = 1,
        var showType: Int = 1,
        var roleId: Int = 0 ,
        var recitePath: String = "",
        var useTime: Int = 0 ,
        var title: String = "",
        var createrId: Long = 0 ,
        var contentId: Long = 0 ,
        var schoolId: String = "",
        var score: Int = 0 ,
        var integrityScore: Int = 0 ,
        var fluencyScore: Int = 0 ,
        var phoneScore: Int = 0 ,
        var toneScore: Int = 0 ,
        var readId: Long = 0 ,
        var activityId: Long = 0,
        var evaluateDetailInfo: String = ""
)
