/*
 * Mutable holder. Both fields start as null until they are assigned.
 */
package com.calvevan.webframework.entity

/**
 * openVideo 的参数：视频地址和标题
 */
class OpenVideoEntity {
    var url: String? = null
    var title: String? = null
}
