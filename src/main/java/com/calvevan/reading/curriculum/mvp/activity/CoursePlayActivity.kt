/*
 * Runs the full-screen player for a course's audio. It reads the starting track and an optional
 * playlist from the intent, hands them to the presenter, and then acts as the presenter's view,
 * updating the title, cover, play button and progress widgets when the presenter calls back.
 * Buttons forward play, previous, next, seek, download, speed and sleep-timer choices to the
 * presenter; speed and timer picks are stored as list positions in SpUtil. Leaving by back arrow,
 * collapse or the back key goes through showFloatWindow, which needs overlay permission on API 23
 * and above, otherwise detouring through the settings screen and onActivityResult before
 * killMyself finishes. JSON events are sent to the web frame service on pause and before
 * finishing.
 */
package com.calvevan.reading.curriculum.mvp.activity

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.provider.Settings
import android.support.design.widget.BottomSheetDialog
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import com.alibaba.android.arouter.facade.annotation.Route
import com.jess.arms.base.BaseActivity
import com.jess.arms.di.component.AppComponent
import com.jess.arms.utils.ArmsUtils
import com.jess.arms.utils.LogUtils
import com.lzx.starrysky.model.SongInfo
import com.project.common.api.Api
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.entity.CurriculumEventMusicList
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.common.res.view.CircleImageView
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.activity.CurriculumSelectLeaveActivity
import com.calvevan.reading.curriculum.adapter.CurriculumBottomSheetDialogRecycleAdapter
import com.calvevan.reading.curriculum.adapter.CurriculumBottomSleepDialogRecycleAdapter
import com.calvevan.reading.curriculum.di.component.DaggerCoursePlayComponent
import com.calvevan.reading.curriculum.di.module.CoursePlayModule
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity
import com.calvevan.reading.curriculum.floatwindow.FloatWindowManager
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract
import com.calvevan.reading.curriculum.mvp.presenter.CoursePlayPresenter
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.share.entity.ShareContentEntity
import com.calvevan.reading.share.service.ShareService
import com.calvevan.reading.share.service.ShareType
import com.calvevan.webframework.service.WebFrameServiceImpl

import java.util.ArrayList
import java.util.HashMap

import org.json.JSONObject

@FullScreen
@Route(path = "/curriculum/CurriculumCoursePlay", name = "课程播放页面")
class CoursePlayActivity : BaseActivity<CoursePlayPresenter>(), CoursePlayContract.View {
    /**
     * Set from the launching extras; audioId goes into updateAudio events, and courseId feeds the
     * share link and the message board entry.
     */
    private var audioId: Long = 0L
    private var courseId: Long = 0L

    /**
     * Rotates the round cover; it is replaced on each new cover, paused and resumed with playback,
     * and cancelled on finish and destroy.
     */
    private var coverAnimator: ObjectAnimator? = null
    /**
     * Last track the presenter reported; back() reads its songId and sends nothing while this is
     * still null.
     */
    private var playingSongInfo: SongInfo? = null
    private var songInfoList = ArrayList<SongInfo>()

    /**
     * Filled by playSongInfo and showCourseCover and passed to the message board page; both stay
     * empty until the presenter reports them.
     */
    private var courseName = ""
    private var courseCoverUrl = ""

    /**
     * Builds the Dagger component with a module wrapping this view, which is how mPresenter gets
     * injected.
     */
    override fun setupActivityComponent(appComponent: AppComponent) {
        DaggerCoursePlayComponent
                .builder()
                .appComponent(appComponent)
                .coursePlayModule(CoursePlayModule(this))
                .build()
                .inject(this)
    }

    override fun initView(savedInstanceState: Bundle?): Int {
        return R.layout.curriculum_activity_course_play
    }

