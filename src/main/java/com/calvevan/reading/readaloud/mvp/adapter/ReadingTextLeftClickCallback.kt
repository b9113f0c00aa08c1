/*
 * Receives the row position and label id of a tapped left-hand label.
 */
package com.calvevan.reading.readaloud.mvp.adapter

interface ReadingTextLeftClickCallback {

    fun click(position: Int, labelId: Long)
}
