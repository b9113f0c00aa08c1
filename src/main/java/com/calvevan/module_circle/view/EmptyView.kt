/*
 * Builds a placeholder view showing an image and a message: it inflates a fixed layout into itself
 * and fills both views from constructor arguments, which default to a built-in drawable and text.
 */
package com.calvevan.module_circle.view

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.calvevan.module_circle.R

/**
文件描述：
空白页
 */
class EmptyView(context: Context, imageInfo: Int = R.drawable.student_ic_empty, textInfo: String = "暂无内容哦"): LinearLayout(context) {

    private var view: View? = null

    init {
        // Inflating with this as root attaches the layout to this LinearLayout and returns this,
        // so view refers to the EmptyView itself.
        view = LayoutInflater.from(context).inflate(R.layout.student_layout_empty, this)
        view?.findViewById<TextView>(R.id.tv_empty)?.text = textInfo
        view?.findViewById<ImageView>(R.id.iv_empty)?.setImageResource(imageInfo)

    }


    /**
     * Calling with no argument restores the default message.
     */
    fun setTipsText(textInfo: String = "暂无内容哦") {
        view?.findViewById<TextView>(R.id.tv_empty)?.text = textInfo

    }
}
