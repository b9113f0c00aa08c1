/*
 * Drives a full-screen audio player for one course's chapters, with a spinning cover, a progress
 * bar, speed and sleep-timer sheets, and actions for download, share, a message board and handing
 * back to the web layer. With a "list" extra it plays that list; without one it loads course info,
 * then the chapter list, then starts playback at the chosen audioId. Progress polling runs through
 * mTimerTask, started and stopped by the player event callbacks this class listens to.
 * songInfoList, curriculumGroupData and the persisted "speed" index are shared state read by
 * several of these paths.
 */
package com.calvevan.reading.curriculum.activity

import android.animation.ObjectAnimator
import android.os.Build
import android.os.Handler
import android.support.annotation.RequiresApi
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
import com.bumptech.glide.Glide
import com.chad.library.adapter.base.BaseQuickAdapter
import com.lzx.starrysky.manager.MediaSessionConnection
import com.lzx.starrysky.manager.MusicManager
import com.lzx.starrysky.manager.OnPlayerEventListener
import com.lzx.starrysky.model.SongInfo
import com.lzx.starrysky.utils.TimerTaskManager
import com.project.common.api.Api
import com.project.common.base.BasicActivity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.common.res.entity.CurriculumEventMusicList
import com.calvevan.common.res.utils.GlideUtil
import com.calvevan.curriculum.R
import com.calvevan.reading.curriculum.adapter.CurriculumBottomSheetDialogRecycleAdapter
import com.calvevan.reading.curriculum.adapter.CurriculumBottomSleepDialogRecycleAdapter
import com.calvevan.reading.curriculum.db.dao.CurriculumDao
import com.calvevan.reading.curriculum.download.CourseDownloadManager
import com.calvevan.reading.curriculum.entity.CurriculumChapterList
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity
import com.calvevan.reading.curriculum.entity.CurriculumMusicSettingEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity
import com.calvevan.reading.curriculum.floatwindow.FloatWindowManager
import com.calvevan.reading.curriculum.utils.ApiUtil
import com.calvevan.reading.curriculum.view.BlurImageView
import com.calvevan.reading.share.service.ShareService
import com.calvevan.webframework.agentweb.LogUtils
import com.calvevan.webframework.service.WebFrameServiceImpl

import io.reactivex.Observable

import kotlin.math.roundToInt

import org.json.JSONObject

@FullScreen
@Route(path = "/curriculum/CurriculumMusicPlayActivity")
class CurriculumMusicPlayActivity : BasicActivity(), OnPlayerEventListener {
    /**
     * Taken from a shared instance during construction; onStart connects it each time the activity
     * becomes visible.
     */
    private lateinit var mMediaSessionConnection: MediaSessionConnection
    /**
     * Holds the progress runnable registered by musicButtonClick; the player callbacks start and
     * stop it.
     */
    private lateinit var mTimerTask: TimerTaskManager
    /**
     * Placeholder until initAnimator replaces it with the cover rotation, so pause and resume
     * calls before then act on an unused animator.
     */
    private var mAnimator: ObjectAnimator = ObjectAnimator()

    /**
     * The playlist handed to MusicManager; replaced from the intent or rebuilt from the chapter
     * response.
     */
    private var songInfoList = arrayListOf<SongInfo>()
    /**
     * Speed choices, whose position is persisted under "speed", so reordering these entries
     * changes which speed a saved index restores.
     */
    private val dialogList1 = arrayListOf<CurriculumMusicSettingEntity>()
    /**
     * Sleep-timer choices; showSheetDialog treats positions below 3, position 3 and later
     * positions differently, so their order matters.
     */
    private val dialogList2 = arrayListOf<CurriculumMusicSettingEntity>()

    /**
     * Supplies courseId and audioId; several paths use !! on it and throw if the extra was
     * missing.
     */
    private var curriculumEventMusicListData: CurriculumEventMusicList? = null
    /**
     * Set only after the course-info request succeeds; getInitHttp and the message-board action
     * depend on it.
     */
    private var curriculumGroupData: CurriculumQueryInfoEntity? = null

