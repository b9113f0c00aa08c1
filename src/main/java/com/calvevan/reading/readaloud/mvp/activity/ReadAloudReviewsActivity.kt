/*
 * Shows the scores of one read-aloud attempt and the chapter text, with each low-scoring character
 * marked as a tappable span. Callers go through the companion's open(), which puts the entity and
 * the hide-bottom flag into a shared Bundle and starts the activity. setupView reads them back,
 * fills the three score bars, decides whether publishing is allowed and builds one TextView per
 * chapter paragraph. Building the spans walks ReadAloudUtil's reviews word list with a running
 * start index kept on ReadAloudUtil.instances, which onDestroy sets back to 0. Re-read and publish
 * events from EventBus close the screen.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.method.LinkMovementMethod
import android.view.Gravity
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.TextView

import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.event.ReReadAloudEvent
import com.calvevan.reading.readaloud.mvp.base.BaseMvpActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudReviewsPresenterImpl
import com.calvevan.reading.readaloud.mvp.view.ReadAloudReviewsView
import com.calvevan.reading.readaloud.utils.ReadAloudUtil
import com.calvevan.webframework.agentweb.LogUtils
import com.project.common.utils.StringUtil

import kotlinx.android.synthetic.main.read_aloud_activity_aloud_reviews.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class ReadAloudReviewsActivity : BaseMvpActivity<ReadAloudReviewsView, ReadAloudReviewsPresenterImpl>(), ReadAloudReviewsView {
    override fun loadData() {

    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)

    }

    override fun getLayoutId() = R.layout.read_aloud_activity_aloud_reviews

    override val presenter by lazy {
        ReadAloudReviewsPresenterImpl(this)
    }

    override fun setupView() {
        super.setupView()
        iv_back.setOnClickListener {
            // In review-only mode (bottom bar hidden), back finishes normally; otherwise the
            // presenter decides what back does, the same rule as onBackPressed.
            if (isHideBottom) {
                super.onBackPressed()
            } else {
                presenter.back(activity)
            }

        }

        read_aloud_tv_reviews_wrong_word.setOnClickListener {
            // The wrong-word dialog opens only when the shared wrong-word list has at least one
            // entry; otherwise a toast is shown.
            if (ReadAloudUtil.instances.wrongWordList.size >= 1) {
                presenter.startReviewsWrongWordDialog(activity)
            } else {
                showToast("无错读漏读")
            }
        }

        // Without extras, entity stays null, the score views are left untouched and canPublish
        // keeps its default of true.
        if (intent.extras != null) {
            entity = intent.extras!!.getParcelable("entity")
            isHideBottom = intent.extras!!.getBoolean("isHideBottom")
        }

        entity?.run {
            read_aloud_reviews_tv_overall.text = String.format(" %d ", overall)
            // For example, overall 75 with taskMinScore 80 gives false, so the Next button shows
            // the presenter's notice instead of opening the publish screen.
            canPublish = overall >= taskMinScore

            read_aloud_reviews_vpb_phn_score.setTestScoreValue(phn)
            read_aloud_reviews_vpb_phn_score.setProgressIndex(phn)
            read_aloud_reviews_vpb_tone_score.setTestScoreValue(tone)
            read_aloud_reviews_vpb_tone_score.setProgressIndex(tone)
            read_aloud_reviews_vpb_fluency_score.setTestScoreValue(fluencyOverall)
            read_aloud_reviews_vpb_fluency_score.setProgressIndex(fluencyOverall)
        }

        // The span's sequential wrongWordPosition is handed to the presenter so the dialog opens
        // at that wrong word.
        addContentView(object : TextViewSpanClickCallback {
            override fun textClick(interior: String, position: Int) {
                presenter.startReviewsWrongWordDialog(activity, position)
            }

        })


        read_aloud_reviews_bt_re_recode.setOnClickListener {
            presenter.reRecode(activity)

        }

        read_aloud_reviews_bt_next.setOnClickListener {
            if (canPublish) {
                ReadAloudPublishActivity.open(activity, this@ReadAloudReviewsActivity.entity)
            } else {
                presenter.notPublishRecode(activity,
                        "低于${entity?.taskMinScore}分, 不可提交任务")
            }
        }
        if (isHideBottom) {
            layout_bottom.visibility = View.GONE
        }
    }

    override fun onBackPressed() {
        if (isHideBottom) {
            super.onBackPressed()
        } else {
            presenter.back(activity)
        }

    }

    /**
     * Counts spans across all paragraphs, so the marked characters are numbered 0, 1, 2… in
     * reading order for this activity instance.
     */
    private var wrongWordPosition = 0
    private fun addContentView(clickCallback: TextViewSpanClickCallback) {

        for (item in TeachingMaterialDataMapper.chapterContentList2) {
            val textView = TextView(activity)
            textView.gravity = Gravity.CENTER
            textView.setTextColor(Color.parseColor("#656565"))
            textView.textSize = 15F
            val params = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            params.gravity = Gravity.CENTER
            params.setMargins(0, 0, 0, 30)

            textView.layoutParams = params

            LogUtils.i(TAG, "item「$item」")
            val trimItem = item.trim()
            LogUtils.i(TAG, "trimItem「$trimItem」")
            // The length of this content sets how many entries of reviewsWordList this paragraph
            // consumes.
            val content = StringUtil.getChapterContent(item)
            LogUtils.i(TAG, "content「$content」")
            val firstIndex = ReadAloudUtil.instances.subWordListStartIndex
            LogUtils.i(TAG, "firstIndex = $firstIndex")
            // For example, firstIndex 10 and a content length of 6 give lastIndex 16, so this
            // paragraph uses words 10 to 15.
            val lastIndex = firstIndex + content.length
            LogUtils.i(TAG, "lastIndex = $lastIndex")

            // Stored before the checks below, so the next paragraph starts after this one even
            // when this one falls back to plain text.
            ReadAloudUtil.instances.subWordListStartIndex = lastIndex
            // Empty content uses no words, and the paragraph is shown as it is.
            if (firstIndex == lastIndex) {
                textView.text = item
            } else if (lastIndex <= ReadAloudUtil.instances.reviewsWordList.size) {
                val subWordList = ReadAloudUtil.instances.reviewsWordList.subList(firstIndex, lastIndex)
                LogUtils.i(TAG, subWordList.toString())
                val contentBuild = SpannableStringBuilder(trimItem)
                var index = 0
                // Shift between word index and character position, kept across words
                var offset = 0
                subWordList.forEach {
                    // Only words scoring below 80 get a span; the others just advance index.
                    if (it.overall < 80) {
                        if (index + offset < trimItem.length) {
                            LogUtils.i(TAG, "$index ---- ${it.chn_char}")
                            // Scans forward until the character matches the word's chn_char, and
                            // offset keeps the skipped gap for later words. For example, with
                            // trimItem "你，好" and the words 你 and 好, index 1 meets '，', so offset
                            // becomes 1 and the span starts at 2.
                            while (index + offset < trimItem.length
                                    && trimItem[index + offset].toString() != it.chn_char) {
                                offset++
                            }
                            // When no match is found, the position steps back by one so the span
                            // stays on the last character and start + 1 stays within the text.
                            if (index + offset >= trimItem.length) {
                                offset -= 1
                            }

                            val start = index + offset
                            LogUtils.i(TAG, "start ---- $start")
                            // Each span covers one character and carries the word's char joined
                            // with its tone.
                            contentBuild.setSpan(TextViewSpan(it.char + it.tone, wrongWordPosition, clickCallback), start, start + 1,
                                    Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                            wrongWordPosition++

                        }

                    }
                    // index moves on for every word, whether or not it was marked.
                    index++
                }

                textView.text = contentBuild
                // Lets the clickable spans in the text respond to taps.
                textView.movementMethod = LinkMovementMethod.getInstance()
            } else {
                textView.text = item
            }

            read_aloud_reviews_ll_chapter_content.addView(textView)
        }
    }

    private var entity: ReadAloudReviewsEntity? = null

    private var isHideBottom = false

    private var canPublish = true

    override fun onDestroy() {
        super.onDestroy()
        // Sets the shared start index back so the next review screen reads the word list from the
        // beginning.
        ReadAloudUtil.instances.subWordListStartIndex = 0
    }

    /**
     * Both events close this screen.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: ReReadAloudEvent) {
        finishActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: PublishReadAloudEvent) {
        finishActivity()
    }

    companion object {
        /**
         * One Bundle is shared by every open() call; each call overwrites the same two keys before
         * the intent copies them.
         */
        private val bundle = Bundle()

        /**
         * isHideBottom defaults to false, which keeps the bottom bar and its re-record and publish
         * buttons visible.
         */
        fun open(context: Context, entity: ReadAloudReviewsEntity, isHideBottom: Boolean = false) {
            bundle.putParcelable("entity", entity)
            bundle.putBoolean("isHideBottom", isHideBottom)

            start(context)
        }

        private fun start(context: Context) {
            val intent = Intent(context, ReadAloudReviewsActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

}
