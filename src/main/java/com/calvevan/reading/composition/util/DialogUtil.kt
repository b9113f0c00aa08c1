/*
 * A Dialog that sets its content and window size when it is built. Any width or height of 0 or
 * below, MATCH_PARENT (-1) included, becomes WRAP_CONTENT, and a null window leaves the size as it
 * is.
 */
package com.calvevan.reading.composition.util

import android.app.Dialog
import android.content.Context
import android.view.View
import android.view.ViewGroup

/**
 * 显示 contentView 的对话框；width / height 为 0 时按内容大小
 */
class DialogUtil(context: Context, width: Int, height: Int, contentView: View, style: Int) : Dialog(context, style) {
    init {
        setContentView(contentView)
        window?.setLayout(if (width > 0) width else ViewGroup.LayoutParams.WRAP_CONTENT,
                if (height > 0) height else ViewGroup.LayoutParams.WRAP_CONTENT)
    }
}
