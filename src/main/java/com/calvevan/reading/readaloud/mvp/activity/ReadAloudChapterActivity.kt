/*
 * Shows one textbook chapter for listening and reading aloud. The static open helpers pack an
 * entry source ("from") and either a list position or a book and chapter id into the intent.
 * setupView stores that source in the shared ReadingConfig.pagerFrom and sends the extras to a
 * resolver. The resolver either picks a TeachingMaterialEntity from
 * TeachingMaterialDataMapper.readingTextList() at once or asks the presenter to load it. The
 * presenter does playback, recording and loading, and calls back through the ReadAloudChapterView
 * methods to update the title, times, play icon, text and recording panel. Lifecycle hooks and two
 * EventBus events decide whether to restart recording, pause, stop or finish.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.Manifest
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager

import com.alibaba.android.arouter.facade.annotation.Route
import com.luck.picture.lib.permissions.RxPermissions
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.common.res.utils.UPermission
import com.calvevan.lib.reading.config.ReadingConfig
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.adapter.ReadAloudRecycleAdapter
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.event.ReReadAloudEvent
import com.calvevan.reading.readaloud.mvp.base.BaseMvpActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudChapterPresenterImpl
import com.calvevan.reading.readaloud.mvp.view.ReadAloudChapterView

import kotlinx.android.synthetic.main.read_aloud_activity_read_aloud_chapter.*

import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/readaloud/ReadAloud", name = "朗读")
class ReadAloudChapterActivity : BaseMvpActivity<ReadAloudChapterView, ReadAloudChapterPresenterImpl>(), ReadAloudChapterView {
    companion object {
        //首页直接进入-朗读
        fun open(context: Context, position: Int) {
            // Uses from = 2, which setupView routes to fromHome, so the chapter is taken from the
            // local list by clickPosition.
            val bundle = Bundle()
            bundle.putInt("from", 2)
            bundle.putInt("clickPosition", position)
            start(context, bundle)
        }

        fun open(context: Context, position: Int, from: Int) {
            // The caller picks the source: 2 and 4 go to fromHome, 1 to fromH5, 3 to fromTask, and
            // any other value resolves nothing.
            val bundle = Bundle()
            bundle.putInt("from", from)
            bundle.putInt("clickPosition", position)
            start(context, bundle)
        }

        /*open from H5*/
        fun open(context: Context, bookId: Long, id: Long) {
            // Uses from = 1 (fromH5) without fromPager, so fromH5 reads the Bundle default 0 into
            // ReadingConfig.pagerFrom2.
            val bundle = Bundle()
            bundle.putInt("from", 1)
            bundle.putLong("bookId", bookId)
            bundle.putLong("id", id)
            start(context, bundle)
        }

        //arouter 网页进入朗读
        fun open(context: Context, bookId: Long, id: Long, fromPager: Int) {
            // The fromPager value ends up in ReadingConfig.pagerFrom2 through fromH5.
            val bundle = Bundle()
            bundle.putInt("from", 1)
            bundle.putInt("fromPager", fromPager)
            bundle.putLong("bookId", bookId)
            bundle.putLong("id", id)
            start(context, bundle)
        }

        fun openFrom(context: Context, bookId: Long, id: Long, from: Int) {
            // No clickPosition is put here, so a from of 2 or 4 makes fromHome read -1 and load by
            // bookId and id instead.
            val bundle = Bundle()
            bundle.putInt("from", from)
            bundle.putLong("bookId", bookId)
            bundle.putLong("id", id)
            start(context, bundle)
        }

        private fun start(context: Context, bundle: Bundle) {
            val intent = Intent(context, ReadAloudChapterActivity::class.java)
            intent.putExtras(bundle)
            context.startActivity(intent)
        }
    }

    /**
     * Index into readingTextList() for the chapter now shown.
     */
    private var currentPosition: Int = 0
    /**
     * Set at once by fromHome or later by chapterCurrentPosition; while null, setupView neither
     * sets the title nor requests chapter details.
     */
    private var teachingMaterialEntity: TeachingMaterialEntity? = null

    /**
     * Lazy, so the presenter is built on first use with this activity as its view.
     */
    override val presenter by lazy {
        ReadAloudChapterPresenterImpl(this@ReadAloudChapterActivity)
    }

    //当前是否处于播放状态
    private var playing = false
    /**
     * Set by ReReadAloudEvent and cleared by the next onResume, so it acts once.
     */
    private var isReRecode = false

    override fun getLayoutId(): Int = R.layout.read_aloud_activity_read_aloud_chapter

    override fun loadData() {
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Keeps the display on while this window is visible, during playback and recording.
        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
    }

    override fun setupView() {

        showLoading("")
        val extras = intent.extras
        if (extras != null) {
            // pagerFrom changes only when the key is present; without it, the value an earlier
            // screen left in the shared config decides the branch below.
            if (extras.containsKey("from")) {
                ReadingConfig.pagerFrom = extras.getInt("from")
            }
            // For example, open(context, 5) stores from 2 and runs fromHome with clickPosition 5.
            when (ReadingConfig.pagerFrom) {
                1 -> {
                    fromH5(extras)
                }
                2 -> {
                    fromHome(extras)
                }
                3 -> {
                    fromTask(extras)
                }
                4 -> {
                    fromHome(extras)
                }
                else -> {

                }
            }
        }
        read_aloud_rv_chapter_content.setLayoutManager(LinearLayoutManager(activity))
        read_aloud_rv_chapter_content.setAdapter(ReadAloudRecycleAdapter::class.java)
        iv_back.setOnClickListener {
            presenter.back(activity)
        }
        // 未播放时拦截进度条的触摸
        read_aloud_seek_play_progress.setOnTouchListener { _, _ ->
            !playing
        }
        read_aloud_iv_play.setOnClickListener {
            // Passes the current state so the presenter can choose between pausing and starting
            // playback.
            presenter.playChapter(playing)
        }
        read_aloud_iv_reading.setOnClickListener {
            // Recording needs RECORD_AUDIO; when it is already granted, the presenter's VIP check
            // runs at once with no request.
            if (ContextCompat.checkSelfPermission(this@ReadAloudChapterActivity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                presenter.judgeIsHeVip(activity)
            } else {
                RxPermissions(this).requestEach(Manifest.permission.RECORD_AUDIO)
                        .subscribe { permission ->
                            when {
                                permission.granted -> {
                                    presenter.judgeIsHeVip(activity)
                                }
                                // Denied, but the system may ask again, so only a toast is shown.
                                permission.shouldShowRequestPermissionRationale -> {
                                    ToastUtil.show(activity, "缺少录音权限，功能不可用")
                                }
                                else -> {
                                    ToastUtil.show(activity, "缺少录音权限，功能不可用，请开启权限")
                                    UPermission.gotoPermission(this)//前往应用设置页面
                                }
                            }
                        }
            }
        }
        read_aloud_iv_state_read_course.setOnClickListener {
            presenter.startAloudReviews(activity)
        }

        // Runs only when fromHome has already picked an entity; the loading paths reach
        // chapterDetail through chapterCurrentPosition instead.
        teachingMaterialEntity?.apply {
            tv_title.text = title
            presenter.chapterDetail(activity, id)
        }
    }

    private fun fromHome(extras: Bundle) {
        //首页直接进入
        currentPosition = extras.getInt("clickPosition", -1)
        if (currentPosition != -1) {
            // Positions past the end use the last item; for example, with 3 items, position 7
            // gives index 2.
            teachingMaterialEntity = if (currentPosition < TeachingMaterialDataMapper.readingTextList().size) {
                TeachingMaterialDataMapper.readingTextList()[currentPosition]//读课文
            } else {
                TeachingMaterialDataMapper.readingTextList()[TeachingMaterialDataMapper.readingTextList().size - 1]//读课文
            }
        } else {
            //arouter 网页进入朗读
            val bookId = extras.getLong("bookId", -1L)
            val id = extras.getLong("id", -1L)
            presenter.getTeachingMaterialList(activity, bookId, id)
        }
    }

    private fun fromH5(extras: Bundle) {
        //arouter 网页进入朗读
        val bookId = extras.getLong("bookId", -1L)
        val id = extras.getLong("id", -1L)

        // Missing fromPager reads as 0.
        ReadingConfig.pagerFrom2 = extras.getInt("fromPager")
        presenter.getTeachingMaterialList(activity, bookId, id)
    }

    private fun fromTask(extras: Bundle) {
        //任务点进入朗读
        val readingTaskId = extras.getLong("readingTaskId", -1L)
        val minScore = extras.getInt("minScore", -1)
        val textId = extras.getLong("textId", -1L)
        val textName = extras.getString("textName", "")

        presenter.startFromTask(activity, readingTaskId, minScore, textId, textName)
    }

    override fun onResume() {
        super.onResume()
        // After ReReadAloudEvent, coming back restarts recording instead of setting up the voice
        // manager again.
        if (isReRecode) {
            isReRecode = false
            presenter.startReadAloud(activity)
        } else {
            // The seek bar is passed so the presenter can drive and read playback progress.
            presenter.initVoiceManager(activity, read_aloud_seek_play_progress)
        }
    }

    override fun onPause() {
        super.onPause()
        // Lets the presenter pause playback or recording while the screen is hidden.
        presenter.pauseActivity()
    }

    /**
     * Called once the presenter has found the chapter; the entity is looked up directly at this
     * index and its details are requested.
     */
    override fun chapterCurrentPosition(position: Int) {
        currentPosition = position
        teachingMaterialEntity = TeachingMaterialDataMapper.readingTextList()[currentPosition]//读课文
        presenter.chapterDetail(activity, teachingMaterialEntity!!.id)
    }


    override fun onBackPressed() {
        presenter.back(activity)
    }

    override fun chapterTitle(title: String) {
        // The title is kept on the shared mapper as well as shown here.
        TeachingMaterialDataMapper.chapterTitle = title
        tv_title.text = title
    }

    override fun chapterPlayTime(time: String) {
        read_aloud_tv_chapter_play_time.text = time
    }

    override fun chapterTotalTime(time: String) {
        read_aloud_tv_chapter_total_time.text = time
    }

    override fun chapterPlayState(playing: Boolean) {
        // Keeps the flag that the seek-bar touch listener and the play button read in step with
        // the presenter.
        this.playing = playing
        read_aloud_iv_play.setImageDrawable(ContextCompat.getDrawable(activity, if (playing) {
            R.drawable.ic_read_aloud_hear_pause
        } else {
            R.drawable.ic_read_aloud_hear_play
        }))
    }

    override fun showChapterContent(chapterContent: ArrayList<String>) {
        read_aloud_rv_chapter_content.setData(chapterContent)
        // The scroll to the top is delayed 100 ms so that it comes after the new data has been
        // laid out.
        read_aloud_rv_chapter_content.postDelayed({
            read_aloud_rv_chapter_content.rvRecycler.scrollToPosition(0)
        }, 100)
    }

    override fun showReadAloudView(show: Boolean) {
        // show = true means recording mode: the playback panel hides, the recording panel shows
        // and the label reads "点击结束".
        read_aloud_bottom_include_play_course.visibility = if (show) {
            View.GONE
        } else {
            View.VISIBLE
        }
        read_aloud_bottom_include_read_course.visibility = if (show) {
            View.VISIBLE
        } else {
            View.GONE
        }
        read_aloud_tv_read_state.text = if (show) {
            "点击结束"
        } else {
            "点击开始"
        }
    }

    override fun changeVolumeBackground(drawableId: Int) {
        read_aloud_iv_state_read_course.setImageDrawable(ContextCompat.getDrawable(activity, drawableId))
    }

    override fun readAloudCountTime(time: Int) {
        // -1 hides the countdown; for example, 5 shows "录制即将结束 5 ".
        read_aloud_tv_aloud_count_time.visibility = if (time == -1) {
            View.INVISIBLE
        } else {
            View.VISIBLE
        }
        read_aloud_tv_aloud_count_time.text = "录制即将结束 %d ".format(time)
    }

    override fun canStopReadAloud(isCan: Boolean) {
        read_aloud_iv_state_read_course.isEnabled = isCan
    }

    override fun hidePlayView() {
        read_aloud_ll_chapter_play_time.visibility = View.GONE
        read_aloud_iv_play.visibility = View.GONE
        read_aloud_tv_play_tips.visibility = View.GONE
    }

    override fun onDestroy() {
        // Any open dialog is closed and playback is stopped before the base class tears down.
        NewDialogUtil.dismissDialog()
        presenter.stopChapter()
        super.onDestroy()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: PublishReadAloudEvent) {
        finishActivity()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun readAloudPublish(event: ReReadAloudEvent) {
        // Only marks the state; the actual re-recording starts in onResume.
        isReRecode = true
    }
}
