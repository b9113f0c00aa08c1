package com.calvevan.interactive.widget.line_connect

/**
 * 文本数据结构
 * */
data class Text(
    val text: String,
    override val id: Long? = null,
    override val categoryId: Long? = null,
    override var isCorrect: Boolean = true
) : LineBase(id, categoryId, isCorrect)
