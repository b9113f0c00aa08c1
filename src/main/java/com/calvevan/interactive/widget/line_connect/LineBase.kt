/*
 * Shared base of Text and Image: optional ids and a mutable correctness flag.
 */
package com.calvevan.interactive.widget.line_connect

open class LineBase(open val id: Long?
                    , open val categoryId: Long?
                    , open var isCorrect: Boolean)
