package com.calvevan.interactive.widget.line_connect

/**
 * 图片数据结构
 * */
data class Image(
    val url: String,
    override val id: Long? = null,
    override val categoryId: Long? = null,
    override var isCorrect: Boolean = true
) : LineBase(id, categoryId, isCorrect)
