/*
 * Callback that receives the list position of a chosen chapter.
 */
package com.calvevan.reading.readaloud.dialog

interface ChooseAloudChapterItem {
    fun chooseItem(position: Int)
}
