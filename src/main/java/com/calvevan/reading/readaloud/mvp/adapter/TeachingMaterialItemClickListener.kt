/*
 * Receives the position of a tapped teaching-material item.
 */
package com.calvevan.reading.readaloud.mvp.adapter

interface TeachingMaterialItemClickListener {

    fun click(position: Int)
}
