/*
 * Mutable book card: image URL, title, description, suitable class and optional type list.
 */
package com.calvevan.reading.teacher.entity

data class GoodBookEntity(
    var bookImgUrl: String,
    var bookTitle: String,
    var bookDesc: String,
    var bookSuitClass: String,
    var bookType: MutableList<String>?
)