    init {
        mMediaSessionConnection = MediaSessionConnection.getInstance()
        mTimerTask = TimerTaskManager()
    }

    /**
     * Last entry picked from either sheet, also set by playMusic when a saved speed is restored.
     */
    var dialogAdapterData: CurriculumMusicSettingEntity? = null
    // Set when the play button paused playback, so the next tap resumes instead of restarting.
    private var pausedHere = false


    override fun getLayoutId(): Int {
        return R.layout.curriculum_course_activity_audio_player
    }

    /**
     * Reads the extras, wires the views and picks a start path: the given list plays after a short
     * delay, otherwise the requests chain course info, chapters, then playback.
     */
    override fun setupView() {
        bindViewClickListener(
            findViewById<LinearLayout>(R.id.curriculum_linear_downlad),
            findViewById<LinearLayout>(R.id.curriculum_linear_h5_list),
            findViewById<ImageView>(R.id.iv_play),
            findViewById<ImageView>(R.id.curriculum_iv_music_on),
            findViewById<ImageView>(R.id.curriculum_iv_music_next),
            findViewById<LinearLayout>(R.id.curriculum_iv_music_bs),
            findViewById<LinearLayout>(R.id.curriculum_iv_music_ds),
            findViewById<LinearLayout>(R.id.curriculum_linear_message_board),
            findViewById<LinearLayout>(R.id.curriculum_linear_pack_up),
            findViewById<ImageView>(R.id.iv_back),
            findViewById<ImageView>(R.id.iv_share),
            findViewById<com.calvevan.common.res.view.CircleImageView>(R.id.iv_cover)
        )

        // When extras exist the cast is unchecked against null, so a missing "curriculumAudio"
        // entry throws here.
        intent.extras?.let {
            curriculumEventMusicListData =
                it.getSerializable("curriculumAudio") as CurriculumEventMusicList

            if (it.containsKey("list")) {
                songInfoList = it.getParcelableArrayList<SongInfo>("list")
            }
        }
        LogUtils.i(
            "curriculumEventMusicListData",
            "${curriculumEventMusicListData?.courseId}, ${curriculumEventMusicListData?.audioId}"
        )
        setView()

        // A non-empty list means the caller already has the songs, so chapter loading is skipped
        // and only the course info is fetched.
        if (songInfoList.size > 0) {
            // The bottom menu is shown only when the first song's URL starts with "http"; any
            // other URL hides it.
            findViewById<View>(R.id.curriculum_course_bottom_menu).visibility =
                if (songInfoList[0].songUrl.startsWith("http")) View.VISIBLE else View.GONE
            // albumId must parse as a number, or toLong throws.
            getCurriculumInfoHttp(songInfoList[0].albumId.toLong())
            newPostPlay()
        } else {
            getCurriculumInfoHttp()
        }
        // Runs synchronously before the delayed newPostPlay callback, so dialogList1 is filled by
        // the time playMusic reads it.
        initDialogData()
    }

