package com.calvevan.webframework.entity

/**
 * openBook 的参数：书籍 id、格式（epub、txt ...）和文件地址
 */
class OpenBookEntity {
    var bookId: Long = 0
    var formatType: String? = null
    var bookUrl: String? = null
}
