/*
 * Mutable holder for one key and value. Both start as null.
 */
package com.calvevan.webframework.entity

/**
 * setData 的参数：页面存到本地的键值
 */
class SetDataEntity {
    var key: String? = null
    var value: String? = null
}
