/*
 * Maps a numeric question type to its dialog class and returns null for any other type. subType
 * reaches only the type 6 line dialog, and types 7 and 8 share ClickQuestionDialog, which is given
 * the type itself.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context

import com.calvevan.interactive.callback.IDialogCallback

/**
 * 交互环节题目工厂
 */
object QuestionDialogFactory {

    fun createQuestionDialog(context: Context, type: Int, callback: IDialogCallback, subType: Int = -1):
            BasicExamQuestionsDialog? {
        // 按题型创建对应的题目弹窗
        return when (type) {
            1 -> SingleChooseQuestionDialog(context, callback)
            2 -> MultiChooseQuestionDialog(context, callback)
            3 -> DecideQuestionDialog(context, callback)
            4 -> ImageClassifyQuestionDialog(context, callback)
            5 -> TextClassifyQuestionDialog(context, callback)
            6 -> LineQuestionDialog(context, callback, subType)
            7, 8 -> ClickQuestionDialog(context, callback, type)
            else -> null
        }
    }
}
