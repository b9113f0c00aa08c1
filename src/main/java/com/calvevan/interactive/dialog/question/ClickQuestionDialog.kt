/*
 * Runs a question in which the user taps options from a grid. On submit it checks the number of
 * picks, scores the answer and swaps the option grid for a result panel. subType 7 builds a
 * single-select adapter, where a tap submits at once. subType 8 needs at least two picks. After a
 * submit the commit button reads "继续学习", and pressing it again dismisses the dialog and resumes
 * the video. A timeout sets isTimeOut, so an incomplete answer dismisses the dialog instead of
 * showing a prompt.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import android.support.v4.content.res.ResourcesCompat
import android.support.v7.widget.GridLayoutManager
import android.support.v7.widget.RecyclerView
import android.util.Log
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.academy.mvp.model.entity.OptionDto
import com.calvevan.interactive.R
import com.calvevan.interactive.callback.IDialogCallback

class ClickQuestionDialog @JvmOverloads constructor(context: Context, dialogCallback: IDialogCallback?, val subType: Int = 7) : BasicExamQuestionsDialog(context, dialogCallback) {

    private val TAG = "ClickQuestionDialog"
    private var clickAdapter: ClickAdapter? = null
    /**
     * Set only by onTimeOutCommitAnswer.
     */
    private var isTimeOut = false

    override fun questionLayoutId(): Int {
        return R.layout.recyclerview
    }

    override fun answerString(): String {
        // clickAdapter is created by setAdapter during initQuestionView, which must run before
        // this call.
        return clickAdapter!!.getResults()
    }

    override fun onClickSubmitCommit() {
        // The button text serves as the state. Once commitAnswer has set it, pressing the button
        // closes the dialog instead of submitting again.
        if (commitTextView.text.toString() == "继续学习") {
            dismissAndResumeVideo()
        } else {
            answerString = answerString() //格式 1,2,3 逗号分隔开
            commitAnswer()
        }
    }

    override fun commitAnswer() {

        // With one pick under subType 8, the user gets a prompt. On timeout the dialog is
        // dismissed without scoring.
        if (subType == 8 && 2 > clickAdapter!!.selectCount()) {
            if (!isTimeOut) {
                ToastUtil.show(context, "至少要选择两个选项哦~")
            } else {
                dismissAndResumeVideo()
            }
            return
        }
        // subType 7 needs at least one pick.
        if (subType == 7 && 0 == clickAdapter!!.selectCount()) {
            if (!isTimeOut) {
                ToastUtil.show(context, "还没有完成哦~")
            } else {
                dismissAndResumeVideo()
            }
            return
        }
        Log.d(TAG, "commitAnswer checkAnswer->$checkAnswer, items is all correct->${clickAdapter!!.isAllCorrect()}")
        // Reached only after the count checks pass, so the early returns above leave the countdown
        // running.
        stopCountdown()
        // 点击: 正确选项全部选中且未选错误选项才算正确
        val isCorrect = if (checkAnswer) {
            clickAdapter!!.isAllCorrect()
        } else {
            true
        }

        if (isCorrect) {
            correctAnswer()
        } else {
            wrongAnswer()
        }

        // Hides the option grid and shows the result panel in its place.
        viewStubClick.visibility = View.GONE

        val latClickAnswer: LinearLayout = findViewById(R.id.lat_click_answer)
        latClickAnswer.visibility = View.VISIBLE

        commitTextView!!.isEnabled = true
        commitTextView!!.text = "继续学习"

        // 初始化结果
        addAnswerNotes(answerString(), clickAdapter!!.isAllCorrect())
        // 解析
        val isNoAnalysis = StringUtil.isEmpty(questionDetail!!.analysis)
        // The analysis section appears only when the question has non-empty analysis text.
        val latClickAnalyse: LinearLayout = findViewById(R.id.lat_click_analyse)
        latClickAnalyse.visibility = if (isNoAnalysis) View.GONE else View.VISIBLE
        if (!isNoAnalysis) {
            val tvClickAnalyse: TextView = findViewById(R.id.tv_click_analyse)
            tvClickAnalyse.text = questionDetail!!.analysis
        }

        setResultsAdapter(checkAnswer)
    }

    private fun setResultsAdapter(checkAnswer: Boolean) {
        // Builds a four-column "yours" grid from the picked options. When checkAnswer is on, it
        // also builds a grid of the options with correctFlag 1.
        val yoursData: MutableList<OptionDto?> = ArrayList()
        yoursData.addAll(clickAdapter!!.data.filter { it.isSelected })
        val yourAdapter = ClickAnswerAdapter(R.layout.item_click_results, yoursData, checkAnswer)
        val rvClickYours : RecyclerView = findViewById(R.id.rv_click_yours)
        rvClickYours.layoutManager = GridLayoutManager(rvClickYours.context, 4)
        rvClickYours.adapter = yourAdapter

        if (!checkAnswer) {
            val tvClickRealStr : TextView = findViewById(R.id.tv_click_real_str)
            tvClickRealStr.visibility = View.GONE
            val rvClickCorrect: RecyclerView = findViewById(R.id.rv_click_correct)
            rvClickCorrect.visibility = View.GONE
        } else {
            val tvClickRealStr : TextView = findViewById(R.id.tv_click_real_str)
            tvClickRealStr.visibility = View.VISIBLE
            val rvClickCorrect: RecyclerView = findViewById(R.id.rv_click_correct)
            rvClickCorrect.visibility = View.VISIBLE
            val correctData: MutableList<OptionDto?> = ArrayList()
            correctData.addAll(clickAdapter!!.data.filter { it.correctFlag == 1 })
            // Built with checkAnswer false, so no correct option shows a wrong marker.
            val correctAdapter = ClickAnswerAdapter(R.layout.item_click_results, correctData, checkAnswer=false)
            val rvClickCorrect2: RecyclerView = findViewById(R.id.rv_click_correct)
            rvClickCorrect2.layoutManager = GridLayoutManager(rvClickCorrect2.context, 4)
            rvClickCorrect2.adapter = correctAdapter
        }
    }

    override fun onTimeOutCommitAnswer() {
        isTimeOut = true
        commitAnswer()
    }

    override fun initQuestionView() {
        super.initQuestionView()
        setAdapter()
    }

    private fun setAdapter() {
        // Skips the build if the adapter already exists, so running initQuestionView again does
        // not replace the selections.
        if (null == clickAdapter) {

            // optionDtos must be non-null and castable to a mutable list, or this line throws.
            val initData = questionDetail!!.optionDtos as MutableList<OptionDto>
            val clickAdapter = ClickAdapter(getLayoutIdByDataSize(initData), initData, subType == 7)
            clickAdapter.onItemClickListener = object : BaseQuickAdapter.OnItemClickListener {
                override fun onItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int) {
                    // Uses the field, which is assigned below before any click can arrive.
                    this@ClickQuestionDialog.clickAdapter!!.onItemSelect(position)
                    // In single-select mode a tap submits at once.
                    if (this@ClickQuestionDialog.clickAdapter!!.isSingleSelect) {
                        stopCountdown()
                        commitAnswer()
                    }
                }
            }
            this.clickAdapter = clickAdapter

            val rvClick: RecyclerView = findViewById(R.id.rv_click)
            // getSpanSizeByData reads the field, so the field must be assigned first.
            rvClick.layoutManager = GridLayoutManager(rvClick.context, getSpanSizeByData())
            rvClick.adapter = clickAdapter

            if (this.clickAdapter!!.isSingleSelect) {
                commitTextView!!.background = ResourcesCompat.getDrawable(context.resources, R.drawable.single_click_commit_bg, null)
            }

        }
    }

    /**
     * Item layout depends on the option count. For example, 5 options use item_click_06, and null
     * or more than 8 options use item_click_08.
     */
    private fun getLayoutIdByDataSize(initData: List<OptionDto?>?): Int {
        if (null == initData) {
            return R.layout.item_click_08
        }

        return when (initData.size) {
            1, 2 -> R.layout.item_click_02
            3 -> R.layout.item_click_03
            4 -> R.layout.item_click_04
            5, 6 -> R.layout.item_click_06
            7, 8 -> R.layout.item_click_08
            else -> R.layout.item_click_08
        }
    }

    /**
     * Column count: 5 options give 3 columns in two rows, 8 give 4, and 0 or more than 8 give 5.
     */
    private fun getSpanSizeByData(): Int {
        return when (clickAdapter!!.data.size) {
            4, 2 -> 2
            3, 6, 5 -> 3
            1 -> 1
            8, 7 -> 4
            else -> 5
        }
    }

    private fun initData(): MutableList<OptionDto?> {
        val list: MutableList<OptionDto?> = mutableListOf()
        for (i in 0..7) {
            list.add(OptionDto(1, 1, "", 12, false, i.toLong(), "",
                    "https://img02.sogoucdn.com/app/a/07/1a10ba55512b8a057c2cf218cf123c69", 1, "", false))
        }

        return list
    }

    /**
     * Returns 7 whatever the subType is.
     */
    override fun questionType(): Int {
        return 7
    }
}
