/*
 * Asks the receiver to scroll to the given list position.
 */
package com.calvevan.reading.readaloud.mvp.adapter

interface ScrollToCallback {

    fun scrollTo(position: Int)
}
