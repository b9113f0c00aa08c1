/*
 * Plays one course chapter video in forced landscape full screen and reports viewing analytics.
 * initData reads the chapter and course details from the intent extras into fields and
 * courseInfoMap. It then asks the presenter for the chapter's questions and builds the player with
 * a cache proxy URL and a controller holding title, progress, prepare, gesture and error
 * components. Progress from the control view flows to the presenter, while the play and exit
 * events go through eventValue, which adds courseInfoMap and the entry time. Pause and resume
 * requests arrive as VideoEvent posts, and isPause, set by the lifecycle, keeps a resume request
 * from restarting playback while the activity is paused.
 */
package com.calvevan.interactive.mvp.activity

import android.content.pm.ActivityInfo
import android.os.Bundle
import android.view.View
import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.di.component.AppComponent
import com.project.common.utils.TimeUtil
import com.calvevan.interactive.R
import com.calvevan.interactive.basic.BasicActivity
import com.calvevan.interactive.callback.VideoListener
import com.calvevan.interactive.di.component.DaggerInteractiveVideoComponent
import com.calvevan.interactive.di.module.InteractiveVideoModule
import com.calvevan.interactive.event.VideoEvent
import com.calvevan.interactive.mvp.contract.InteractiveVideoContract
import com.calvevan.interactive.mvp.presenter.InteractiveVideoPresenter
import com.calvevan.interactive.player.cache.ProxyVideoCacheManager
import com.calvevan.interactive.player.component.ErrorView
import com.calvevan.interactive.player.component.GestureView
import com.calvevan.interactive.player.component.PrepareView
import com.calvevan.interactive.player.component.VideoTitleView
import com.calvevan.interactive.player.component.VodControlView
import com.calvevan.interactive.player.controller.AcademyVideoController
import com.talnodex.res.umeng.UMSdk
import kotlinx.android.synthetic.main.activity_interactive_video.*
import me.jessyan.autosize.internal.CancelAdapt
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@Route(path = "/interactive/video_play", name = "视频播放页")
class InteractiveVideoActivity : BasicActivity<InteractiveVideoPresenter>(),
    InteractiveVideoContract.View, CancelAdapt {

    /**
     * Read from the "id" extra; stays 0 when the extras or the key are missing.
     */
    private var chapterId: Long = 0

    private lateinit var vodControlView: VodControlView
    private var videoName: String = ""
    private var videoUrl: String = ""
    /**
     * True between onPause and onResume; while true, resume requests from the event bus are
     * ignored.
     */
    private var isPause: Boolean = false

    /**
     * Course attributes sent with the questions request and merged into every analytics event;
     * filled only in initData.
     */
    private val courseInfoMap: HashMap<String, String> = HashMap()

    /**
     * Set first thing in initData, so both the play and the exit events carry the same entry time.
     */
    private var enterTime = ""

    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerInteractiveVideoComponent.builder()
            .appComponent(appComponent)
            .interactiveVideoModule(InteractiveVideoModule(this))
            .build()
            .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.activity_interactive_video
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        //设置为横屏模式
        requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
    }

    override fun initData(savedInstanceState: Bundle?) {
        enterTime = TimeUtil.getNowTimeString()
        val bundle = intent.extras
        // With no extras, the fields keep their defaults and the map stays empty, yet the
        // questions request and player setup still run with id 0 and an empty URL.
        bundle?.let {
            chapterId = it.getLong("id")
            courseInfoMap["chapter_ids"] = "${chapterId}"

            // A missing string extra becomes the literal text "null" rather than a Kotlin null, so
            // the map never holds null values.
            videoName = it.getString("video_name", "null")
            courseInfoMap["chapter_title"] = videoName

            videoUrl = it.getString("video_url", "null")

            var courseId = it.getString("course_id", "null")
            courseInfoMap["course_id"] = courseId

            var courseName = it.getString("course_name", "null")
            courseInfoMap["course_name"] = courseName

            var courseTag = it.getString("course_tag", "null")
            courseInfoMap["course_tag"] = courseTag

            // A missing boolean extra reads as false and is stored as the string "false".
            var buyTag = it.getBoolean("buy_tag")
            courseInfoMap["buy_tag"] = buyTag.toString()

            var auditionFlag = it.getBoolean("audition_flag")
            courseInfoMap["audition_flag"] = auditionFlag.toString()
        }
        // Called after the map is filled, so the request carries the course details.
        mPresenter?.courseQuestionsList(chapterId, courseInfoMap)

        initPlayer()
    }

    override fun onStart() {
        super.onStart()
    }

    private fun initPlayer() {
        dk_video_view.addPlayerOption("enable-accurate-seek", 1L)//开启精确seek，保证拖进能看到画面
        dk_video_view.startFullScreen()

        // The player is given the proxy's URL for videoUrl rather than the raw address, so
        // playback goes through the cache.
        val proxy = ProxyVideoCacheManager.getProxy(this)
        val proxyUrl = proxy.getProxyUrl(videoUrl)
        dk_video_view.setUrl(proxyUrl)

        val controller = AcademyVideoController(myself())
        controller.setCanChangePosition(false)
        val titleView = VideoTitleView(myself())
        titleView.setTitle(videoName)
        titleView.setLeftClickCallback(object : View.OnClickListener {
            override fun onClick(v: View?) {
                onBackPressed()
            }
        })
        controller.addControlComponent(titleView)

        vodControlView = VodControlView(myself())
        // Each progress tick forwards only the position to the presenter; the duration argument is
        // dropped.
        vodControlView.setVideoListener(object : VideoListener {
            override fun progress(position: Long, duration: Long) {
                mPresenter?.playProgress(position)
            }
        })
        controller.addControlComponent(vodControlView)
        controller.addControlComponent(PrepareView(myself()))
        controller.addControlComponent(GestureView(myself()))
        controller.addControlComponent(ErrorView(myself()))
        dk_video_view.setVideoController(controller)
        dk_video_view.start()

        //事件上报
        eventValue("video_play", HashMap<String, String>())
        controller.imitateClick();
    }

    override fun onResume() {
        super.onResume()
        isPause = false
    }

    override fun onPause() {
        super.onPause()
        // Set before pausing, so a resume_video event that arrives while the activity is paused
        // does not restart playback.
        isPause = true
        dk_video_view.pause()
    }

    override fun onDestroy() {
        dk_video_view.release()
        super.onDestroy()
    }

    /**
     * Reports an exit event with the control view's total and current time, then releases the
     * player and calls killMyself instead of the default back handling.
     */
    override fun onBackPressed() {
        //事件上报
        val videoValue = HashMap<String, String>()
        videoValue["video_duration"] = vodControlView.totalTime()
        videoValue["play_position"] = vodControlView.currTime()
        eventValue("video_exit", videoValue)

        dk_video_view.pause()
        dk_video_view.release()
        killMyself()
    }

    /**
     * 事件上报
     */
    private fun eventValue(eventId: String, eventValue: HashMap<String, String>) {
        // Mutates the caller's map: course info and enter_time are added, overwriting any keys
        // with the same names, before the event is sent.
        eventValue.putAll(courseInfoMap)
        eventValue["enter_time"] = enterTime
        UMSdk.sendEvent(myself(), eventId, eventValue)
    }

    /**
     * Runs on the main thread because it drives the player view.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun videoEvent(event: VideoEvent) {
        // pause_video pauses unconditionally; resume_video resumes only when isPause is false,
        // that is after onResume, and any other type does nothing.
        when (event.eventType) {
            "pause_video" -> dk_video_view.pause()
            "resume_video" -> if (!isPause) {
                dk_video_view.resume()
            }
        }
    }

}
