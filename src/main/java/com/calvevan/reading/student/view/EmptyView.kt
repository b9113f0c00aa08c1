/*
 * Shows a "no data" placeholder built only from code, with an image and a message. Both fall back
 * to a built-in drawable and text when the caller passes none.
 */
package com.calvevan.reading.student.view

import android.content.Context
import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvevan.reading.student.R

/**
 * 暂无数据视图
 */
class EmptyView(context: Context, imageInfo: Int = R.drawable.reading_icon_empty_logo_cry, textInfo: String = "暂无内容哦"): LinearLayout(context) {
    /**
     * Inflation attaches the layout to this LinearLayout, so the views are looked up from the
     * returned root.
     */
    init{
        val emptyView = LayoutInflater.from(context).inflate(R.layout.student_layout_empty, this)
        val emptyInfo = emptyView.findViewById<TextView>(R.id.tv_empty)
        emptyInfo.text = textInfo
        val imgEmpty = emptyView.findViewById<ImageView>(R.id.iv_empty)
        imgEmpty.setImageResource(imageInfo)
    }
}
