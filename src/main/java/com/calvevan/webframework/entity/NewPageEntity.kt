/*
 * The JSON key hidetoolbar maps to isHidetoolbar through Gson's SerializedName. Unset numbers and
 * flags stay 0 and false.
 */
package com.calvevan.webframework.entity

import com.google.gson.annotations.SerializedName

/**
 * openNewPage 的参数：data 为新页面地址，closenumpage 为打开后关闭的网页数
 */
class NewPageEntity {
    var data: String? = null
    @SerializedName("hidetoolbar")
    var isHidetoolbar: Boolean = false
    var closenumpage: Int = 0
}
