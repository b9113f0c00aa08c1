/*
 * Runs a course audio player screen by joining the shared music manager, a countdown (sleep timer)
 * config and a timer task to the view. initAudioManager connects the media session, installs this
 * presenter's player listener and countdown callback, and builds the progress task that fills the
 * seek bar. courseParentInfo loads course info, stores it, builds a song list from the chapters
 * when the given list is empty, and starts playback half a second later through the handler. The
 * audioPlaying flag is set by the listener and read by the play/pause toggle, and onDestroy takes
 * down what initAudioManager and the handler set up.
 */
package com.calvevan.reading.curriculum.mvp.presenter

import android.app.Application
import android.os.Handler

import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.http.imageloader.ImageLoader
import com.jess.arms.integration.AppManager
import com.jess.arms.mvp.BasePresenter
import com.jess.arms.utils.LogUtils
import com.lzx.starrysky.ext.PlaybackStateCompatExt
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.calvevan.reading.curriculum.config.AudioPlayConfig
import com.calvevan.reading.curriculum.config.CountdownCallback
import com.calvevan.reading.curriculum.download.CourseDownloadManager
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.entity.CurriculumChapterList
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity
import com.calvevan.reading.curriculum.mvp.contract.CoursePlayContract

import java.util.ArrayList
import java.util.HashMap

import javax.inject.Inject

import me.jessyan.rxerrorhandler.core.RxErrorHandler

@ActivityScope
class CoursePlayPresenter @Inject constructor(model: CoursePlayContract.Model, rootView: CoursePlayContract.View) : BasePresenter<CoursePlayContract.Model, CoursePlayContract.View>(model, rootView) {


    /**
     * These are lateinit fields injected after construction, so they cannot be read from the
     * constructor or an init block.
     */
    @Inject
    lateinit var mErrorHandler: RxErrorHandler
    @Inject
    lateinit var mApplication: Application
    @Inject
    lateinit var mImageLoader: ImageLoader
    @Inject
    lateinit var mAppManager: AppManager
    /**
     * Holds the entry last picked from mModel.speedList() by changeSpeed.
     */
    private var speedItemData: CurriculumMusicSettingEntity? = null
    /**
     * Holds the entry last picked from mModel.countdownList() by changeCountdown.
     */
    private var countdownItemData: CurriculumMusicSettingEntity? = null
    private var timerTaskManager: TimerTaskManager? = null
    /**
     * Set true by onPlayerStart and false by onPlayerPause or onPlayerStop; it is not cleared on
     * completion.
     */
    private var audioPlaying = false
    /**
     * The no-argument Handler binds to the looper of the thread that builds the presenter, so
     * delayed playAudio calls run on that thread.
     */
    val handler = Handler()
    fun initAudioManager() {
        MediaSessionConnection.getInstance().connect()
        // All listeners are cleared first, so calling this again does not register the same
        // listener twice. It also drops listeners added by anyone else.
        audioManager().removeAllPlayerEventListener()
        audioManager().addPlayerEventListener(audioPlayEventListener)

        // The saved sleep index, 4 by default, must be a valid index into countdownList, since
        // changeCountdown indexes it directly.
        changeCountdown(SpUtil.getInt("sleep", 4))

        AudioPlayConfig.getInstances().removeAllCountdownCallback()
        AudioPlayConfig.getInstances().addCountdownCallback(countdownCallback)
        // This runs after changeCountdown has applied the saved choice, so a zero here means no
        // countdown time is left. The label is reset and playback is paused.
        if (AudioPlayConfig.getInstances().globalCountdownTime == 0L) {
            mRootView?.countdownTextView()?.text = "定时"
            audioManager().pauseMusic()
        }

        timerTaskManager = TimerTaskManager()
        // This task runs only between startToUpdateProgress and stopToUpdateProgress, which are
        // called from playAudio(), the listener and the countdown end.
        timerTaskManager?.setUpdateProgressTask(Runnable {
            val currentPosition = audioManager().playingPosition
            val totalDuration = audioManager().getDuration()
            // If the view is gone, this tick does nothing and the task keeps its schedule.
            val audioSeekBar = mRootView?.audioSeekBar() ?: return@Runnable
            // The max changes only when the duration differs. For example, a max of 0 and a
            // duration of 180000 set the max and the total label once, and later ticks only move
            // progress.
            if (audioSeekBar.max.toLong() != totalDuration) {
                audioSeekBar.max = totalDuration.toInt()
                mRootView?.audioTotalTimeTextView()?.text = StringUtil.formatMusicTime(totalDuration)
            }
            audioSeekBar.progress = currentPosition.toInt()
            mRootView?.audioPlayTimeTextView()?.text = StringUtil.formatMusicTime(currentPosition)
        })
    }