    /**
     * Views are wired and the presenter's audio manager prepared before course info is requested.
     * Nothing is loaded when the extras lack a CurriculumEventMusicList under curriculumAudio or
     * it counts as empty; the playlist stays empty when no list key is present.
     */
    override fun initData(savedInstanceState: Bundle?) {
        initViews()
        mPresenter?.initAudioManager()
        intent.extras?.let {
            val curriculumAudio = it.getSerializable("curriculumAudio") as? CurriculumEventMusicList
            if (curriculumAudio != null && EmptyUtil.isNotEmpty(curriculumAudio)) {
                this.courseId = curriculumAudio.courseId
                this.audioId = curriculumAudio.audioId
                LogUtils.warnInfo("${curriculumAudio.audioId} - ${curriculumAudio.courseId}")
                if (it.containsKey("list")) {
                    songInfoList = it.getParcelableArrayList<SongInfo>("list")!!
                }
                songInfoList.forEach { songInfo ->
                }
                // The presenter receives both ids and the possibly empty playlist and drives the
                // view from there.
                mPresenter?.courseParentInfo(curriculumAudio.courseId, curriculumAudio.audioId, songInfoList)
            }
        }
    }

    private fun initViews() {
        // The back arrow does not simply finish; like the collapse button and the system back key
        // it goes through showFloatWindow, so the page is swapped for a floating window.
        findViewById<ImageView>(R.id.curriculum_course_play_iv_back).setOnClickListener { showFloatWindow() }
        findViewById<ImageView>(R.id.curriculum_course_play_iv_share).setOnClickListener {
            var shareContentEntity = ShareContentEntity()
            // The link targets the H5 course page for the current courseId; if no extras set it,
            // the link carries 0.
            shareContentEntity.url = Api.H5_DOMAIN + "/new-qd-reading/index.html#/new-video?courseId=" + courseId + "&staticType=1"
            shareContentEntity.title = "课程分享"
            shareContentEntity.des = "课程分享"
            ShareService.getInstance().showShareDialog(this, ShareType.LINK, shareContentEntity)
        }
        findViewById<LinearLayout>(R.id.curriculum_iv_music_ds).setOnClickListener { showSheetDialog("定时关闭") }
        findViewById<LinearLayout>(R.id.curriculum_iv_music_bs).setOnClickListener { showSheetDialog("播放倍速") }
        findViewById<ImageView>(R.id.iv_play).setOnClickListener { mPresenter?.playAudio() }
        findViewById<ImageView>(R.id.curriculum_iv_music_on).setOnClickListener { mPresenter?.previousAudio() }
        findViewById<ImageView>(R.id.curriculum_iv_music_next).setOnClickListener { mPresenter?.nextAudio() }
        // Seeks only when the user lets go of the thumb, passing the raw progress value, so
        // dragging does not issue a seek per step.
        findViewById<SeekBar>(R.id.music_seekbar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStopTrackingTouch(seekBar: SeekBar) {
                mPresenter?.audioManager()?.seekTo(seekBar.progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {
            }

            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
            }
        })
        findViewById<LinearLayout>(R.id.curriculum_linear_message_board).setOnClickListener {
            // Opens the message board with the cover URL and name captured from presenter
            // callbacks; the click does nothing when courseId is -1.
            if (this.courseId != -1L) {
                CurriculumSelectLeaveActivity.startActivity(this, this.courseId, this.courseCoverUrl, this.courseName)
            }
        }
        findViewById<LinearLayout>(R.id.curriculum_linear_downlad).setOnClickListener {
            // 下载
            mPresenter?.downloadAudio()
        }
        findViewById<LinearLayout>(R.id.curriculum_linear_pack_up).setOnClickListener { showFloatWindow() }
        // Hides any floating player window when this full page opens; showFloatWindow brings it
        // back when the page is left.
        FloatWindowManager.getInstance().dismissWindow()
    }

