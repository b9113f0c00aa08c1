/*
 * Shows a true/false question inside the exam dialog provided by BasicExamQuestionsDialog.
 * initQuestionView gives both option views one shared click callback and fills them from
 * questionDetail. A click stores the chosen option in selectOption and highlights a view by the
 * option's key. commitAnswer then reads selectOption, locks both views, grades the choice by its
 * correctFlag and passes the chosen and correct option texts to toAnalysisView.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import com.project.common.utils.ToastUtil
import com.calvevan.academy.callback.AnswerOptionsClickCallback
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.interactive.R
import com.calvevan.interactive.callback.IDialogCallback
import com.calvevan.interactive.widget.QuestionOptionsView
import com.talnodex.res.util.EmptyUtil

class DecideQuestionDialog constructor(superContext: Context, dialogCallback: IDialogCallback) : BasicExamQuestionsDialog(superContext, dialogCallback) {

    /**
     * Set only by the click callback. While it is null, answerString shows a toast and returns an
     * empty string, and commitAnswer does nothing.
     */
    private var selectOption: OptionDto? = null

    override fun questionType(): Int {
        return 3
    }

    override fun questionLayoutId(): Int {
        return R.layout.layout_question_decide
    }

    override fun initQuestionView() {
        super.initQuestionView()

        findViewById<QuestionOptionsView>(R.id.question_answer_option_a)
                .callback = optionClickCallback
        findViewById<QuestionOptionsView>(R.id.question_answer_option_b)
                .callback = optionClickCallback

        questionDetail?.let {
            if (EmptyUtil.isNotEmpty(it.optionDtos) && it.optionDtos.isNotEmpty()) {
                // The views are filled only when there are exactly two options. With any other
                // count they keep whatever the layout shows.
                val certainSize = it.optionDtos.size == 2
                if (certainSize) {
                    val aOption = it.optionDtos[0]
                    val bOption = it.optionDtos[1]
                    findViewById<QuestionOptionsView>(R.id.question_answer_option_a)
                            .setOptionData(aOption, false)
                    findViewById<QuestionOptionsView>(R.id.question_answer_option_b)
                            .setOptionData(bOption, false)
                }
            }
        }
    }

    private val optionClickCallback: AnswerOptionsClickCallback = object : AnswerOptionsClickCallback {
        override fun answerClick(selectAnswerOptionDto: OptionDto?) {
            selectOption = selectAnswerOptionDto
            if (EmptyUtil.isEmpty(selectOption)) return
            // Highlighting goes by optionKey, not by list position. Key "T" marks view a and "F"
            // marks view b; any other key leaves both unselected.
            findViewById<QuestionOptionsView>(R.id.question_answer_option_a).selected(selectOption!!.optionKey == "T")
            findViewById<QuestionOptionsView>(R.id.question_answer_option_b).selected(selectOption!!.optionKey == "F")
        }
    };

    override fun answerString(): String {
        if (EmptyUtil.isEmpty(selectOption)) {
            ToastUtil.show(context, "请选择一个正确答案哦~")
            return ""
        }
        return "answer"
    }

    override fun commitAnswer() {
        selectOption?.let {
            findViewById<QuestionOptionsView>(R.id.question_answer_option_a).isEnabled = false
            findViewById<QuestionOptionsView>(R.id.question_answer_option_b).isEnabled = false

            val correctOption: Boolean = selectOption!!.correctFlag == 1
            // When checkAnswer is false, every choice goes to correctAnswer whatever its
            // correctFlag is.
            if (correctOption || !checkAnswer) { //回答正确
                correctAnswer()
            } else {
                wrongAnswer()
            }

            //正确答案解析
            val correctAnswerSb = StringBuilder()
            // Every flagged option is joined. For example, if options X and Y both have
            // correctFlag 1, the builder holds " X, Y,", which becomes "X, Y" after removeSuffix
            // and trim.
            questionDetail.optionDtos.forEach {
                if (it.correctFlag == 1) {
                    correctAnswerSb.append(" ")
                            .append(it.optionVal).append(",")
                }
            }
            val correctAnswer: String = correctAnswerSb.toString().removeSuffix(",").trim()

            // Here `it` is the selected option from the outer let; the forEach's `it` is out of
            // scope at this point.
            toAnalysisView(it.optionVal, correctAnswer, correctOption)
        }
    }
}
