/*
 * Reuses ClassifyQuestionDialog unchanged, except that it reports question type 4.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import com.calvevan.interactive.callback.IDialogCallback

class ImageClassifyQuestionDialog(superContext: Context, dialogCallback: IDialogCallback) : ClassifyQuestionDialog(superContext, dialogCallback) {

    override fun questionType(): Int = 4;
}
