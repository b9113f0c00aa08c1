/*
 * A LinearLayout placeholder for empty lists. It inflates one of two layouts depending on positon,
 * then fills the image and text from the constructor arguments. By default these are the
 * empty-list drawable and message.
 */
package com.calvevan.reading.curriculum.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvevan.curriculum.R

/**
 * @Description 课程播放 自定义空页面
 */
class EmptyView constructor(
    context: Context,
    resourcesId: Int = R.drawable.curriculum_ic_empty,
    textInfo: String = "列表没有数据~~",
    var positon: POSITION = POSITION.CENTER
) : LinearLayout(context) {

    init {
        // positon is read only here, during construction, so assigning it later does not
        // re-inflate the layout.
        if (this.positon == POSITION.CENTER) {
            LayoutInflater.from(context).inflate(R.layout.curriculum_layout_empty_view, this)
        } else {
            LayoutInflater.from(context).inflate(R.layout.curriculum_layout_empty_view_top, this)
        }
        val img = findViewById<ImageView>(R.id.iv_empty)
        // Both layouts must contain iv_empty and tv_empty; if either is missing, construction
        // fails with an exception.
        img!!.setImageResource(resourcesId)
        val text: TextView = findViewById(R.id.tv_empty)
        text.text = textInfo
    }

    enum class POSITION {
        TOP,
        CENTER
    }
}
