/*
 * Data class compared by its nine constructor properties, carrying two mutable Int fields beside
 * them.
 */
package com.calvevan.academy.mvp.model.entity

data class RelateDto(
    val appId: Int,
    val categoryId: Long,
    val content: String,
    val contentUrl: String,
    val createTime: String,
    val createrId: Long,
    val deleteMark: Boolean,
    val id: Long,
    val updateTime: String
) {
    /**
     * Declared in the body, so equals, hashCode and copy ignore both fields, and a copy starts
     * them at zero.
     */
    var textBackgroundId:Int = 0
    var imageBorderColor:Int = 0
}
