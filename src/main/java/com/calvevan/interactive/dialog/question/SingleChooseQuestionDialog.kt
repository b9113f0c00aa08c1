/*
 * Runs a single-choice question. initQuestionView fills up to four option views from
 * questionDetail, and each click replaces selectOption and moves the highlight to its key.
 * commitAnswer locks the views, grades the choice by its own correctFlag, and passes the chosen
 * key and the flagged keys to toAnalysisView.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import android.view.View

import com.project.common.utils.ToastUtil
import com.calvevan.academy.callback.AnswerOptionsClickCallback
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.interactive.R
import com.calvevan.interactive.callback.IDialogCallback
import com.talnodex.res.util.EmptyUtil
import kotlinx.android.synthetic.main.layout_question_choose.*

class SingleChooseQuestionDialog(superContext: Context, dialogCallback: IDialogCallback)
    : BasicExamQuestionsDialog(superContext, dialogCallback) {

    // The one current choice; commitAnswer does nothing while it is null.
    private var selectOption: OptionDto? = null

    override fun questionLayoutId(): Int = R.layout.layout_question_choose

    override
    fun initQuestionView() {
        super.initQuestionView()

        question_answer_option_a.callback = optionClickCallback
        question_answer_option_b.callback = optionClickCallback
        question_answer_option_c.callback = optionClickCallback
        question_answer_option_d.callback = optionClickCallback

        questionDetail?.let {
            // Same layout rule as the multiple-choice dialog: A is always filled, sizes 1–3 hide
            // the unused views with INVISIBLE, and other sizes leave B–D untouched.
            if (EmptyUtil.isNotEmpty(it.optionDtos) && it.optionDtos.isNotEmpty()) {
                question_answer_option_a.setOptionData(it.optionDtos[0])
                when (it.optionDtos.size) {
                    1 -> {
                        question_answer_option_b.visibility = View.INVISIBLE
                        question_answer_option_c.visibility = View.INVISIBLE
                        question_answer_option_d.visibility = View.INVISIBLE
                    }
                    2 -> {
                        question_answer_option_b.setOptionData(it.optionDtos[1])
                        question_answer_option_c.visibility = View.INVISIBLE
                        question_answer_option_d.visibility = View.INVISIBLE
                    }
                    3 -> {
                        question_answer_option_b.setOptionData(it.optionDtos[1])
                        question_answer_option_c.setOptionData(it.optionDtos[2])
                        question_answer_option_d.visibility = View.INVISIBLE
                    }
                    4 -> {
                        question_answer_option_b.setOptionData(it.optionDtos[1])
                        question_answer_option_c.setOptionData(it.optionDtos[2])
                        question_answer_option_d.setOptionData(it.optionDtos[3])
                    }
                }
            }
        }
    }

    private
    val optionClickCallback = object : AnswerOptionsClickCallback {
        override fun answerClick(optionDto: OptionDto?) {
            // Assigned before the empty check, so whatever the view passes replaces the earlier
            // choice even when the method then returns early.
            selectOption = optionDto
            if (EmptyUtil.isEmpty(selectOption)) return
            // Exactly one key letter can match, so selecting C clears A, B and D.
            question_answer_option_a.selected(selectOption!!.optionKey == "A")
            question_answer_option_b.selected(selectOption!!.optionKey == "B")
            question_answer_option_c.selected(selectOption!!.optionKey == "C")
            question_answer_option_d.selected(selectOption!!.optionKey == "D")
        }
    }

    override fun answerString(): String {
        // With no choice, a toast asks the user to pick one and an empty string is returned;
        // otherwise the fixed text "answer" is returned.
        if (EmptyUtil.isEmpty(selectOption)) {
            ToastUtil.show(context, "请选择一个正确答案哦~")
            return ""
        }
        return if (EmptyUtil.isEmpty(selectOption)) "" else "answer"
    }

    /**
     * 显示答案
     */
    override fun commitAnswer() {
        selectOption?.let {
            question_answer_option_a.isEnabled = false
            question_answer_option_b.isEnabled = false
            question_answer_option_c.isEnabled = false
            question_answer_option_d.isEnabled = false
            // Graded from the chosen option alone, without comparing keys.
            val isAnswerRight = it.correctFlag == 1
            // As in the multiple-choice dialog, a wrong pick goes through wrongAnswer() only when
            // checkAnswer is set.
            if (!isAnswerRight && checkAnswer) {
                wrongAnswer()
            } else {
                correctAnswer()
            }

            var correctAnswer = ""
            // Collects every flagged key; e.g. only B flagged gives " B," then " B", trimmed to
            // "B" for the analysis view.
            questionDetail.optionDtos.forEach { st ->
                if (st.correctFlag == 1) {
                    correctAnswer = "$correctAnswer ${st.optionKey},"
                }
            }
            correctAnswer = correctAnswer.removeSuffix(",")

            toAnalysisView(it.optionKey, correctAnswer.trim(), isAnswerRight)
        }

    }

    // 1 matches the factory's mapping for this class.
    override fun questionType(): Int = 1
}
