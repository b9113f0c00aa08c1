/*
 * Holds the reply of requestAllType as four independent lists of filter options. Each list is
 * nullable and defaults to null, so an absent list stays null rather than empty. Three item
 * classes share id, name, order, timestamps, creator, app and delete-mark fields, while
 * ReadingTermDtoListBean uses code, value and a numeric key instead. Every item has a mutable
 * isSelected flag that defaults to false.
 */
package com.calvevan.reading.teacher.entity

class AllTypeEntity{

    var bookCategoryDtoList: List<BookCategoryDtoListBean>? = null
    var diffTypeDtoList: List<DiffTypeDtoListBean>? = null
    var readingTermDtoList: List<ReadingTermDtoListBean>? = null
    var recommendTypeDtoList: List<RecommendTypeDtoListBean>? = null

    class BookCategoryDtoListBean(
        var id: Long,
        var name: String,
        var orderNo: Int = 0,
        var createTime: String? = null,
        var updateTime: String? = null,
        var appId: Long = 0,
        var createrId: Long = 0,
        var isDeleteMark: Boolean = false,
        var isSelected: Boolean = false)

    class ReadingTermDtoListBean(
        var code: String,
        var value: String,
        var key: Long = 0,
        var isSelected: Boolean = false)


    /**
     * Here name is nullable, unlike in the other classes; id and name have no defaults, so a
     * constructor call must supply both.
     */
    class RecommendTypeDtoListBean(
        var orderNo: Int = 0,
        var createTime: String? = null,
        var updateTime: String? = null,
        var createrId: Long = 0,
        var appId: Long = 0,
        var isDeleteMark: Boolean = false,
        var isSelected: Boolean = false,
        var id: Long,
        var name: String?
    )

    class DiffTypeDtoListBean(
        var orderNo: Int = 0,
        var createTime: String? = null,
        var updateTime: String? = null,
        var createrId: Long = 0,
        var appId: Long = 0,
        var isDeleteMark: Boolean = false,
        var isSelected: Boolean = false,
        var id: Long,
        var name: String
    )

}