    fun audioManager(): MusicManager = MusicManager.getInstance()

    fun courseParentInfo(parentId: Long, audioId: Long, songList: ArrayList<SongInfo>) {
        mModel.doCourseParentInfo(parentId, object : HttpOnNextListener<CurriculumQueryInfoEntity>() {
            override fun onNext(t: CurriculumQueryInfoEntity) {
                val name = t.name
                val coverUrl = t.coverUrl
                mRootView?.showCourseCover(coverUrl)
                insertCourseInfo(t)
                // An empty list is filled from the chapter request. A list that already has songs
                // is played as given.
                if (songList.size == 0) {
                    coursePlayList(parentId, object : HttpOnNextListener<CurriculumChapterList>() {
                        override fun onNext(list: CurriculumChapterList) {
                            list.chapterDtos.forEach { chapter ->
                                if (chapter.type == 1) {
                                    val songInfo = SongInfo()
                                    // The id is stored as a string, which playAudio compares with
                                    // audioId.toString() and downloadAudio turns back with toLong.
                                    songInfo.songId = chapter.id.toString()
                                    songInfo.songUrl = chapter.resourceUrl
                                    songInfo.songName = chapter.name
                                    songInfo.artist = chapter.resourceName
                                    songInfo.downloadUrl = chapter.resourceUrl
                                    songInfo.albumId = parentId.toString()
                                    songInfo.albumName = name
                                    songInfo.albumCover = coverUrl
                                    songList.add(songInfo)
                                }
                            }

                            // The 500 ms post goes through the handler, so onDestroy drops it if
                            // it is still pending.
                            handler.postDelayed({ playAudio(audioId.toString(), songList) }, 500)
                        }
                    })
                } else {
                    handler.postDelayed({ playAudio(audioId.toString(), songList) }, 500)
                }
            }
        })
    }

    internal fun insertCourseInfo(data: CurriculumQueryInfoEntity) {
        // An empty map is sent. The reply is a dictionary list used only to look up the age label.
        val map = HashMap<String, Any>()
        mModel.insertCourseInfo(map, object : HttpOnNextListener<ArrayList<CurriculumDictionaryListEntity>>() {
            override fun onNext(mData: ArrayList<CurriculumDictionaryListEntity>) {
                mData.forEach {
                    // Each dictionary entry whose key equals recommandAge inserts a row, using
                    // that entry's name as the age text. If no key matches, nothing is stored.
                    if (it.key == data.recommandAge) {
                        CurriculumDao.getDefault().insertCourse(data.id, data.name, it.name, data.coverUrl, data.number, data.type, data.studyNumber)
                    }
                }
            }
        })
    }

    internal fun coursePlayList(albumId: Long, callback: HttpOnNextListener<CurriculumChapterList>) {
        mModel.doCourseList(albumId, callback)
    }

    /**
     * If no song in the list has this id, playback starts at index 0. Both paths apply the saved
     * speed, and a matching id returns right after that.
     */
    fun playAudio(songId: String, songList: ArrayList<SongInfo>) {
        // forEachIndexed is inline, so the return inside it leaves playAudio itself and skips the
        // fallback below.
        songList.forEachIndexed { idx, it ->
            if (it.songId == songId) {
                audioManager().playMusic(songList, idx)
                applySavedSpeed()
                return
            }
        }
        audioManager().playMusic(songList, 0)
        applySavedSpeed()
    }

    private fun applySavedSpeed() {
        // -1 means no speed was saved, and then the player's current speed is left unchanged.
        val position = SpUtil.getInt("speed", -1)
        if (position >= 0) changeSpeed(position)
    }

    fun playAudio() {
        // The player pauses only when both the listener flag and the manager agree it is playing.
        // In any other case it plays and restarts progress updates.
        if (audioPlaying && audioManager().isPlaying) {
            audioManager().pauseMusic()
            return
        }

        audioManager().playMusic()
        timerTaskManager?.startToUpdateProgress()
    }

    fun nextAudio() = audioManager().skipToNext()

    fun previousAudio() = audioManager().skipToPrevious()

    fun changeSpeed(position: Int) {
        // The position indexes speedList directly. beiSu is the rate passed to onDerailleur, and
        // name becomes the label.
        speedItemData = mModel.speedList()[position]
        speedItemData?.apply {
            audioManager().onDerailleur(false, beiSu)
            mRootView?.speedTextView()?.text = name
        }
    }

