/*
 * Runs a multiple-choice question on top of BasicExamQuestionsDialog. Option views A–D are filled
 * from questionDetail, and each click toggles an option in selectOptionList and repaints the
 * highlights from the derived key list. commitAnswer locks the views, compares the sorted chosen
 * keys with the keys flagged correct, and passes both to toAnalysisView. At least two choices are
 * required before an answer counts.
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

/**
 * 多选题视图区域
 */
class MultiChooseQuestionDialog(superContext: Context, dialogCallback: IDialogCallback)
    : BasicExamQuestionsDialog(superContext, dialogCallback) {

    // Chosen options in click order; equality on OptionDto decides whether a click adds or removes
    // one.
    private var selectOptionList = arrayListOf<OptionDto>()
    // Keys of selectOptionList, rebuilt on every click so it never keeps a deselected key;
    // commitAnswer sorts it in place.
    private var selectOptionKeyList = arrayListOf<String>()

    override fun questionLayoutId(): Int = R.layout.layout_question_choose

    override
    fun initQuestionView() {
        super.initQuestionView()

        question_answer_option_a.callback = optionClickCallback
        question_answer_option_b.callback = optionClickCallback
        question_answer_option_c.callback = optionClickCallback
        question_answer_option_d.callback = optionClickCallback

        questionDetail?.let {
            // Option A is always filled when the list is non-empty; sizes 1–3 hide the unused
            // views with INVISIBLE, which keeps their space, and other sizes leave B–D as the
            // layout defines them.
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
            if (EmptyUtil.isEmpty(optionDto)) return
            when (selectOptionList.contains(optionDto)) {
                true -> selectOptionList.remove(optionDto)
                false -> selectOptionList.add(optionDto!!)
            }
            selectOptionKeyList.clear()
            selectOptionList.forEach {
                selectOptionKeyList.add(it.optionKey)
            }
            // Views are highlighted by key letter, not by list position, e.g. keys [C, A] light
            // views A and C.
            question_answer_option_a.selected(selectOptionKeyList.contains("A"))
            question_answer_option_b.selected(selectOptionKeyList.contains("B"))
            question_answer_option_c.selected(selectOptionKeyList.contains("C"))
            question_answer_option_d.selected(selectOptionKeyList.contains("D"))
        }
    }

    override fun answerString(): String {
        // Fewer than two choices shows a toast and yields an empty string; otherwise the fixed
        // text "answer" is returned.
        if (selectOptionList.size < 2) {
            ToastUtil.show(context,"至少要选择两个选项哦~")
            return ""
        }
        return "answer"
    }

    /**
     * 显示答案
     */
    override fun commitAnswer() {
        if (selectOptionList.size < 2) {
            ToastUtil.show(context,"至少要选择两个选项哦~")
            return
        }
        question_answer_option_a.isEnabled = false
        question_answer_option_b.isEnabled = false
        question_answer_option_c.isEnabled = false
        question_answer_option_d.isEnabled = false
        // Sorting removes click order: clicks B then A give [A, B], built as " A, B," and cut to "
        // A, B".
        selectOptionKeyList.sort()
        var yourAnswer = ""
        selectOptionKeyList.forEach {
            yourAnswer = "$yourAnswer $it,"
        }
        yourAnswer = yourAnswer.substring(0, yourAnswer.length - 1)
        var correctAnswer = ""
        // Built in the same " X," form in option-list order, so with A and B flagged it is also "
        // A, B" and the two strings match.
        questionDetail.optionDtos.forEach {
            if (it.correctFlag == 1) {
                correctAnswer = "$correctAnswer ${it.optionKey},"
            }
        }
        correctAnswer = correctAnswer.removeSuffix(",")
        val isAnswerRight = yourAnswer == correctAnswer
        // A mismatch goes through wrongAnswer() only when checkAnswer is set, while isAnswerRight
        // still reports the real result.
        if (!isAnswerRight && checkAnswer) {
            wrongAnswer()
        } else {
            correctAnswer()
        }
        toAnalysisView(yourAnswer.trim(), correctAnswer.trim(), isAnswerRight)
    }

    override fun questionType(): Int {
        return 2
    }

}