    /**
     * Handles the return from the overlay-permission screen started with request 1001. If
     * permission is still missing on API 23 and above only a toast is shown, and in every branch
     * the activity is then closed.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        if (requestCode == 1001) {
            if (android.os.Build.VERSION.SDK_INT >= 23) {
                if (!Settings.canDrawOverlays(this)) {
                    ToastUtil.show(this, "打开悬浮窗权限才可以展示播放小窗口")
                } else {
                    FloatWindowManager.getInstance().applyOrShowFloatWindow(getApplication());
                }
            } else {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(getApplication());
            }
            killMyself()
        }
    }


    /**
     * Builds one bottom sheet for either the speed list or the sleep-timer list, chosen by exact
     * match on the title string; any other text shows the sheet with no list set up. Rows come
     * from the presenter, or an empty list when there is no presenter.
     */
    private fun showSheetDialog(text: String) {
        var sheetDialogData: ArrayList<CurriculumMusicSettingEntity> = mPresenter?.sheetDialogData(text)
                ?: ArrayList()

        var dialog = BottomSheetDialog(this)
        dialog.setContentView(R.layout.curriculum_bottomsheet_dialog)
        // Clears the background of the support library's sheet container so the layout's own
        // background shows through.
        dialog.window.findViewById<View>(R.id.design_bottom_sheet).setBackgroundResource(android.R.color.transparent)
        dialog.show()
        var tvTtile: TextView? = null
        var tvTips: TextView? = null
        var ivCancel: ImageView? = null
        var recyclerView: RecyclerView? = null

        tvTtile = dialog.findViewById<TextView>(R.id.sheet_dialog_tv_title)
        tvTips = dialog.findViewById<TextView>(R.id.sheet_dialog_tv_tips)
        ivCancel = dialog.findViewById<ImageView>(R.id.iv_close_dialog)
        recyclerView = dialog.findViewById<RecyclerView>(R.id.recycleview)

        if (text == "播放倍速") {
            tvTtile?.text = "播放倍速"
            tvTips?.text = "建议使用正常倍速播放"
            recyclerView?.layoutManager = LinearLayoutManager(this)
            var adapter = CurriculumBottomSheetDialogRecycleAdapter()
            recyclerView?.adapter = adapter
            adapter.addData(sheetDialogData)

            // The chosen row is stored as a list position under speed, defaulting to 1, so the
            // highlight persists between openings; tapping row 2 stores 2, calls changeSpeed(2),
            // moves the highlight and closes the sheet.
            adapter.thisPosition = SpUtil.getInt("speed", 1)// 播放倍速需要处理，只是一个状态切换值
            adapter.setOnItemClickListener { _, _, position ->
                SpUtil.setInt("speed", position)
                mPresenter?.changeSpeed(position)
                adapter.thisPosition = position
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }
        } else if (text == "定时关闭") {
            tvTtile?.text = "定时关闭"
            tvTips?.text = "计时结束后，将停止播放"
            recyclerView?.layoutManager = LinearLayoutManager(this)
            var adapter = CurriculumBottomSleepDialogRecycleAdapter()
            recyclerView?.adapter = adapter
            adapter.addData(sheetDialogData)
            // Same scheme under the sleep key with default position 4; the presenter receives the
            // position and turns it into a countdown.
            adapter.sleepPosition = SpUtil.getInt("sleep", 4)// 定时关闭需要处理，只是一个状态切换值
            adapter.setOnItemClickListener { _, _, position ->
                SpUtil.setInt("sleep", position)
                mPresenter?.changeCountdown(position)
                adapter.sleepPosition = position
                adapter.notifyDataSetChanged()
                dialog.dismiss()
            }

        }

        ivCancel?.setOnClickListener { dialog.dismiss() }

    }


    /**
     * 启动封面转圈动画
     */
    private fun startCoverAnimation() {
        coverAnimator?.cancel()
        // One full turn every 20000 ms, repeated forever at constant speed; cancelling the old
        // animator first keeps a single rotation running when the cover is reloaded.
        coverAnimator = ObjectAnimator.ofFloat(findViewById<CircleImageView>(R.id.curriculum_course_play_iv_cover), "rotation", 0F, 360F).apply {
            duration = 20000L
            repeatCount = ObjectAnimator.INFINITE
            repeatMode = ObjectAnimator.RESTART
            interpolator = LinearInterpolator()
            start()
        }
    }

    override fun myself(): Activity = this
    /**
     * Keeps the URL for the message board, fills the blurred background and the round cover from
     * it, and restarts the rotation.
     */
    override fun showCourseCover(coverUrl: String) {
        courseCoverUrl = coverUrl
        GlideUtil.loadBlurImage(findViewById<ImageView>(R.id.curriculum_course_play_biv_bg_cover), coverUrl, 20)
        GlideUtil.loadImage(findViewById<CircleImageView>(R.id.curriculum_course_play_iv_cover), coverUrl)
        startCoverAnimation()
    }