    fun changeCountdown(position: Int) {
        countdownItemData = mModel.countdownList()[position]
        countdownItemData?.apply {
            // -1: no timer, 1: repeat the current track, otherwise: stop after the given minutes
            when (time) {
                -1 -> {
                    audioManager().setRepeatMode(0)
                    AudioPlayConfig.getInstances().stopAudioGlobalCountdown()
                }
                1 -> {
                    audioManager().setRepeatMode(PlaybackStateCompatExt.SINGLE_MODE_ONE)
                    AudioPlayConfig.getInstances().cancelAudioGlobalCountdown()
                }
                else -> {
                    audioManager().setRepeatMode(0)
                    // Minutes become milliseconds. For example, time 30 gives 30 * 60000 =
                    // 1,800,000L.
                    AudioPlayConfig.getInstances().startGlobalCountdown(time * 60000 * 1L)
                }
            }

            mRootView?.countdownTextView()?.text = if (time == 1 || time == -1) "定时" else name
        }
    }

    /**
     * The first title selects the speed list and the second selects the countdown list. Any other
     * string also falls back to the speed list.
     */
    fun sheetDialogData(type: String): ArrayList<CurriculumMusicSettingEntity> = when (type) {
        "播放倍速" -> mModel.speedList()
        "定时关闭" -> mModel.countdownList()
        else -> mModel.speedList()
    }

    fun downloadAudio() {
        // The method returns without downloading when the view is detached.
        val view = mRootView ?: return
        val songInfo = audioManager().getNowPlayingSongInfo()
        val chapterDtos: ArrayList<HashMap<String, Any>> = arrayListOf()
        // One map describes the current song as a single chapter of type 1 with download_status 0.
        // albumId and songId must be numeric strings, because toLong throws on anything else.
        chapterDtos.add(hashMapOf(
                "chapter_name" to songInfo.songName,
                "course_id" to songInfo.albumId.toLong(),
                "chapter_id" to songInfo.songId.toLong(),
                "chapter_type" to 1,
                "chapter_url" to songInfo.downloadUrl,
                "course_cover_url" to songInfo.albumCover,
                "course_name" to songInfo.albumName,
                "download_status" to 0
        ))

        CourseDownloadManager.default.startDownload(view.myself(), chapterDtos, songInfo.albumId)
    }

    /**
     * Registered in initAudioManager and removed in onDestroy, this listener turns player events
     * into view updates and starts or stops the progress task.
     */
    private val audioPlayEventListener = object : OnPlayerEventListener {
        override fun onMusicSwitch(songInfo: SongInfo) {
            LogUtils.warnInfo("onMusicSwitch")
            LogUtils.warnInfo(songInfo.songName)
            mRootView?.playSongInfo(songInfo)
            // A track switch restarts the progress task so the seek bar follows the new song.
            timerTaskManager?.startToUpdateProgress()
        }

        override fun onPlayerStart() {
            LogUtils.warnInfo("onPlayerStart")
            audioPlaying = true
            mRootView?.audioPlaying()
        }

        override fun onPlayerPause() {
            LogUtils.warnInfo("onPlayerPause")
            audioPlaying = false
            mRootView?.audioPause()
        }

        override fun onPlayerStop() {
            LogUtils.warnInfo("onPlayerStop")
            audioPlaying = false
            timerTaskManager?.stopToUpdateProgress()
            mRootView?.audioStop()
        }

        override fun onPlayCompletion(songInfo: SongInfo) {
            LogUtils.warnInfo("onPlayCompletion")
            LogUtils.warnInfo(songInfo.songName)
            // Completion shows the paused state and stops progress, but leaves audioPlaying as it
            // was.
            mRootView?.audioPause()
            timerTaskManager?.stopToUpdateProgress()
        }

        override fun onBuffering() {

        }

        override fun onError(errorCode: Int, errorMsg: String) {
            mRootView?.showMessage(errorMsg)
        }
    }

    /**
     * Registered in initAudioManager, this callback shows the remaining time on each tick.
     */
    private val countdownCallback = object : CountdownCallback {
        override fun onTick(time: Long) {
            mRootView?.countdownTextView()?.text = StringUtil.formatMusicTime(time)
        }

        override fun end() {
            // When the timer runs out, the label is reset, progress stops and playback pauses.
            // This mirrors the zero check in initAudioManager.
            mRootView?.countdownTextView()?.text = "定时"
            timerTaskManager?.stopToUpdateProgress()
            audioManager().pauseMusic()
        }
    }

    /**
     * Only this presenter's callback, task, listener and pending handler messages are removed,
     * before the base class tears down.
     */
    override fun onDestroy() {
        AudioPlayConfig.getInstances().removeCountdownCallback(countdownCallback)
        timerTaskManager?.removeUpdateProgressTask()
        audioManager().removePlayerEventListener(audioPlayEventListener)
        handler.removeCallbacksAndMessages(null)
        super.onDestroy()
    }

}
