/*
 * Wraps a single nullable toolbar block, which is null until assigned.
 */
package com.calvevan.webframework.entity

/**
 * initWebPage 的参数：页面对标题栏的配置
 */
class WebPageEntity {
    var toolbar: ToolBarEntity? = null
}
