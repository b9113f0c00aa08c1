/*
 * Clickable span that paints its text red and, on tap, hands its stored string and position to an
 * optional callback.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.graphics.Color
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View

class TextViewSpan(private val interior: String, private val position: Int,
                   private val clickCallback: TextViewSpanClickCallback?) : ClickableSpan() {

    override fun updateDrawState(ds: TextPaint) {
        ds.color = Color.parseColor("#EF0000")
    }

    override fun onClick(widget: View) {
        // A tap does nothing when the callback is null.
        clickCallback?.textClick(interior, position)
    }
}
