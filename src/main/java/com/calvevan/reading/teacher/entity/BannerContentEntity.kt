/*
 * Describes one banner's jump target: a tab, a book detail, a named object, or an external ad
 * link.
 */
package com.calvevan.reading.teacher.entity

data class BannerContentEntity(
    var type: Int = 0,// banner类型，跳转第几个tab栏目内容
    var tabIndex: Int = 0,//跳转几个tab页
    var bookCode: Long = 0,//图书唯一值，跳转到书详情
    var objectId: String = "", //在type=1的情况下，跳转目标对象ID
    var objectName: String = "",// 在type=1的情况下，跳转目标对象的名称
    var url: String = ""//外部广告
)
