/*
 * A FrameLayout that only inflates reading_layout_footer into itself when it is built.
 */
package com.calvevan.lib.reading.view

import android.content.Context
import android.view.View
import android.widget.FrameLayout

import com.calvevan.lib.reading.R

class ExcellentFooterView(context: Context) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.reading_layout_footer, this)
    }
}
