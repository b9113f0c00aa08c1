/*
 * Mutable holder with a single count that starts at 0 until assigned.
 */
package com.calvevan.webframework.entity

/**
 * closeNumPage 的参数：要关闭的页面数
 */
class CloseNumPageEntity {
    var num: Int = 0
}
