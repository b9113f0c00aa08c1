/*
 * Holds book, text and count fields as mutable properties that default to zero or empty strings,
 * so an instance starts empty and is filled by assignment.
 */
package com.calvevan.reading.teacher.entity

class ClassDynamicOtherInfoEntity {
    var contentId: Long = 0
    var bookId: Long = 0
    //标题
    var title: String = ""
    var thisDay: Int = 0
    var praiseNum: Int = 0
    var commentNum: Int = 0
    var playNum: Int = 0
    var starCount: Int = 0
    var bookName: String = ""
    var content: String = ""
    var likeCount: Int = 0
    var score: Int = 0
    var coverUrl: String = ""
    var author: String = ""
    var path: String = ""
    var textName: String = ""
}
