/*
 * saveText builds the content from three strings, coloring only the middle one. The confirm view
 * calls whichever listener is set at click time, so setOnSelectListener may come before or after
 * showing. Confirming does not dismiss the dialog by itself.
 */
package com.calvevan.thirdparty.view

import android.app.Dialog
import android.content.Context
import android.graphics.Color
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.widget.TextView
import com.calvevan.thirdparty.R

/**
 * 三段文字的提示框：前后两段默认颜色，中间一段蓝色；只有一个确定按钮
 */
class ThirdPartyDialog(context: Context) : Dialog(context) {

    private var listener: OnSelectListener? = null

    fun interface OnSelectListener {
        fun onSelect()
    }

    init {
        setContentView(R.layout.thirdparty_dialog_tip)
        findViewById<TextView>(R.id.tv_dialog_confirm).setOnClickListener { listener?.onSelect() }
    }

    fun saveText(defaultColorText: String, blueColorText: String, defaultLastText: String) {
        val text = SpannableStringBuilder(defaultColorText).append(blueColorText)
        // The span runs from the end of the first text to the end of the blue text and is set
        // before the last text is appended. So "ab" then "cd" colors only indices 2 to 3.
        text.setSpan(ForegroundColorSpan(Color.parseColor("#3E8BFF")), defaultColorText.length,
                text.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
        findViewById<TextView>(R.id.tv_dialog_content).text = text.append(defaultLastText)
    }

    fun setOnSelectListener(listener: OnSelectListener) {
        this.listener = listener
    }
}
