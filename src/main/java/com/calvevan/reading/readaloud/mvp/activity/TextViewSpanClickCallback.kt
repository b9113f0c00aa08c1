/*
 * Receives the string and position that a TextViewSpan carries when it is tapped.
 */
package com.calvevan.reading.readaloud.mvp.activity

interface TextViewSpanClickCallback {
    fun textClick(interior: String, position: Int)
}
