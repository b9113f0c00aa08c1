/*
 * Empty-state placeholder built in code. It inflates a fixed layout into itself, then fills the
 * icon, tip text, optional top margin and optional background from constructor arguments.
 * Everything is applied once in init, and nothing can be changed afterwards.
 */
package com.calvevan.common.res.view

import android.content.Context
import android.support.v4.content.ContextCompat
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.calvevan.common.res.R
import com.calvevan.common.res.utils.SizeUtil

class PublicEmptyView(
    context: Context,
    icon: Int = R.drawable.public_icon_logo,
    tips: String = "暂无数据~",
    marginTop: Float = 0f,
    backgroundColor: Int = 0
) : FrameLayout(context) {

    init {
        View.inflate(context, R.layout.public_layout_empty, this)
        val drawable = ContextCompat.getDrawable(context, icon)
        findViewById<ImageView>(R.id.public_empty_tv_image).setImageDrawable(drawable)
        // Only a positive marginTop applies. It is in dp, so 16f becomes SizeUtil.dp2px(16f)
        // pixels.
        if (marginTop > 0) {
            // These wrap_content params replace whatever layout params the layout file gave the
            // image.
            val params = LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT)
            params.setMargins(0, SizeUtil.dp2px(marginTop), 0, 0)
            findViewById<ImageView>(R.id.public_empty_tv_image).layoutParams = params
        }
        // 0 表示不设置背景色；不透明颜色为负数
        if (backgroundColor != 0) {
            findViewById<LinearLayout>(R.id.item_empty).setBackgroundColor(backgroundColor)
        }
        findViewById<TextView>(R.id.public_empty_tv_tips).text = tips
    }
}
