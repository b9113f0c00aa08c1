/*
 * Holds the fields for creating a composition. The ids start at 0, articleType at 1, and the photo
 * list stays empty until it is set.
 */
package com.calvevan.reading.composition.entity

/**
 * 新建作文的请求：班级、学校、作者、题目、正文、文体、年级和作文照片
 */
class CompositionRequestEntity {
    var classId: Long = 0
    var schoolId: Long = 0
    var createrId: Long = 0
    var title: String = ""
    var content: String = ""
    var articleType: Int = 1
    var grade: Int = 0
    var enclosureAddFormList: List<FormList> = ArrayList()

    /**
     * 一张作文照片的地址
     */
    inner class FormList(val path: String)
}