    private fun setView() {
        // Registered here and removed in onDestroy, keeping the listener count balanced.
        MusicManager.getInstance().addPlayerEventListener(this)
        musicButtonClick()
        initAnimator()
        hideTitle()
        findViewById<SeekBar>(R.id.music_seekbar).setOnSeekBarChangeListener(object :
            SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                LogUtils.e("setOnSeekBarChangeListener", "onProgressChanged")
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {
                LogUtils.e("setOnSeekBarChangeListener", "onStartTrackingTouch")

            }

            // Seeking happens only when the drag ends, so moving the thumb does not seek on every
            // step.
            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                LogUtils.e("setOnSeekBarChangeListener", "onStopTrackingTouch")
                seekBar?.let {
                    // Progress is in the same units as duration, because the progress task sets
                    // the bar's max to the duration.
                    MusicManager.getInstance().seekTo(it.progress)
                    LogUtils.e("onStopTrackingTouch", "${it.progress}")
                }
            }
        })
    }

    /**
     * Rebuilds songInfoList from the chapters returned for courseId and then starts playback after
     * a delay.
     */
    private fun getInitHttp() {
        val mapParam = mutableMapOf<String, Any>()
        // Needs courseId; the !! throws when it is absent.
        mapParam["courseId"] = curriculumEventMusicListData?.courseId!!
        mapParam["currentUserId"] = SpUtil.getUserId()
        val observable: Observable<ResultEntity<CurriculumChapterList>> = ApiUtil.getApiService(
            activity
        ).getChapterList(mapParam)

        HttpManager.getInstance().doHttpRequest(activity, observable, object :
            HttpOnNextListener<CurriculumChapterList>() {
            override fun onNext(t: CurriculumChapterList?) {
                songInfoList.clear()
                // The response must carry chapterDtos; only chapters with type 1 become songs, so
                // a course with none leaves the list empty and nothing plays.
                t?.chapterDtos!!.forEach {
                    if (it.type == 1) {
                        val songInfo = SongInfo()
                        songInfo.songId = "${it.id}"
                        songInfo.songUrl = it.resourceUrl
                        songInfo.songName = it.name
                        songInfo.artist = it.resourceName
                        songInfo.downloadUrl = it.resourceUrl
                        songInfo.albumId = "${curriculumEventMusicListData?.courseId!!}"
                        // curriculumGroupData is filled before getInitHttp is called, which is why
                        // this call must stay inside the course-info success path.
                        songInfo.albumName = curriculumGroupData!!.name
                        songInfo.albumCover = curriculumGroupData!!.coverUrl
                        songInfoList.add(songInfo)
                    }
                }
                postPlay()
            }
        })

    }

    /**
     * Loads the course by the intent's courseId, shows its cover, records it locally through
     * getAgeString, and only then asks for chapters.
     */
    private fun getCurriculumInfoHttp() {
        val mapParam = mutableMapOf<String, Any>()
        mapParam["id"] = curriculumEventMusicListData?.courseId!!
        mapParam["currentUserId"] = SpUtil.getUserId()
        val observable: Observable<ResultEntity<CurriculumQueryInfoEntity>> = ApiUtil.getApiService(
            activity
        ).getQueryCurriculumInfo(mapParam)
        HttpManager.getInstance().doHttpRequest(activity, observable, object :
            HttpOnNextListener<CurriculumQueryInfoEntity>() {
            override fun onNext(t: CurriculumQueryInfoEntity?) {
                t?.let {
                    curriculumGroupData = it
                    findViewById<BlurImageView>(R.id.biv_bg).setNetImgUrl(it.coverUrl)
                    GlideUtil.loadImage(
                        findViewById<com.calvevan.common.res.view.CircleImageView>(R.id.iv_cover),
                        it.coverUrl
                    )
                    getAgeString(it.id, it.name, it.recommandAge, it.coverUrl,it.number,it.type,it.studyNumber)
                    // Chaining here keeps the chapter request from running before
                    // curriculumGroupData exists.
                    getInitHttp()
                }
            }
        })

    }


    /**
     * Same as the other overload but for a known album id, and it stops after recording the course
     * because the songs are already known.
     */
    private fun getCurriculumInfoHttp(id: Long) {
        val mapParam = mutableMapOf<String, Any>()
        mapParam["id"] = id
        mapParam["currentUserId"] = SpUtil.getUserId()
        val observable: Observable<ResultEntity<CurriculumQueryInfoEntity>> = ApiUtil.getApiService(
            activity
        ).getQueryCurriculumInfo(mapParam)
        HttpManager.getInstance().doHttpRequest(activity, observable, object :
            HttpOnNextListener<CurriculumQueryInfoEntity>() {
            override fun onNext(t: CurriculumQueryInfoEntity?) {
                t?.let {
                    curriculumGroupData = it
                    findViewById<BlurImageView>(R.id.biv_bg).setNetImgUrl(it.coverUrl)
                    GlideUtil.loadImage(
                        findViewById<com.calvevan.common.res.view.CircleImageView>(R.id.iv_cover),
                        it.coverUrl
                    )
                    getAgeString(it.id, it.name, it.recommandAge, it.coverUrl,it.number,it.type,it.studyNumber)

                }
            }
        })

    }


    /**
     * Fetches a dictionary and stores the course locally with the name of the entry whose key
     * equals recommandAge.
     */
    private fun getAgeString(courseId: Long, courseName: String, recommandAge: Int, coverUrl: String,courseNumber:Int,
                             courseType:Int,studyNumber:Int) {
        // 查询字典
        var params: MutableMap<String, Any> = hashMapOf()
        params["parentName"] = "推荐年龄"
        params["productType"] = 2
        HttpManager.getInstance().doHttpRequest(
            activity,
            ApiUtil.getApiService(activity).getDictionaryList(params),
            object :
                HttpOnNextListener<java.util.ArrayList<CurriculumDictionaryListEntity>>() {
                override fun onNext(t: java.util.ArrayList<CurriculumDictionaryListEntity>) {
                    for (item in t) {
                        // No match stores nothing; several matching entries each call
                        // insertCourse.
                        if (item.key == recommandAge) {
                            CurriculumDao.getDefault(activity).insertCourse(
                                courseId,
                                courseName,
                                item.name,
                                coverUrl,
                                courseNumber,
                                courseType,
                                studyNumber
                            )
                        }
                    }
                }
            })
    }

    /**
     * Registers the runnable that mirrors playback position, buffer and duration into the bar and
     * the two time labels each time the timer fires.
     */
    private fun musicButtonClick() {
        mTimerTask.setUpdateProgressTask(Runnable {
            val position = MusicManager.getInstance().playingPosition
            val duration = MusicManager.getInstance().duration
            val bufferedPosition = MusicManager.getInstance().bufferedPosition
            // Max is reset only when the duration changed, cast from Long to Int for the bar.
            if (findViewById<SeekBar>(R.id.music_seekbar).max.toLong() != duration) {
                findViewById<SeekBar>(R.id.music_seekbar).max = duration.toInt()
            }
            // Position and buffered position share the bar's scale, so both are plain casts of the
            // player values.
            findViewById<SeekBar>(R.id.music_seekbar).progress = position.toInt()
            findViewById<SeekBar>(R.id.music_seekbar).secondaryProgress = bufferedPosition.toInt()
            findViewById<TextView>(R.id.tv_play_time).text = formatMusicTime(position)
            findViewById<TextView>(R.id.tv_total_time).text = formatMusicTime(duration)
        })
    }

    /**
     * Dispatches every view bound in setupView; ids not listed here do nothing.
     */
    override fun onBindViewClick(view: View) {
        when (view.id) {
            //播放暂停
            R.id.iv_play -> {
                // Pausing stops the cover rotation and swaps the icon, and pausedHere records that
                // this button did it.
                if (MusicManager.getInstance().isPlaying) {
                    mAnimator.pause()
                    MusicManager.getInstance().pauseMusic()
                    pausedHere = true
                    Glide.with(activity).load(R.drawable.curriculum_stop)
                        .into(findViewById<ImageView>(R.id.iv_play))
                } else {
                    // Resumes in place only when this button paused and the current song still
                    // belongs to songInfoList; otherwise playback restarts at audioId through
                    // playMusic.
                    val pausedSong = MusicManager.getInstance().nowPlayingSongInfo
                    if (pausedHere && songInfoList.any { it.songId == pausedSong?.songId }) {
                        mAnimator.resume()
                        // Goes on with the current song from where it was paused.
                        MusicManager.getInstance().playMusic()
                    } else {
                        playMusic()
                    }
                    pausedHere = false
                    // Re-registers the progress runnable before playback continues.
                    musicButtonClick()
                    Glide.with(activity).load(R.drawable.course_play)
                        .into(findViewById<ImageView>(R.id.iv_play))
                }
            }
            //上一首
            R.id.curriculum_iv_music_on -> {
                // Track changes are left to MusicManager; the title follows through onMusicSwitch.
                MusicManager.getInstance().skipToPrevious()
            }

            //下一首
            R.id.curriculum_iv_music_next -> {
                MusicManager.getInstance().skipToNext()

            }

            //播放倍速
            R.id.curriculum_iv_music_bs -> {
                // Opens the sheet backed by dialogList1.
                showSheetDialog("播放倍速")
            }

            //定时关闭
            R.id.curriculum_iv_music_ds -> {
                // Opens the sheet backed by dialogList2.
                showSheetDialog("定时关闭")
            }
            //留言板
            R.id.curriculum_linear_message_board -> {
                // Ignored until both the intent data and the course info are present, so the !!
                // calls below cannot see a null from these two fields.
                if (curriculumGroupData != null && curriculumEventMusicListData != null) {
                    CurriculumSelectLeaveActivity.startActivity(
                        activity,
                        curriculumEventMusicListData?.courseId!!,
                        curriculumGroupData?.coverUrl!!,
                        curriculumGroupData?.name!!
                    )
                }
            }
            //H5列表
            R.id.curriculum_linear_h5_list -> {
                // Sends the current song id with data "1" to the web layer and closes this screen.
                val currentPlayMedia = MusicManager.getInstance().nowPlayingSongInfo
                val data = HashMap<String, Any>()
                data["id"] = currentPlayMedia.songId
                data["data"] = "1"
                val json = JSONObject(data)
                val apiService = WebFrameServiceImpl()
                apiService.init(activity)
                apiService.onCallBack(json.toString())
                finish()
            }
            //收起
            R.id.curriculum_linear_pack_up -> {
                // Same hand-off as the list action, but with data "0".
                val currentPlayMedia = MusicManager.getInstance().nowPlayingSongInfo
                val data = HashMap<String, Any>()
                data["id"] = currentPlayMedia.songId
                data["data"] = "0"
                val json = JSONObject(data)
                val apiService = WebFrameServiceImpl()
                apiService.init(activity)
                apiService.onCallBack(json.toString())
                finish()
            }
            //下载
            R.id.curriculum_linear_downlad -> {
                // Builds a single download entry for the current song; albumId and songId must be
                // numeric or toLong throws.
                val currentPlayMedia = MusicManager.getInstance().nowPlayingSongInfo
                val downloadList = arrayListOf<HashMap<String, Any>>()
                downloadList.add(hashMapOf<String, Any>().also {
                    it.put(
                        "chapter_name",
                        currentPlayMedia.songName
                    )
                    it.put(
                        "course_id",
                        currentPlayMedia.albumId.toLong()
                    )
                    it.put(
                        "chapter_id",
                        currentPlayMedia.songId.toLong()
                    )
                    it.put(
                        "chapter_type",
                        1
                    )
                    it.put(
                        "chapter_url",
                        currentPlayMedia.downloadUrl
                    )
                    it.put(
                        "course_cover_url",
                        currentPlayMedia.albumCover
                    )
                    it.put(
                        "course_name",
                        currentPlayMedia.albumName
                    )
                    it.put(
                        "download_status",
                        0
                    )
                })

                //下载数据
                CourseDownloadManager.default
                    .startDownload(
                        activity,
                        downloadList,
                        currentPlayMedia.albumId
                    )
            }
            //返回
            R.id.iv_back -> {
                finish()
            }
            //分享
            R.id.iv_share -> {
                // The share link is built from Api.H5_DOMAIN and the current song's albumId.
                ShareService.getInstance().showShareDialog(
                    activity,
                    "课程分享",
                    "课程分享",
                    Api.H5_DOMAIN + "/new-qd-reading/index.html#/new-video?courseId=${MusicManager.getInstance().nowPlayingSongInfo.albumId}&staticType=1"
                )
            }
            // Toggles the title, then hideTitle hides it again after 3 seconds, so a shown title
            // never stays up longer than that.
            R.id.iv_cover -> {
                findViewById<TextView>(R.id.tv_audio_title).visibility =
                    if (findViewById<TextView>(R.id.tv_audio_title).visibility == View.VISIBLE)
                        View.INVISIBLE
                    else View.VISIBLE
                hideTitle()
            }
        }

    }

    /**
     * After 800 ms shows the playing icon and starts playback; used once the chapter list has been
     * rebuilt.
     */
    private fun postPlay() {
        Handler().postDelayed({
            findViewById<ImageView>(R.id.iv_play).setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.course_play)
            )
            playMusic()
        }, 800)
    }

    /**
     * After 500 ms either restarts at audioId if something is already playing, or only swaps in
     * the new playlist and shows the stopped icon.
     */
    private fun newPostPlay() {
        Handler().postDelayed({
            if (MusicManager.getInstance().isPlaying) {
                findViewById<ImageView>(R.id.iv_play).setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.course_play)
                )
                playMusic()
            } else {
                findViewById<ImageView>(R.id.iv_play).setImageDrawable(
                    ContextCompat.getDrawable(activity, R.drawable.curriculum_stop)
                )
                MusicManager.getInstance().updatePlayList(songInfoList)

            }
        }, 500)
    }

    /**
     * Starts the song whose songId equals audioId and then reapplies the saved speed.
     */
    private fun playMusic() {
        // Keeps the cover spinning in step with playback; resume has effect only because
        // initAnimator started and paused the animator.
        mAnimator.resume()
        // If no song matches nothing starts; if several match, each is started in turn and the
        // last one remains.
        songInfoList.forEachIndexed { index, it ->
            if (it.songId == curriculumEventMusicListData!!.audioId.toString()) {
                MusicManager.getInstance().playMusic(songInfoList, index)
            }
        }
        // -1 means no speed was ever saved; any other value indexes dialogList1, so it must be
        // below its size.
        val speed = SpUtil.getInt("speed", -1)
        if (speed != -1) {
            dialogAdapterData = dialogList1[speed]
            MusicManager.getInstance().onDerailleur(false, dialogAdapterData?.beiSu!!)
            findViewById<TextView>(R.id.player_tv_speed).text = dialogAdapterData?.name
        }
    }

    /**
     * Formats milliseconds as minutes and seconds with at least two digits each, e.g. 125,400 ms
     * gives minute 2 and second 5, so "02:05".
     */
    private fun formatMusicTime(duration: Long): String {
        var time = ""
        val minute = duration / 60000
        val seconds = duration % 60000
        // Integer division already drops the fraction, so 5,999 ms of remainder gives 5 seconds;
        // the round trip through Double changes nothing.
        val second = (seconds.toInt() / 1000).toDouble().roundToInt().toLong()
        // Only pads below 10, so 100 minutes or more prints three or more digits.
        if (minute < 10) {
            time += "0"
        }
        time += "$minute:"
        if (second < 10) {
            time += "0"
        }
        time += second
        return time
    }

    /**
     * Restarts progress polling, sets the play icon from the live state and refreshes the title
     * whenever the screen returns.
     */
    override fun onResume() {
        super.onResume()
        // Called directly rather than waiting for a player event, so the bar updates even if
        // playback started while the screen was away.
        onPlayerStart()
        if (MusicManager.getInstance().isPlaying) {
            findViewById<ImageView>(R.id.iv_play).setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.course_play)
            )
        } else {
            findViewById<ImageView>(R.id.iv_play).setImageDrawable(
                ContextCompat.getDrawable(activity, R.drawable.curriculum_stop)
            )
        }
        onMusicSwitch(MusicManager.getInstance().nowPlayingSongInfo)
        // The floating window is dismissed while this full player is in front.
        FloatWindowManager.getInstance().dismissWindow()
    }

    /**
     * Registers the progress runnable before connecting, so the timer has a task once playback
     * events arrive.
     */
    override fun onStart() {
        super.onStart()
        musicButtonClick()
        mMediaSessionConnection.connect()
    }

    /**
     * Only updates the title; a null song leaves it unchanged.
     */
    override fun onMusicSwitch(songInfo: SongInfo?) {
        if (songInfo == null) {
            return
        }
        findViewById<TextView>(R.id.tv_audio_title).text = songInfo.songName
    }

    override fun onPlayerStart() {
        mTimerTask.startToUpdateProgress()
    }

    override fun onPlayerPause() {
        mTimerTask.stopToUpdateProgress()
    }

    override fun onPlayerStop() {
        mTimerTask.stopToUpdateProgress()
        findViewById<SeekBar>(R.id.music_seekbar).progress = 0
    }

    /**
     * A null song returns early, leaving the progress timer running.
     */
    override fun onPlayCompletion(songInfo: SongInfo?) {
        if (songInfo == null) {
            return
        }
        mTimerTask.stopToUpdateProgress()
    }

    override fun onBuffering() {}

    override fun onError(errorCode: Int, errorMsg: String?) {
        mTimerTask.stopToUpdateProgress()
    }

    override fun onBackPressed() {
        super.onBackPressed()
    }

    /**
     * Unregisters before the base teardown so no later callback reaches this activity.
     */
    override fun onDestroy() {
        MusicManager.getInstance().removePlayerEventListener(this)
        mTimerTask.stopToUpdateProgress()
        super.onDestroy()
    }

    /**
     * Builds a bottom sheet with a transparent container and fills it with either the speed or the
     * sleep-timer choices, chosen by the type string.
     */
    private fun showSheetDialog(type: String) {
        val dialog = BottomSheetDialog(activity)
        dialog.setContentView(R.layout.curriculum_bottomsheet_dialog)
        // Uses the standard bottom-sheet container id so the layout's own background shows
        // through.
        dialog.window.findViewById<View>(R.id.design_bottom_sheet)
            .setBackgroundResource(android.R.color.transparent)
        dialog.show()

        val mSubmitButton = dialog.findViewById<ImageView>(R.id.iv_close_dialog)
        val mRecyclerView = dialog.findViewById<RecyclerView>(R.id.recycleview)

        if (type == "播放倍速") {
            mRecyclerView?.layoutManager = LinearLayoutManager(this)
            val dialogAdapter = CurriculumBottomSheetDialogRecycleAdapter()
            mRecyclerView?.adapter = dialogAdapter
            dialogAdapter.addData(dialogList1)
            dialogAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { _, _, position ->
                    dialogAdapterData = dialogList1[position]
                    findViewById<TextView>(R.id.player_tv_speed).text = dialogAdapterData?.name
                    MusicManager.getInstance().onDerailleur(false, dialogAdapterData?.beiSu!!)

                    // The chosen index is saved first and then read back, so the highlighted row
                    // matches what playMusic restores next time.
                    SpUtil.setInt("speed", position)
                    dialogAdapter.thisPosition = SpUtil.getInt("speed", -1)
                    dialogAdapter.notifyDataSetChanged()
                }
        } else if (type == "定时关闭") {
            mRecyclerView?.layoutManager = LinearLayoutManager(this)
            val dialogAdapter = CurriculumBottomSleepDialogRecycleAdapter()
            mRecyclerView?.adapter = dialogAdapter
            dialogAdapter.addData(dialogList2)
            dialogAdapter.onItemClickListener =
                BaseQuickAdapter.OnItemClickListener { adapter, _, position ->
                    dialogAdapterData = adapter.data[position] as CurriculumMusicSettingEntity
                    dialogAdapterData?.let {
                        findViewById<TextView>(R.id.curriculum_tv_ds_time).text =
                            if (position < 3) {
                                String.format(it.time.toString() + " : 00")
                            } else if (position == 3) {
                                "播完本条"
                            } else {
                                "定时"
                            }
                        // Each choice schedules a stop after time minutes, except position 3, which
                        // stops when the current track's remaining time has elapsed. For example, 15
                        // gives 900,000 ms and 9999 gives 599,940,000 ms.
                        timerStop(if (position == 3) currentTrackRemaining() else it.time * 1000 * 60L)
                        // Saved like the speed, so the sheet can highlight the last choice when
                        // reopened.
                        SpUtil.setInt("sleep", position)
                        dialogAdapter.sleepPosition = SpUtil.getInt("sleep", -1)
                        dialogAdapter.notifyDataSetChanged()
                    }
                }
        }

        // The close icon only dismisses the sheet; choices already took effect on tap.
        mSubmitButton?.setOnClickListener {
            dialog.dismiss()
        }

    }

    /**
     * Fills both option lists; setupView calls it once, and the sleep list is filled only when it
     * is still empty.
     */
    private fun initDialogData() {
        dialogList1.add(CurriculumMusicSettingEntity("0.75倍速", 0.75f, 1))
        dialogList1.add(CurriculumMusicSettingEntity("正常倍速", 1.0f, 1))
        dialogList1.add(CurriculumMusicSettingEntity("1.25倍速", 1.25f, 1))
        dialogList1.add(CurriculumMusicSettingEntity("1.5倍速", 1.5f, 1))
        dialogList1.add(CurriculumMusicSettingEntity("2倍速", 2.0f, 1))
        if (dialogList2.size == 0) {
            dialogList2.add(CurriculumMusicSettingEntity("15分钟", 0f, 15))
            dialogList2.add(CurriculumMusicSettingEntity("30分钟", 0f, 30))
            dialogList2.add(CurriculumMusicSettingEntity("60分钟", 0f, 60))
            dialogList2.add(CurriculumMusicSettingEntity("播放完当前音频", 0f, 1))
            dialogList2.add(CurriculumMusicSettingEntity("关闭倒计时", 0f, 9999))
        }
    }

    /**
     * The pause and resume calls used on this animator need API 19.
     */
    @RequiresApi(Build.VERSION_CODES.KITKAT)
    private fun initAnimator() {
        // One full turn of the cover every 20 seconds, repeating without end at a constant rate.
        mAnimator = ObjectAnimator.ofFloat(findViewById<com.calvevan.common.res.view.CircleImageView>(R.id.iv_cover), "rotation", 0f, 360f)
        mAnimator.duration = 20 * 1000
        mAnimator.repeatCount = -1
        mAnimator.repeatMode = ObjectAnimator.RESTART
        mAnimator.interpolator = LinearInterpolator()
        mAnimator.start()
        // Starting and pausing at once leaves the animator in a paused state, so later resume
        // calls continue it and pause calls stop it.
        mAnimator.pause()
    }

    /**
     * Used only for the sleep stop, so clearing all of its callbacks touches nothing else.
     */
    private val mSleepHandler = Handler()

    /**
     * Converts the time left in the current song to wall-clock time at the saved speed, e.g.
     * duration 300,000 and position 120,000 leave 180,000 ms, which a beiSu of 1.5 turns into
     * 120,000 ms.
     */
    private fun currentTrackRemaining(): Long {
        val remaining = MusicManager.getInstance().duration - MusicManager.getInstance().playingPosition
        val speed = SpUtil.getInt("speed", -1)
        return if (speed != -1) (remaining / dialogList1[speed].beiSu).toLong() else remaining
    }

    /**
     * Stops playback after time milliseconds and shows the stopped icon if the screen still
     * exists.
     */
    private fun timerStop(time: Long) {
        // This stop replaces any pending one.
        mSleepHandler.removeCallbacksAndMessages(null)
        mSleepHandler.postDelayed({
            MusicManager.getInstance().stopMusic()
            // The stop can fire after the activity is gone, so the icon is touched only while it
            // is alive.
            if (!isDestroyed) {
                Glide.with(activity).load(R.drawable.curriculum_stop).into(findViewById<ImageView>(R.id.iv_play))
            }
        }, time)
    }

    /**
     * Each call posts its own 3-second hide; earlier ones are not cancelled, so rapid taps can
     * hide the title sooner than 3 seconds after the last one.
     */
    private fun hideTitle() {
        Handler().postDelayed({
            findViewById<TextView>(R.id.tv_audio_title).visibility = View.INVISIBLE
        }, 3000)
    }
}