    /**
     * Records the track for back() and takes its album name as the course name handed to the
     * message board.
     */
    override fun playSongInfo(songInfo: SongInfo) {
        this.playingSongInfo = songInfo
        this.courseName = songInfo.albumName
        findViewById<TextView>(R.id.curriculum_course_play_tv_title).text = songInfo.songName
    }

    /**
     * These getters hand the presenter the widgets it updates directly, so changing the view ids
     * here changes what the presenter writes to.
     */
    override fun speedTextView() = findViewById<TextView>(R.id.player_tv_speed)

    override fun countdownTextView() = findViewById<TextView>(R.id.curriculum_tv_ds_time)

    override fun audioSeekBar() = findViewById<SeekBar>(R.id.music_seekbar)

    override fun audioPlayTimeTextView() = findViewById<TextView>(R.id.tv_play_time)

    override fun audioTotalTimeTextView() = findViewById<TextView>(R.id.tv_total_time)

    /**
     * Resumes the rotation paused by audioPause and swaps the button icon.
     */
    override fun audioPlaying() {
        coverAnimator?.resume()
        findViewById<ImageView>(R.id.iv_play).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.course_play))
    }

    /**
     * Besides pausing the rotation, every pause also sends an updateAudio event to the web side.
     */
    override fun audioPause() {
        coverAnimator?.pause()
        findViewById<ImageView>(R.id.iv_play).setImageDrawable(ContextCompat.getDrawable(this, R.drawable.curriculum_stop))
        updateAudio()
    }

    /**
     * Resets progress and elapsed time to zero without touching the total time or the play icon.
     */
    override fun audioStop() {
        this.audioSeekBar().progress = 0
        this.audioPlayTimeTextView().text = StringUtil.formatMusicTime(0L)
    }

    override fun hideLoading() {
    }

    override fun showLoading() {
    }

    /**
     * The default back handling is not called: the page closes only through showFloatWindow, and
     * an updateAudio event is sent afterwards.
     */
    override fun onBackPressed() {
        showFloatWindow()
        updateAudio()
    }

    override fun showMessage(message: String) {
        ArmsUtils.snackbarText(message)
    }

    override fun launchActivity(intent: Intent) {
        ArmsUtils.startActivity(intent)
    }

    /**
     * Notifies the web side about the playing song before stopping the rotation and finishing.
     */
    override fun killMyself() {
        back()
        coverAnimator?.cancel()
        finish()
    }

    override fun onDestroy() {
        coverAnimator?.cancel()
        super.onDestroy()
    }

    /**
     * On API 23 and above without overlay permission it opens the system settings page for this
     * package and waits for onActivityResult; otherwise it shows the floating window and closes
     * the page at once.
     */
    private fun showFloatWindow() {
        if (android.os.Build.VERSION.SDK_INT >= 23) {
            if (!Settings.canDrawOverlays(this)) {
                val intent = Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION,
                        Uri.parse("package:" + getPackageName()))
                startActivityForResult(intent, 1001)
            } else {
                FloatWindowManager.getInstance().applyOrShowFloatWindow(getApplication());
                killMyself()
            }
        } else {
            FloatWindowManager.getInstance().applyOrShowFloatWindow(getApplication());
            killMyself()
        }
    }


    /**
     * Builds a JSON object with the song id and data set to 0 and passes it to a fresh
     * WebFrameServiceImpl initialised with this activity.
     */
    private fun back() {
        playingSongInfo?.let {
            val data = HashMap<String, String>()
            data["id"] = it.songId
            data["data"] = "0"
            val jsonObject = JSONObject(data)
            val webFrameService = WebFrameServiceImpl()
            webFrameService.init(this)
            webFrameService.onCallBack(jsonObject.toString())
        }
    }


    /**
     * Sends a nested JSON event, with event set to updateAudio and args holding audioId and isMenu
     * true, through a new WebFrameServiceImpl on each call.
     */
    private fun updateAudio() {
        val data = HashMap<String, Any>()
        data["audioId"] = audioId
        data["isMenu"] = true

        val map = HashMap<String, Any>()
        map["args"] = data
        map["event"] = "updateAudio"
        val jsonObject = JSONObject(map)
        val webFrameService = WebFrameServiceImpl()
        webFrameService.init(this)
        webFrameService.onCallBack(jsonObject.toString())
    }

}
