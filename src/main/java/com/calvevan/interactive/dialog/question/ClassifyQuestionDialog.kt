/*
 * Drag-to-sort question dialog. initQuestionView creates one box per category of questionDetail
 * and one draggable view per item across all categories, and boxes and items map those views to
 * their data. Dropping an item in a box records that box's category in placed, under the item's
 * id. answerString needs every item placed and then lists each category with its placed items.
 * commitAnswer locks dragging, checks each placed category against the item's categoryId, and
 * passes both the given and the correct grouping to toAnalysisView.
 */
package com.calvevan.interactive.dialog.question

import android.content.Context
import android.graphics.Color
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.project.common.utils.ToastUtil
import com.project.common.view.image.RoundedImageView
import com.calvevan.academy.mvp.model.entity.CategroyDto
import com.calvevan.academy.mvp.model.entity.RelateDto
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.interactive.R
import com.calvevan.interactive.callback.IDialogCallback

/**
 * 分类题：把下方的每一项拖进上方它所属的分类框；文字分类与图片分类共用，图片分类（4）的项是图片和它的名字
 */
abstract class ClassifyQuestionDialog(superContext: Context, dialogCallback: IDialogCallback)
    : BasicExamQuestionsDialog(superContext, dialogCallback) {

    // 分类框及其分类
    private val boxes = LinkedHashMap<View, CategroyDto>()
    // 每一项的视图及其内容
    private val items = LinkedHashMap<View, RelateDto>()
    // 已放进分类框的项：项的 id 及其分类
    private val placed = HashMap<Long, CategroyDto>()

    private var downX = 0f
    private var downY = 0f

    override fun questionLayoutId(): Int = R.layout.question_classify

    override fun initQuestionView() {
        super.initQuestionView()
        val categoryRow = findViewById<LinearLayout>(R.id.classify_categories)
        questionDetail.categoryDtos.forEach {
            val box = View.inflate(context, R.layout.item_classify_category, null)
            box.findViewById<TextView>(R.id.classify_category_name).text = it.category
            categoryRow.addView(box, LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f))
            boxes[box] = it
        }
        // 待分类的项随机排列
        val itemRow = findViewById<ViewGroup>(R.id.classify_items)
        // Items come from all categories, so each item's correct box is known from its categoryId.
        // Shuffling keeps the on-screen order from following the categories.
        relates().shuffled().forEach {
            val item = View.inflate(context, R.layout.item_classify_item, null)
            item.findViewById<TextView>(R.id.text).text = it.content
            if (isImage()) {
                item.findViewById<View>(R.id.image).visibility = View.VISIBLE
                GlideUtil.loadImage(item.findViewById(R.id.image), it.contentUrl)
            } else {
                item.findViewById<View>(R.id.text).setBackgroundResource(R.drawable.text_bg)
            }
            item.setOnTouchListener(dragListener)
            itemRow.addView(item)
            items[item] = it
        }
    }

    private fun isImage() = questionType() == 4

    private fun relates(): List<RelateDto> = questionDetail.categoryDtos.flatMap { it.relateDtos }

    /**
     * 拖动一项，手指离开时落在哪个分类框里就放进哪个框，不在框里则回到原处
     */
    private val dragListener = View.OnTouchListener { view, event ->
        when (event.actionMasked) {
            MotionEvent.ACTION_DOWN -> {
                downX = event.x
                downY = event.y
            }
            MotionEvent.ACTION_MOVE -> {
                // event.x is in the view's own coordinates, which move with the translation, so
                // adding the delta keeps the same point under the finger. For example, after a
                // down at x 10, a move to 15 shifts the view by 5, and the next event reads 10
                // again.
                view.translationX += event.x - downX
                view.translationY += event.y - downY
            }
            MotionEvent.ACTION_UP -> drop(view, event)
            MotionEvent.ACTION_CANCEL -> {
                view.translationX = 0f
                view.translationY = 0f
            }
        }
        // Consumes every event, so the item keeps receiving the rest of the gesture after
        // ACTION_DOWN.
        true
    }

    private fun drop(view: View, event: MotionEvent) {
        val location = IntArray(2)
        view.getLocationInWindow(location)
        // The drop point in window coordinates is the view's window position, read before its
        // translation is cleared, plus the finger's offset inside the view.
        val x = location[0] + event.x
        val y = location[1] + event.y
        view.translationX = 0f
        view.translationY = 0f
        // Finds the first box whose window rectangle holds the drop point, with the left and top
        // edges inclusive and the right and bottom edges exclusive. When no box holds it, the item
        // stays in its old parent at its layout position.
        val box = boxes.keys.find {
            it.getLocationInWindow(location)
            x >= location[0] && x < location[0] + it.width && y >= location[1] && y < location[1] + it.height
        } ?: return
        (view.parent as ViewGroup).removeView(view)
        box.findViewById<LinearLayout>(R.id.classify_category_items).addView(view)
        placed[items.getValue(view).id] = boxes.getValue(box)
    }

    /**
     * 各分类及其中的项，如 "动物：猫、狗；植物：松树"
     */
    private fun classified(categoryIdOf: (RelateDto) -> Long?): String {
        // categoryIdOf decides the grouping: answerString passes the category the user chose, and
        // commitAnswer passes the correct categoryId. Items that map to no category are left out.
        return questionDetail.categoryDtos.joinToString("；") { category ->
            category.category + "：" + relates().filter { categoryIdOf(it) == category.id }.joinToString("、") { it.content }
        }
    }

    override fun answerString(): String {
        // 每一项都放进分类框才算作答
        if (placed.size < items.size) {
            ToastUtil.show(context, "还没有完成哦~")
            return ""
        }
        return classified { placed[it.id]?.id }
    }

    override fun commitAnswer() {
        // Dragging is switched off for every item. The answer is right only when each item's
        // placed category id equals its categoryId.
        var isAnswerRight = true
        items.forEach { (view, relate) ->
            view.setOnTouchListener(null)
            val correct = placed[relate.id]?.id == relate.categoryId
            isAnswerRight = isAnswerRight && correct
            if (checkAnswer) {
                markItem(view, correct)
            }
        }
        // wrongAnswer runs only when the answer is wrong and checkAnswer is set; in every other
        // case correctAnswer runs. Items are marked only when checkAnswer is set.
        if (!isAnswerRight && checkAnswer) {
            wrongAnswer()
        } else {
            correctAnswer()
        }
        toAnalysisView(answerString, classified { it.categoryId }, isAnswerRight)
    }

    /**
     * 标出一项分对或分错：对错图标，文字项换底色，图片项换边框色
     */
    private fun markItem(item: View, correct: Boolean) {
        item.findViewById<ImageView>(R.id.image_state).setImageResource(
                if (correct) R.drawable.question_icon_classify_answer_correct else R.drawable.question_icon_classify_answer_wrong)
        if (isImage()) {
            item.findViewById<RoundedImageView>(R.id.image).setBorderColor(Color.parseColor(if (correct) "#FFA70E" else "#FF0000"))
        } else {
            val text = item.findViewById<TextView>(R.id.text)
            text.setBackgroundResource(if (correct) R.drawable.text_bg else R.drawable.text_red_bg)
            text.setTextColor(Color.parseColor(if (correct) "#FF9311" else "#FFFFFF"))
        }
    }
}
