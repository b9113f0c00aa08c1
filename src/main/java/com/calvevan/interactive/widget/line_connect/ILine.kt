/*
 * Contract of four Int layout getters, top and bottom text flags, and an edit-mode flag.
 */
package com.calvevan.interactive.widget.line_connect

interface ILine {
    fun textStateLayout(): Int
    fun textLayout(): Int
    fun imageStateLayout(): Int
    fun imageLayout(): Int
    fun isTopText(): Boolean
    fun isBtmText(): Boolean
    val isEditMode: Boolean
}
