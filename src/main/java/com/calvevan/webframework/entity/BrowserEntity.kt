/*
 * Mutable holder with one nullable url, which is null until assigned.
 */
package com.calvevan.webframework.entity

/**
 * openBrowser 的参数：用系统浏览器打开的地址
 */
class BrowserEntity {
    var url: String? = null
}
