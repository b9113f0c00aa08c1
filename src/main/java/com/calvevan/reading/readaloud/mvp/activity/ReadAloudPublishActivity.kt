/*
 * Shows a recorded reading before it is published: it plays the recording, lets the user pick
 * background music and set volumes, and sends the entry to the server when Publish is tapped. The
 * companion open() stores the entity in a shared Bundle and starts the activity. setupView
 * connects every control to the presenter and then calls loadData, which reads the entity back and
 * starts playback when it has a non-empty path. The presenter reports back through the
 * ReadAloudPublishView callbacks: play state, times, volume, hiding the overlay and publish
 * failure. TeachingMaterialDataMapper supplies the title and content list, and onDestroy resets
 * its title and activityId.
 */
package com.calvevan.reading.readaloud.mvp.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.support.v4.content.ContextCompat
import android.support.v7.widget.LinearLayoutManager
import android.view.View
import android.view.WindowManager
import android.widget.Button
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.SeekBar
import android.widget.TextView

import com.chad.library.adapter.base.BaseQuickAdapter
import com.chad.library.adapter.base.listener.OnItemClickListener
import com.project.common.utils.StringUtil
import com.project.common.view.TRecyclerView
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.adapter.ReadAloudRecycleWhiteAdapter
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import com.calvevan.reading.readaloud.mvp.base.BaseMvpActivity
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.presenter.ReadAloudPublishPresenterImpl
import com.calvevan.reading.readaloud.mvp.view.ReadAloudPublishView

import java.io.InputStream

/**
 * @Desc: 点击发布时，页面携带参数跳转过来
 */
class ReadAloudPublishActivity : BaseMvpActivity<ReadAloudPublishView, ReadAloudPublishPresenterImpl>(), ReadAloudPublishView
{
    // Created on first access through the presenter property. The activity is passed as both
    // constructor arguments.
    private val presenterDelegate by lazy { ReadAloudPublishPresenterImpl(this, this) }

    // Stays null until loadData finds an "entity" extra. The publish, play and background-music
    // handlers all do nothing while it is null.
    private var entity: ReadAloudReviewsEntity? = null

