/*
 * TabEntity implements Serializable while the outer holder does not. tabs starts as null and
 * closenumpage as 0.
 */
package com.calvevan.webframework.entity

import java.io.Serializable

/**
 * openTabPage 的参数：每个 tab 一个网页
 */
class TabPageEntity {
    var tabs: ArrayList<TabEntity>? = null
    var closenumpage: Int = 0

    class TabEntity : Serializable {
        var name: String? = null
        var url: String? = null
    }
}
