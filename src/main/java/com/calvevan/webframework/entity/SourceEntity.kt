package com.calvevan.webframework.entity

/**
 * openSource 的参数：type 含 pdf 时用 PDF 页打开 data，否则当网页打开；event 在页面关闭时发回
 */
class SourceEntity {
    var type: String? = null
    var data: String? = null
    var event: SendEventEntity? = null
}
