/*
 * Receives a tapped reading text with its position, plus a separate done() signal.
 */
package com.calvevan.reading.readaloud.mvp.adapter

import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

interface ReadingTextClickCallback {

    fun click(position: Int, bean: TeachingMaterialEntity)

    fun done()
}
