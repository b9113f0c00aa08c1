/*
 * Fills the layout with a placeholder image and message, which default to the empty icon and the
 * no-data text. The position argument picks which of two layouts is inflated.
 */
package com.calvevan.reading.teacher.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.reading.teacher.R

/**
 * 空视图控件展示
 */
class EmptyView(context: Context, resourcesId: Int = R.drawable.teacher_ic_empty,
                textInfo: String = "列表没有数据~~", positon: POSITION = POSITION.CENTER) : LinearLayout(context) {

    /**
     * This is read only in init, so changing it later does not re-inflate the view.
     */
    var positon: POSITION = positon


    init {
        // Both layouts must contain iv_empty and tv_empty, or the lookups below fail.
        if (this.positon == POSITION.CENTER) {
            LayoutInflater.from(context).inflate(R.layout.teacher_layout_empty_view, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.teacher_layout_empty_view_top, this)
        }
        findViewById<ImageView>(R.id.iv_empty)!!.setImageResource(resourcesId)
        findViewById<TextView>(R.id.tv_empty).text = textInfo
    }

    enum class POSITION {
        TOP, CENTER
    }

}
