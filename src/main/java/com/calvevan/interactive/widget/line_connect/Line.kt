package com.calvevan.interactive.widget.line_connect

import android.view.View

/**
 * 连接的线
 * @param color : the color string
 * */
data class Line(
    var downX: Float,
    var downY: Float,
    var upX: Float,
    var upY: Float,
    var viewTop: View?,
    var viewBtm: View?,
    var color : String
)
