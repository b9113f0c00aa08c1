/*
 * Drives a read-aloud publish screen: it plays back the recording, optionally with looping-free
 * background music, and then uploads and registers the result on the server. publish stops
 * playback and branches on playMusicId: with music it copies the music stream to disk, decodes it,
 * mixes it with the recording at originPath and uploads the mix; without music it uploads the
 * recording directly. Uploading is two requests (fetch an upload URL, then send the file),
 * followed by reciteAdd, event posts chosen by ReadingConfig.pagerFrom, local file cleanup and
 * finishing the view. initVoiceManager must run before playChapter, and setBackgroundMusicInfo
 * before a publish that uses music.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Dialog
import android.media.AudioAttributes
import android.media.AudioManager
import android.media.MediaPlayer
import android.support.v7.app.AppCompatActivity
import android.widget.SeekBar

import com.jess.arms.integration.EventBusManager
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.network.part.HttpPart
import com.project.common.utils.CloseUtil
import com.project.common.utils.FileUtil
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.entity.ServerUploadResultEntity
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.utils.ApiUtil
import com.calvevan.common.res.utils.NewDialogUtil
import com.calvevan.lib.reading.config.ReadingConfig
import com.calvevan.lib.reading.event.PublishReadingBannerEvent
import com.calvevan.lib.reading.event.PublishReadingWorkEvent
import com.calvevan.lib.reading.route.ReadingRouteHelper
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import com.calvevan.reading.readaloud.entity.ReciteAddEntity
import com.calvevan.reading.readaloud.event.PublishReadAloudEvent
import com.calvevan.reading.readaloud.event.ReReadAloudEvent
import com.calvevan.reading.readaloud.mvp.base.BasePresenter
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.view.ReadAloudPublishView
import com.calvevan.reading.readaloud.utils.VoiceManager
import com.calvevan.reading.readaloud.utils.audio.Function.AudioFunction
import com.calvevan.reading.readaloud.utils.audio.Interface.ComposeAudioInterface
import com.calvevan.reading.readaloud.utils.audio.Interface.DecodeOperateInterface
import com.calvevan.webframework.agentweb.LogUtils
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.schedulers.Schedulers

import java.io.File
import java.io.FileOutputStream
import java.io.IOException
import java.io.InputStream
import java.util.concurrent.TimeUnit

class ReadAloudPublishPresenterImpl(private val activity: AppCompatActivity, mvpView: ReadAloudPublishView) : BasePresenter<ReadAloudPublishView>(mvpView), ReadAloudPublishPresenter {

    /**
     * Loading dialog shown during publishing; hideDialog only dismisses and clears it while it is
     * showing.
     */
    private var reviewsDialog: Dialog? = null
    /**
     * Pending two-second timer for dismissMongolia; disposed before a new one is started so at
     * most one is live.
     */
    private var timerDisposable: Disposable? = null
    /**
     * Set in initVoiceManager; until then every voice call here is a null-safe no-op.
     */
    private var voiceManager: VoiceManager? = null
    private var mediaPlayer: MediaPlayer? = null
    /**
     * False after stopBackgroundMusic, which makes playChapter call prepareAsync instead of start.
     */
    private var musicPrepared = false
    /**
     * Kept in step with VoiceManager callbacks; decides whether playChapter pauses and whether the
     * seek bar accepts touches.
     */
    private var playing = false
    /**
     * Raw resource id of the chosen background music; 0 means none, which makes publish skip
     * decoding and mixing.
     */
    private var playMusicId = 0
    /**
     * Total voice length from voiceTotalLength; decodeMusicFile passes audioTime / 1000 + 2 with
     * integer division, so 45300 becomes 47.
     */
    private var audioTime = 0L
    private var backgroundMusicInputStream: InputStream? = null
    /**
     * Reset whenever a new stream is set, so the next merge rewrites the music file from that
     * stream.
     */
    private var backgroundMusicCopied = false
    /**
     * Forms the file names of the copied music and its decoded wav, so each music type gets its
     * own files.
     */
    private var musicType = ""
    /**
     * Background volumes are the UI's integer level divided by 10, e.g. 3 gives 0.3; the left
     * value also sets the music weight when mixing.
     */
    private var backgroundLeftVolume = 0.3f
    private var backgroundRightVolume = 0.3f
    /**
     * First non-empty chapter path seen; used as the mixing source and as the start path when the
     * voice is not paused.
     */
    private var originPath = ""
    private var path = ""
    /**
     * Voice volume on the same /10 scale, applied to playback and to the mix.
     */
    private var readAloudAudioVolume = 0.5f
    /**
     * Empty means uploadAudio sends the raw recording; set once mixing starts and deleted after a
     * successful publish.
     */
    private var composeAudioPath = ""

    /**
     * Playback is stopped first so neither player runs during mixing or upload.
     */
    override fun publish(entity: ReadAloudReviewsEntity) {
        stopChapter()
        if (playMusicId != 0) {
            startMergeAudio(activity, entity)
        } else {
            showDialog(activity, "正在处理发布中, 请稍等...")
            uploadAudio(activity, entity)
        }
    }

    override fun back() {
        NewDialogUtil.showDialog(activity, "朗读未保存， 确定返回吗？", "确定", "取消",
                object : NewDialogUtil.LeftButtonClickListener {
                    override fun onClick() {
                        NewDialogUtil.dismissDialog()
                        mvpView?.finishActivity()
                    }
                },
                object : NewDialogUtil.RightButtonClickListener {
                    override fun onClick() {
                        NewDialogUtil.dismissDialog()
                    }
                })
    }

    /**
     * Each call replaces reviewsDialog with a new dialog.
     */
    private fun showDialog(activity: AppCompatActivity, content: String) {
        reviewsDialog = DialogFactory.createReadAloudLoadingDialog(activity, content)
        reviewsDialog!!.show()
    }

    private fun hideDialog() {
        if (reviewsDialog != null) {
            if (reviewsDialog!!.isShowing) {
                reviewsDialog?.dismiss()
                reviewsDialog = null
            }
        }
    }

    /**
     * First requests an upload URL, then posts the chosen audio file there as a part named "file";
     * every failure path hides the dialog, and failures of the URL request also call publishError.
     */
    private fun uploadAudio(activity: AppCompatActivity, reviewsEntity: ReadAloudReviewsEntity) {
        val apiService = ApiUtil.getApiService(activity)
        val observable = apiService.uploadUrlReading
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<String>() {
            override fun onNext(uploadPath: String?) {
                if (uploadPath != null) {
                    // Prefers the mixed file when one was produced, otherwise the recording from
                    // the entity.
                    val path = if (StringUtil.isEmpty(composeAudioPath)) {
                        reviewsEntity.path
                    } else {
                        composeAudioPath
                    }
                    val serverObservable = ApiUtil.getApiService(activity).uploadFile(uploadPath, HttpPart.getAudioPart(path, "file"))
                    HttpManager.getInstance().doHttpUpload(activity, serverObservable,
                            object : HttpOnNextListener<List<ServerUploadResultEntity>>() {
                                override fun onNext(result: List<ServerUploadResultEntity>?) {
                                    hideDialog()
                                    if (result != null && result.isNotEmpty()) {
                                        // Only the first result is used; the stored path is its
                                        // save_path and save_file joined by the file separator.
                                        val recitePath = result[0].save_path + File.separator + result[0].save_file
                                        publishReadAloud(activity, recitePath, reviewsEntity)
                                    }
                                }

                                override fun onError(e: Throwable?) {
                                    super.onError(e)
                                    hideDialog()
                                }

                            }, false)
                } else {
                    // A null upload URL is handled like a request error.
                    hideDialog()
                    mvpView?.publishError()
                }
            }

            override fun onError(e: Throwable?) {
                super.onError(e)
                hideDialog()
                mvpView?.publishError()
            }

        })
    }

    /**
     * Builds the record from the entity's scores and evaluation result plus the stored role, user
     * and school ids, then sends it with reciteAdd.
     */
    private fun publishReadAloud(activity: AppCompatActivity, recitePath: String, reviewsEntity: ReadAloudReviewsEntity) {
        LogUtils.i("publishReadAloud", recitePath)
        val addEntity = ReciteAddEntity()
        addEntity.roleId = SpUtil.getRoleId()
        addEntity.recitePath = recitePath
        addEntity.useTime = reviewsEntity.useTime
        addEntity.title = reviewsEntity.title
        addEntity.createrId = SpUtil.getUserId()
        addEntity.schoolId = SpUtil.getUser().schoolInfo.id
        addEntity.contentId = reviewsEntity.contentId
        addEntity.score = reviewsEntity.overall
        addEntity.phoneScore = reviewsEntity.phn
        addEntity.toneScore = reviewsEntity.tone
        addEntity.fluencyScore = reviewsEntity.fluencyOverall
        addEntity.evaluateDetailInfo = reviewsEntity.result
        //加入朗读任务的id
        addEntity.readId = reviewsEntity.readingTaskId
        addEntity.activityId = TeachingMaterialDataMapper.activityId
        val observable = com.calvevan.reading.readaloud.utils.ApiUtil.getApiService(activity).reciteAdd(addEntity)
        HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Any>() {
            override fun onNext(any: Any) {
                hideDialog()
                // ReadingConfig.pagerFrom selects which screens are told about the new
                // record; unmatched values post no event.
                when (ReadingConfig.pagerFrom) {
                    // Inside pagerFrom 1, pagerFrom2 picks the target: -1 posts the publish event,
                    // 7 also tells the web frame "refreshAloudSuccess", any other value routes
                    // back in place.
                    1 -> when (ReadingConfig.pagerFrom2) {
                        -1 -> EventBusManager.getInstance().post(PublishReadAloudEvent())
                        7 -> {
                            val send = SendEventEntity()
                            send.event = "refreshAloudSuccess"
                            EventBusManager.getInstance().post(WebFrameEvent(javaClass, send))
                            EventBusManager.getInstance().post(PublishReadAloudEvent())
                        }
                        else -> ReadingRouteHelper.backToInPlace()
                    }
                    2 -> EventBusManager.getInstance().post(PublishReadAloudEvent())
                    3 -> {
                        EventBusManager.getInstance().post(PublishReadAloudEvent())
                        EventBusManager.getInstance().post(PublishReadingWorkEvent())
                    }
                    4 -> {
                        EventBusManager.getInstance().post(PublishReadAloudEvent())
                        EventBusManager.getInstance().post(PublishReadingBannerEvent(javaClass))
                    }
                    5 -> EventBusManager.getInstance().post(PublishReadAloudEvent())
                }

                // Local audio is deleted only after the record was added, so a failed publish
                // leaves files for a retry.
                FileUtil.deleteFile(reviewsEntity.path)
                if (!StringUtil.isEmpty(composeAudioPath)) {
                    FileUtil.deleteFile(composeAudioPath)
                }
                mvpView?.finishActivity()
            }


            // The dialog is hidden and the view told, but the local files are kept.
            override fun onError(e: Throwable?) {
                super.onError(e)
                hideDialog()
                mvpView?.publishError()
            }
        })
    }

    /**
     * 2秒后关闭蒙层
     */
    override fun startDismissMongoliaTimer() {
        timerDisposable?.dispose()
        // Timer runs on a new thread and delivers on the main thread, so dismissMongolia touches
        // the view on the UI thread.
        timerDisposable = Observable.timer(2, TimeUnit.SECONDS)
               .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { mvpView?.dismissMongolia() }
    }

    // 取消关闭蒙层计时器
    override fun cancelDismissMongoliaTimer() {
        // Disposing only cancels a pending dismissal; it does not show the overlay again.
        timerDisposable?.dispose()
    }

    /**
     * 播放背景音乐
     */
    override fun playBackgroundMusic(musicId: Int) {
        // Stored before the check, so passing 0 turns later publishes into direct uploads.
        playMusicId = musicId
        if (playMusicId != 0) {
            mediaPlayer?.release()
            // MediaPlayer.create returns an already prepared player, which is why musicPrepared is
            // set right away; any previous player is released first.
            mediaPlayer = MediaPlayer.create(activity, musicId, AudioAttributes.Builder()
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .setLegacyStreamType(AudioManager.STREAM_MUSIC)
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .build(), 0)
            mediaPlayer?.setVolume(backgroundLeftVolume, backgroundRightVolume)
            musicPrepared = true
            // Runs only after a later prepareAsync, i.e. after stopBackgroundMusic; it starts the
            // music and the voice together.
            mediaPlayer!!.setOnPreparedListener { player ->
                musicPrepared = true
                player.start()
                startOrResumeVoice()
            }
        }
    }

    /**
     * Resumes the paused voice, or starts it from originPath.
     */
    private fun startOrResumeVoice() {
        // A paused voice is resumed and the state pushed to the view; otherwise playback restarts
        // from originPath, not from the latest path.
        if (voiceManager != null) {
            if (voiceManager!!.isPauseing) {
                voiceManager!!.continueOrPausePlay()
                playing = true
                mvpView?.chapterPlayState(true)
            } else {
                voiceManager!!.startPlay(originPath)
            }
        }
    }

    /**
     * 停止播放背景音乐
     */
    override fun stopBackgroundMusic() {
        // A stopped MediaPlayer has to be prepared again before start, which the cleared flag
        // signals to playChapter.
        mediaPlayer?.stop()
        musicPrepared = false
    }

    /**
     * 设置背景音乐信息
     *
     * @param musicInputStream 背景音乐输入流
     * @param musicType        背景音乐类型
     */
    override fun setBackgroundMusicInfo(musicInputStream: InputStream, musicType: String) {
        backgroundMusicInputStream = musicInputStream
        backgroundMusicCopied = false
        this.musicType = musicType
    }

    /**
     * 设置背景音乐音量
     *
     * @param leftVolume  左声道音量
     * @param rightVolume 右声道音量
     */
    override fun setBackgroundVolume(leftVolume: Int, rightVolume: Int) {
        // Integer levels become 0.0 to 1.0 gains, e.g. 7 gives 0.7, and are applied at once if a
        // player exists.
        backgroundLeftVolume = leftVolume / 10f
        backgroundRightVolume = rightVolume / 10f
        mediaPlayer?.setVolume(backgroundLeftVolume, backgroundRightVolume)
    }

    /**
     * On confirm, posts ReReadAloudEvent("publish") for other screens to start a new reading, then
     * closes this one.
     */
    override fun reReadAloud() {
        NewDialogUtil.showDialog(activity, "确定要重读吗？", "确定", "取消",
                object : NewDialogUtil.LeftButtonClickListener {
                    override fun onClick() {
                        NewDialogUtil.dismissDialog()
                        EventBusManager.getInstance().post(ReReadAloudEvent("publish"))
                        mvpView?.finishActivity()
                    }
                }, object : NewDialogUtil.RightButtonClickListener {
            override fun onClick() {
                NewDialogUtil.dismissDialog()
            }
        })
    }

    /**
     * 初始化音频音频基础信息
     * setOnTouchListener 方法里为初始化进度条拖动回调
     */
    override fun initVoiceManager(seekBar: SeekBar) {
        // Returning true consumes the touch, so the bar can only be dragged while playing is true.
        seekBar.setOnTouchListener { view, motionEvent ->
            // true:禁止滑动 false:启用滑动
            !playing
        }
        voiceManager = VoiceManager.getInstance()
        voiceManager?.setContext(activity)
        voiceManager?.setSeekBarListener(seekBar)
        // Callbacks keep playing, the view's time labels and play state in step with the player.
        voiceManager?.setVoicePlayListener(object : VoiceManager.VoicePlayCallBack {
            override fun voiceTotalLength(time: Long, strTime: String?) {
                audioTime = time
                if (strTime != null) {
                    mvpView?.chapterTotalTime(strTime)
                }
            }

            override fun playStart() {
                playing = true
                mvpView?.chapterPlayState(true)
            }

            override fun playDoing(time: Long, strTime: String?) {
                if (strTime != null) {
                    mvpView?.chapterPlayTime(strTime)
                }
            }

            override fun playPause() {
                playing = false
                mvpView?.chapterPlayState(false)
            }

            // Finishing the voice also stops the music, which clears musicPrepared so the next
            // play re-prepares it.
            override fun playFinish() {
                playing = false
                mvpView?.chapterPlayTime("00:00")
                mvpView?.chapterPlayState(false)
                stopBackgroundMusic()
            }
        })
    }

    /**
     * 播放章节
     */
    override fun playChapter(chapterPath: String, isCompose: Boolean) {
        // A non-empty path that is not a mix discards the mixed path, so a later publish falls
        // back to the recording.
        if (!isCompose && !StringUtil.isEmpty(chapterPath)) {
            composeAudioPath = ""
        }
        if (!StringUtil.isEmpty(chapterPath)) {
            // originPath keeps the first recording; later paths only update path.
            if (StringUtil.isEmpty(originPath)) {
                originPath = chapterPath
            }
            path = chapterPath
        }
        // Cases in order: playing pauses voice and music; no music or a new path plays the voice
        // alone; prepared music starts both; else prepareAsync, whose listener starts both.
        if (playing) {
            voiceManager?.pausePlay()
            // 同时暂停背景音乐
            if (mediaPlayer?.isPlaying == true) {
                mediaPlayer?.pause()
            }
        } else if (playMusicId == 0 || !StringUtil.isEmpty(chapterPath)) {
            startOrResumeVoice()
        } else if (musicPrepared) {
            mediaPlayer?.start()
            startOrResumeVoice()
        } else {
            mediaPlayer?.prepareAsync()
        }
    }

    /**
     * 停止播放章节
     */
    override fun stopChapter() {
        // Resets state before stopping so the view shows paused even if the player sends no
        // callback.
        playing = false
        mvpView?.chapterPlayState(false)
        voiceManager?.stopPlay()
        stopBackgroundMusic()
    }

    /**
     * 设置朗读音量
     *
     * @param volume 音量
     */
    override fun setStreamVolume(volume: Int) {
        // Applied to the current player and kept for mixing.
        readAloudAudioVolume = volume / 10f
        voiceManager?.setPlayerVolume(readAloudAudioVolume, readAloudAudioVolume)
    }

    /**
     * 解码音乐文件
     *
     * @param decodeOperateInterface 解码监听回调
     */
    private fun decodeMusicFile(decodeOperateInterface: DecodeOperateInterface) {
        // Both files live under the SD card path and are named by musicType.
        val backgroundMusicPath = FileUtil.getSDCARDPath() + "/calvevan/read_aloud/music/" +
                musicType + "_music.mp3"
        val musicDecodePath = (FileUtil.getSDCARDPath() + "/calvevan/read_aloud/music/decode/"
                + musicType + "_decode.wav")
        initBackgroundMusic(backgroundMusicPath)
        // Decodes from 0 for the voice length plus two, so the music covers the whole recording.
        AudioFunction.decodeMusicFile(backgroundMusicPath, musicDecodePath, 0,(audioTime / 1000 + 2).toInt(),
                decodeOperateInterface)
    }

    /**
     * 音频合成
     *
     * @param reviewsEntity 需要发布的实体
     */
    private fun startMergeAudio(activity: AppCompatActivity, reviewsEntity: ReadAloudReviewsEntity) {
        // The dialog stays up across decode, mix and upload; each failure branch hides it.
        showDialog(activity, "正在处理发布中, 请稍等...")
        // Same wav path that decodeMusicFile writes, which the mix reads.
        val musicDecodePath = FileUtil.getSDCARDPath() + "/calvevan/read_aloud/music/decode/"+ musicType + "_decode.wav"
        decodeMusicFile(object : DecodeOperateInterface {
            override fun updateDecodeProgress(decodeProgress: Int) {

            }

            override fun decodeSuccess() {
                // Mixed file keeps the recording's file name, under a compose folder.
                val audioName = FileUtil.getFileLocalName(originPath)
                composeAudioPath = FileUtil.getSDCARDPath() + "/calvevan/read_aloud/music/compose/" + audioName
                AudioFunction.beginComposeAudio(originPath, musicDecodePath, composeAudioPath, false,
                        readAloudAudioVolume, backgroundLeftVolume, -32000, object : ComposeAudioInterface {
                    override fun updateComposeProgress(composeProgress: Int) {

                    }

                    // Upload starts only after the mix is written, so uploadAudio sees
                    // composeAudioPath set.
                    override fun composeSuccess() {
                        uploadAudio(activity, reviewsEntity)
                    }

                    // Mix failure only shows a toast; no publishError is sent to the view.
                    override fun composeFail() {
                        hideDialog()
                        ToastUtil.show(activity, "合成失败!")
                    }

                })
            }

            override fun decodeFail() {
                hideDialog()
                ToastUtil.show(activity, "合成失败!")
            }
        })
    }

    /**
     * 初始化背景音乐
     *
     * @param backgroundMusicPath 音乐路径
     */
    private fun initBackgroundMusic(backgroundMusicPath: String) {
        // The stream is copied once per setBackgroundMusicInfo, so a second publish reuses the
        // file on disk.
        if (backgroundMusicCopied) return
        var read = 0
        var fos: FileOutputStream? = null
        val bytes = ByteArray(1024)
        FileUtil.createOrExistsFile(backgroundMusicPath)
        fos = FileOutputStream(FileUtil.getFileByPath(backgroundMusicPath))
        try {
            // Copies in 1024-byte chunks until read returns -1, writing only the bytes actually
            // read.
            while (backgroundMusicInputStream!!.read(bytes).also { read = it } > -1) {
                fos!!.write(bytes, 0, read)
            }
            backgroundMusicCopied = true
        } catch (e: IOException) {
            e.localizedMessage
        } finally {
            // Only the output file is closed here; the input stream stays open until detachView.
            CloseUtil.closeIO(fos)
        }
    }

    /**
     * Frees the music player and the music stream before the base class detaches the view.
     */
    override fun detachView() {
        mediaPlayer?.release()
        CloseUtil.closeIO(backgroundMusicInputStream)
        super.detachView()
    }
}
