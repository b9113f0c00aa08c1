/*
 * Mutable holder with one nullable text field, which is null until assigned.
 */
package com.calvevan.webframework.entity

/**
 * showToast 的参数：提示文字
 */
class ShowToastEntity {
    var data: String? = null
}
