/*
 * Runs a matching question in which the learner draws lines from top items (categories) to bottom
 * items (relates) in a Line2Line widget. initQuestionView shows an optional guide, then shuffles
 * the categories and redistributes their first relates among them before giving the list to the
 * widget. shuffleTopicsList keeps that shuffled order for the result views. answerString turns the
 * drawn lines into JSON. commitAnswer posts the answer, and on success grades it through the
 * widget and shows the learner's lines beside the correct ones; on failure it re-enables submit,
 * shows a toast, reports an event and dismisses the dialog.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import android.util.Log
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView
import com.bumptech.glide.Glide
import com.jess.arms.utils.ArmsUtils
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.DataMapper
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.academy.mvp.model.body.QuestionAnswerBody
import com.calvevan.academy.mvp.model.entity.AnswerResultEntity
import com.calvevan.academy.mvp.model.entity.CategroyDto
import com.calvevan.academy.mvp.model.entity.RelateDto
import com.calvevan.interactive.R
import com.calvevan.interactive.api.QuestionsApiService
import com.calvevan.interactive.callback.IDialogCallback
import com.calvevan.interactive.widget.line_connect.Line2Line
import com.calvevan.interactive.widget.line_connect.Result
import com.talnodex.res.util.EmptyUtil
import java.util.Collections
import org.json.JSONArray
import org.json.JSONObject

class LineQuestionDialog @JvmOverloads constructor(context: Context, dialogCallback: IDialogCallback?, val subType: Int = 1) : BasicExamQuestionsDialog(context, dialogCallback) {

    private val TAG: String = "LineQuestionDialog"

    /**
     * Holds the shuffled categories after addAllItems, so the result views after submit draw the
     * same order and pairings the learner saw.
     */
    private var shuffleTopicsList: ArrayList<CategroyDto> = ArrayList();

    override fun questionType(): Int {
        return 6
    }

    override fun questionLayoutId(): Int = R.layout.question_line_type

    override fun layoutBackgroundDrawableId(): Int = R.mipmap.question_bg_3

    override fun answerString(): String? {
        // No JSON is built until every line is drawn. The empty string returned here is what the
        // emptiness checks in commitAnswer test for.
        if (!findViewById<Line2Line>(R.id.line2Line).isAllLineComplete()) {
            ToastUtil.show(context, "还没有完成哦~")
            return ""
        }
        val lineResults = findViewById<Line2Line>(R.id.line2Line).getLineResults()
        val question = JSONObject()
        val answers = JSONArray()
        // Each drawn line becomes one item, and both ids are sent as strings. For example, a line
        // from top id 7 to bottom id 12 gives {"answer":[{"categoryId":"7","content":"12"}]}.
        for (entity: Result in lineResults) {
            val topBean = entity.topBean
            val btmBean = entity.btmBean
            val item = JSONObject()
            item.put("categoryId", topBean.id.toString())
            item.put("content", btmBean.id.toString())
            answers.put(item)
        }
        question.put("answer", answers)
        Log.d(TAG, "answerString: ${question.toString()}")
        return question.toString()
    }

    override fun initQuestionView() {
        super.initQuestionView()
        setGuideView()
        // The cast requires categoryDtos to be an ArrayList. addAllItems shuffles this same list
        // in place and replaces each category's relateDtos, so questionDetail holds the changed
        // data afterwards.
        addAllItems(questionDetail.categoryDtos as ArrayList<CategroyDto>)
    }

    private fun setGuideView() {
        findViewById<ImageView>(R.id.im_guide_know_new).setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Stores false through the same setting that getTopicLineShow reads below, then
                // hides the guide.
                DataMapper.saveTopicLineShow(false)
                findViewById<RelativeLayout>(R.id.lat_guide).visibility = View.GONE
            }
        })
        if (DataMapper.getTopicLineShow()) {
            findViewById<RelativeLayout>(R.id.lat_guide).visibility = View.VISIBLE
            // The demo image is loaded only when the guide is shown.
            Glide.with(context)
                    .load(R.mipmap.line_topic_demo)
                    .into(findViewById(R.id.im_guide_animate) as ImageView)
        } else {
            findViewById<RelativeLayout>(R.id.lat_guide).visibility = View.GONE
        }
    }

    private fun addAllItems(categroyDtos: ArrayList<CategroyDto>) {
        val relateDtoList = ArrayList<RelateDto>()
        categroyDtos.forEach {
            val relateDtos = it.relateDtos
            // Only the first relate of each category enters the pool. Any extra relates are
            // dropped, and a category with no relates adds nothing.
            if (relateDtos.isNotEmpty()) {
                relateDtoList.add(relateDtos[0])
            }
        }
        // 随机排序
        Collections.shuffle(relateDtoList)
        Collections.shuffle(categroyDtos)
        // 右侧 item随机
        var poolIndex = 0
        for (category in categroyDtos) {
            // This skip matches the one used when filling the pool, so poolIndex never passes the
            // pool size. For example, with A(r1), B(none) and C(r2, r3), the pool is [r1, r2];
            // after shuffling, A and C each get one of them and B stays empty.
            if (category.relateDtos.isEmpty()) continue
            val list: MutableList<RelateDto> = ArrayList()
            list.add(relateDtoList[poolIndex++])
            // Each category that had relates now holds exactly one, picked from the shuffled pool
            // in order.
            category.relateDtos = list // 修改随机后的topic 右侧联系
        }
        findViewById<Line2Line>(R.id.line2Line).setData(categroyDtos, subType = subType)
        // Clearing before addAll keeps only the latest shuffle if this runs again.
        shuffleTopicsList.clear()
        shuffleTopicsList.addAll(categroyDtos)
    }

    override fun commitAnswer() {
        commitTextView.isEnabled = false // 答案提交不允许重复点击
        // The analysis panel is set up before the request is sent, so it is shown whether or not
        // the request succeeds.
        val empty = StringUtil.isEmpty(questionDetail.analysis)
        findViewById<LinearLayout>(R.id.lat_line_analyse).visibility= if(empty) View.GONE else View.VISIBLE
        if(!empty){
            findViewById<TextView>(R.id.tv_line_analyse).text = questionDetail.analysis
        }
        if(EmptyUtil.isEmpty(questionDetail)) return
        val eventMap = HashMap<String,String>()
        // The event map records has_answer here, and the error branch adds correct and commit
        // before sending it through eventValue.
        eventMap["has_answer"] = (!StringUtil.isEmpty(answerString)).toString()
        val questionsCommitBody = QuestionAnswerBody(
                questionDetail.courseId, questionDetail.chapterId, questionDetail.id, answerString,
                useTime, SpUtil.getUserId())
        val requestObservable = ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(QuestionsApiService::class.java).commitQuestionAnswer(questionsCommitBody)
        HttpManager.getInstance().doHttpRequest(context, requestObservable, object : HttpOnNextListener<AnswerResultEntity>(){
            // On failure, submit is re-enabled and a toast shows the error message or a fallback
            // text. The dialog is then dismissed and the event is recorded with correct and commit
            // both set to false.
            override fun onError(e: Throwable) {
                commitTextView.isEnabled = true// 请求结束，允许重新点击提交
                ToastUtil.show(context, StringUtil.isInvalid(e.message, "出错啦~"))
                dismiss() //出错后直接取消显示
                eventMap["correct"]=false.toString()
                eventMap["commit"] = false.toString() // 提交失败
                eventValue(eventMap)
            }

            override fun onNext(t: AnswerResultEntity?) {
                commitTextView.isEnabled = true

                if (!StringUtil.isEmpty(answerString)) { // 表示已回答
                    // The grade comes from the widget's own getAllIsCorrect check of the drawn
                    // lines, not from the response entity t.
                    if (findViewById<Line2Line>(R.id.line2Line).getAllIsCorrect()) {
                        correctAnswer()
                    } else {
                        wrongAnswer()
                    }
                    commitTextView.text = "继续学习"

                    // Replaces the drawing widget with the result panel. line_yours replays the
                    // learner's line results, and line_correct draws the correct pairs. Both use
                    // shuffleTopicsList and subType so they match the layout the learner answered
                    // on.
                    findViewById<Line2Line>(R.id.line2Line).visibility = View.GONE
                    analysisLayout.visibility = View.GONE
                    findViewById<LinearLayout>(R.id.lat_line_result).visibility = View.VISIBLE
                    findViewById<Line2Line>(R.id.line_yours).isCorrectResult = false
                    findViewById<Line2Line>(R.id.line_yours).setDataAndResultStore(shuffleTopicsList, findViewById<Line2Line>(R.id.line2Line).getLineResults(), subType)
                    findViewById<Line2Line>(R.id.line_correct).isCorrectResult = true
                    findViewById<Line2Line>(R.id.line_correct).setData(shuffleTopicsList, true, subType)
                }
            }
        })
    }


}
