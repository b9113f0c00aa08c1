/*
 * Holds one book filter option: its title, its checked state, and optional term, category and
 * difficulty ids.
 */
package com.calvevan.reading.teacher.entity

/**
 * 书籍筛选实体类
 */

data class BookTypeEntity(
    var title: String,
    var isChecked: Boolean,
    var termCode: String = "",//学期编码
    var bookCategoryId: Long = 0,
    var diffTypeId: Long = 0
) {
    /**
     * Filter kind codes, numbered 1 through 5.
     */
    companion object {
        var TYPE_CLASS = 1
        var TYPE_CATEGORY = 2
        var TYPE_DIFF = 3
        var TYPE_REVIEWS = 4
        var TYPE_NEW_ONE = 5
    }
}
