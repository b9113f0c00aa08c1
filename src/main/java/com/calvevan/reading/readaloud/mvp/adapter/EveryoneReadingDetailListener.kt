/*
 * Callbacks for play and praise taps on reading-detail rows.
 */
package com.calvevan.reading.readaloud.mvp.adapter

/**
 * description 人人悦读详情
 */

interface EveryoneReadingDetailListener {
    fun play(position: Int, id: Long, path: String)

    fun praise(position: Int, id: Long)
}
