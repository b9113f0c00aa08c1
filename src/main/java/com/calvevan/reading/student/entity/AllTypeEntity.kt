/*
 * Holds the graded-reading filter options as four nullable lists: book categories, reading terms,
 * recommendation types and difficulty types. Each element is a nested bean with an identifier,
 * display text and a mutable isSelected flag.
 */
package com.calvevan.reading.student.entity

/**
 * 分级阅读的所有分类
 */
class AllTypeEntity {
    /**
     * The lists start as null rather than empty, so readers must handle both an absent list and an
     * empty one.
     */
    var bookCategoryDtoList: MutableList<BookCategoryDtoListBean>? = null
    var readingTermDtoList: MutableList<ReadingTermDtoListBean>? = null
    var recommendTypeDtoList: MutableList<RecommendTypeDtoListBean>? = null
    var diffTypeDtoList: MutableList<DiffTypeDtoListBean>? = null

    class BookCategoryDtoListBean constructor(
            //分类ID
            var id: Long,
            //分类名称
            var name: String?
    ) {
        var appId: Long = 0
        var createTime: String? = null
        var createrId: Long = 0
        var isDeleteMark: Boolean = false
        /**
         * Defaults to false; selection is kept on the bean itself, so toggling it changes the
         * shared list element.
         */
        var isSelected: Boolean = false
        var orderNo: Int = 0
        var updateTime: String? = null
    }

    /**
     * Unlike the other three beans, this one is built from a string code and value, with a
     * separate numeric key that defaults to 0.
     */
    class ReadingTermDtoListBean constructor(
            var code: String?,
            var value: String?
    ) {
        var isSelected: Boolean = false
        var key: Long = 0
    }

    class RecommendTypeDtoListBean constructor(
            var id: Long,
            var name: String?
    ) {
        var appId: Long = 0
        var createTime: String? = null
        var createrId: Long = 0
        var isDeleteMark: Boolean = false
        var isSelected: Boolean = false
        var orderNo: Int = 0
        var updateTime: String? = null
    }

    class DiffTypeDtoListBean constructor(
            var id: Long,
            var name: String?
    ) {
        var appId: Long = 0
        var createTime: String? = null
        var createrId: Long = 0
        var isDeleteMark: Boolean = false
        var isSelected: Boolean = false
        var orderNo: Int = 0
        var updateTime: String? = null
    }
}
