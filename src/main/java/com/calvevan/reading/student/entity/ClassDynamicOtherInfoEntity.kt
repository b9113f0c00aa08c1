/*
 * Mutable holder for one class item's fields, each defaulting to zero or an empty string, so it
 * can be built without arguments.
 */
package com.calvevan.reading.student.entity

class ClassDynamicOtherInfoEntity{

    var bookId: Long = 0
    var contentId:Long = 0
    var likeCount: Int = 0
    var score: Int = 0
    var starCount: Int = 0
    var thisDay: Int = 0
    var title: String = ""

    var bookName: String = ""
    var content: String = ""
    var coverUrl: String = ""
    var author: String = ""
    var path: String = ""
    var textName: String = ""
}
