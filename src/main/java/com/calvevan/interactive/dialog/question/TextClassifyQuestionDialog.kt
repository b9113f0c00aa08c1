/*
 * Reuses ClassifyQuestionDialog unchanged except for reporting 5, the type the factory maps to
 * this class.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context

import com.calvevan.interactive.callback.IDialogCallback

/**
 * 文字分类
 */
class TextClassifyQuestionDialog(superContext: Context, dialogCallback: IDialogCallback)
    : ClassifyQuestionDialog(superContext, dialogCallback) {

    override fun questionType(): Int {
        return 5
    }
}