    override fun onCreate(savedInstanceState: Bundle?)
    {
        super.onCreate(savedInstanceState)

        window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)//禁止手机锁屏,后台不断播放音频
    }

    override fun getLayoutId(): Int
    {
        return R.layout.read_aloud_activity_read_aloud_publish
    }

    /**
     * 加载页面数据
     */
    override fun loadData()
    {
        val data = intent
        // Extras are null when the activity is started without open(); entity then stays null and
        // nothing plays.
        if (data.extras != null)
        {
            // The key must match the "entity" key written by the companion's open().
            entity = data.extras!!.getParcelable("entity")
            entity?.run {
                // Playback starts only for a non-empty recording path.
                if (!StringUtil.isEmpty(path))
                    presenter.playChapter(path!!)
            }
        }
    }

    override fun onResume()
    {
        super.onResume()
        // Restarts the overlay timer every time the screen comes back to the foreground.
        presenter.startDismissMongoliaTimer()
    }


    override fun setupView()
    {
        // The presenter receives the playback seek bar so it can drive the playback progress
        // itself.
        presenter.initVoiceManager(findViewById(R.id.read_aloud_seek_play_progress) as SeekBar)
        (findViewById(R.id.read_aloud_publish_tv_title) as TextView)
                .text = TeachingMaterialDataMapper.chapterTitle

        (findViewById(R.id.iv_back) as ImageView).setOnClickListener { finishActivity() }

        (findViewById(R.id.read_aloud_publish_recycler_chapter_content) as TRecyclerView<*>)
                .setLayoutManager(LinearLayoutManager(activity))
        (findViewById(R.id.read_aloud_publish_recycler_chapter_content) as TRecyclerView<*>)
                .setAdapter(ReadAloudRecycleWhiteAdapter::class.java)
        (findViewById(R.id.read_aloud_publish_recycler_chapter_content) as TRecyclerView<*>)
                .setData(TeachingMaterialDataMapper.chapterContentList)

        //点击某个背景音乐播放
        selectBackMusic(0)//默认无音乐
        (findViewById(R.id.read_aloud_tv_not_back_music) as TextView)
                .setOnClickListener { selectBackMusic(0) }
        (findViewById(R.id.read_aloud_tv_classical_back_music) as TextView)
                .setOnClickListener { selectBackMusic(1) }
        (findViewById(R.id.read_aloud_tv_quiet_back_music) as TextView)
                .setOnClickListener { selectBackMusic(2) }
        (findViewById(R.id.read_aloud_tv_sad_back_music) as TextView)
                .setOnClickListener { selectBackMusic(3) }
        (findViewById(R.id.read_aloud_tv_joy_back_music) as TextView)
                .setOnClickListener { selectBackMusic(4) }

        //重新录制
        (findViewById(R.id.read_aloud_publish_bt_re_recode) as Button).setOnClickListener {
            // Re-recording is handed to the presenter entirely.
            presenter.reReadAloud()
        }

        //点击发布按钮
        (findViewById(R.id.read_aloud_bt_publish) as Button)
                .setOnClickListener {
                    (findViewById(R.id.read_aloud_bt_publish) as Button).isEnabled = false
                    // The button is disabled before this call so repeated taps cannot publish
                    // twice; publishError is the only callback here that enables it again.
                    entity?.run {
                        presenter.publish(this)
                    }
                }

        //点击播放/暂停语音
        (findViewById(R.id.read_aloud_iv_play_state) as ImageView)
                .setOnClickListener { if (entity != null) presenter.playChapter("") }

        //音量调节以及背景音乐调节
        (findViewById(R.id.read_aloud_publish_seek_volume_progress) as SeekBar)
                .setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Progress goes through unchanged, and its range is the max set in
                        // setMaxVolume.
                        presenter.setStreamVolume(progress)
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }

                })
        (findViewById(R.id.read_aloud_publish_seek_back_volume_progress) as SeekBar)
                .setOnSeekBarChangeListener(object :SeekBar.OnSeekBarChangeListener{
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // The same progress value is passed as both arguments.
                        presenter.setBackgroundVolume(progress, progress)
                    }
                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }
                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })


        //点击页面
        (findViewById(R.id.read_aloud_publish_fl_parent) as FrameLayout).setOnClickListener {
            // Showing the overlay starts the timer; when it fires, the presenter hides the overlay
            // through dismissMongolia.
            presenter.startDismissMongoliaTimer()//显示蒙层
            (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout).visibility = View.VISIBLE
        }

        (findViewById(R.id.read_aloud_publish_recycler_chapter_content) as TRecyclerView<*>)
                .setOnItemTouchListener(object : OnItemClickListener(){
                    // Taps on list items reveal the overlay the same way a tap on the page does.
                    override fun onSimpleItemClick(adapter: BaseQuickAdapter<*, *>?, view: View?, position: Int)
                    {
                        presenter.startDismissMongoliaTimer()
                        (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout).visibility = View.VISIBLE
                    }
                })

        (findViewById(R.id.read_aloud_publish_recycler_chapter_content) as TRecyclerView<*>)
                .setOnClickListener {
                    // Covers taps on the list outside any item.
                    presenter.startDismissMongoliaTimer()//显示蒙层
                    (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout).visibility = View.VISIBLE
                }

        //点击蒙层
        (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout)
                .setOnClickListener {
                    // Tapping the overlay cancels the timer so it cannot fire after the overlay is
                    // already hidden.
                    presenter.cancelDismissMongoliaTimer()//隐藏蒙层
                    (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout).visibility = View.GONE
                }

        // Runs after selectBackMusic(0). Entity is still null at that point, so that first call
        // only sets button states and plays nothing; playback starts here.
        loadData()
    }

    /**
     * 选择背景音乐
     * @param selectBackMusicPosition :0:无背景音乐，1：古典，2：安静，3：忧伤，4：欢乐
     */
    private fun selectBackMusic(selectBackMusicPosition: Int)
    {
        (findViewById(R.id.read_aloud_publish_seek_back_volume_progress) as SeekBar)
                .visibility = if (selectBackMusicPosition != 0) View.VISIBLE else View.GONE

        (findViewById(R.id.read_aloud_tv_not_back_music) as TextView)
                .isSelected = selectBackMusicPosition == 0
        (findViewById(R.id.read_aloud_tv_not_back_music) as TextView).isEnabled = selectBackMusicPosition != 0
        (findViewById(R.id.read_aloud_tv_classical_back_music) as TextView)
                .isSelected = selectBackMusicPosition == 1
        (findViewById(R.id.read_aloud_tv_classical_back_music) as TextView).isEnabled = selectBackMusicPosition != 1
        (findViewById(R.id.read_aloud_tv_quiet_back_music) as TextView)
                .isSelected = selectBackMusicPosition == 2
        (findViewById(R.id.read_aloud_tv_quiet_back_music) as TextView).isEnabled = selectBackMusicPosition != 2
        (findViewById(R.id.read_aloud_tv_sad_back_music) as TextView)
                .isSelected = selectBackMusicPosition == 3
        (findViewById(R.id.read_aloud_tv_sad_back_music) as TextView).isEnabled = selectBackMusicPosition != 3
        (findViewById(R.id.read_aloud_tv_joy_back_music) as TextView)
                .isSelected = selectBackMusicPosition == 4
        (findViewById(R.id.read_aloud_tv_joy_back_music) as TextView).isEnabled = selectBackMusicPosition != 4

        // Defaults for the when below. Position 0 keeps the stream opened on the next line but
        // sets the id to 0 and leaves the name empty.
        var bgMusicId = R.raw.anjing
        var inputStream: InputStream = resources.openRawResource(R.raw.gudian)
        var bgMusicName = ""
        // Example: position 3 gives name "youshang", id R.raw.youshang and a fresh stream of that
        // raw file. The chosen button is selected and disabled, so it cannot be tapped again, and
        // the background-volume bar shows only for positions 1 to 4.
        when(selectBackMusicPosition)
        {
            0 -> {bgMusicId = 0}
            1 -> {bgMusicName = "gudian"
                bgMusicId = R.raw.gudian
                inputStream = resources.openRawResource(R.raw.gudian)
            }
            2 -> {bgMusicName = "anjing"
                bgMusicId = R.raw.anjing
                inputStream = resources.openRawResource(R.raw.anjing)
            }
            3 -> {bgMusicName = "youshang"
                bgMusicId = R.raw.youshang
                inputStream = resources.openRawResource(R.raw.youshang)
            }
            4 -> {bgMusicName = "huanle"
                bgMusicId =  R.raw.huanle
                inputStream = resources.openRawResource(R.raw.huanle)
            }
        }
        // Order matters: the recording stops, the music info and track are set, and then
        // playChapter(path) plays the recording again together with the new music. Each change of
        // music therefore plays the recording again.
        entity?.run {//有音频
            if (!StringUtil.isEmpty(path)){
                presenter.stopChapter()
                presenter.setBackgroundMusicInfo(inputStream, bgMusicName)
                presenter.playBackgroundMusic(bgMusicId)
                presenter.playChapter(path!!)
            }
        }
    }

    // Shows the pause icon while playing and the play icon otherwise.
    override fun chapterPlayState(isPlay: Boolean) {
        (findViewById(R.id.read_aloud_iv_play_state) as ImageView)
                .setImageDrawable(ContextCompat.getDrawable(activity,
                        if(isPlay) R.drawable.read_aloud_icon_publish_pause_audio else R.drawable.read_aloud_icon_publish_play_audio))
    }

    /**
     * 设置播放时间
     */
    override fun chapterPlayTime(time: String) {
        (findViewById(R.id.read_aloud_tv_chapter_play_time) as TextView).text = time
    }

    // The presenter sends the total time already formatted as a string; it is shown as given.
    override fun chapterTotalTime(time: String) {
        (findViewById(R.id.read_aloud_tv_chapter_total_time) as TextView).text = time

    }

    /**
     * 设置声音进度
     */
    override fun setVolumeProgress(progress: Int) {
        (findViewById(R.id.read_aloud_publish_seek_volume_progress) as SeekBar).progress = progress
    }

    // Called by the presenter when the overlay timer fires.
    override fun dismissMongolia() {
        (findViewById(R.id.read_aloud_publish_rl1) as RelativeLayout).visibility = View.GONE
    }

    // Enables the publish button again so the user can retry after a failed publish.
    override fun publishError() {
        (findViewById(R.id.read_aloud_bt_publish) as Button).isEnabled = true
    }

    // Sets the range of the volume bar, so the progress values sent to setStreamVolume share this
    // scale.
    override fun setMaxVolume(maxVolume: Int) {
        (findViewById(R.id.read_aloud_publish_seek_volume_progress) as SeekBar).max = maxVolume
    }

    // Clears the shared mapper's title and activityId so the next screen does not see this
    // chapter's values. Playback stops before super.onDestroy.
    override fun onDestroy()
    {
        TeachingMaterialDataMapper.chapterTitle = ""
        TeachingMaterialDataMapper.activityId = 0

        presenter.stopChapter()
        super.onDestroy()
    }

    // Satisfies the base class's presenter with the lazy instance above.
    override val presenter: ReadAloudPublishPresenterImpl get() = presenterDelegate

    companion object {
        /**
         * A single Bundle is shared by every open() call; each call overwrites "entity".
         * Intent.putExtras copies the bundle's entries into the Intent, so each launch gets the
         * value set just before it. A null entity is stored as null and later read back as null.
         */
        private val bundle = Bundle()

        /**
         * Entry point for other screens. It stores the entity before start() builds the Intent.
         */
        fun open(context: Context, entity: ReadAloudReviewsEntity?) {
           bundle.putParcelable("entity", entity)
            start(context)
        }

        /**
         * Builds the explicit Intent with the shared bundle as extras and launches it from the
         * given context.
         */
        private fun start(context: Context) {
            val starter = Intent(context, ReadAloudPublishActivity::class.java)
            starter.putExtras(bundle)
            context.startActivity(starter)
        }
    }
}
