/*
 * Passes the chosen answer option, which may be null, to whoever implements this.
 */
package com.calvevan.academy.callback

import com.calvevan.academy.mvp.model.entity.OptionDto

interface AnswerOptionsClickCallback {
    fun answerClick(option: OptionDto?)
}
