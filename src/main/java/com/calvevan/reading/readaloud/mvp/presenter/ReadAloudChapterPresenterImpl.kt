/*
 * Drives a read-aloud chapter screen. It loads a chapter's detail over HTTP and strips its HTML
 * into paragraph lines kept in TeachingMaterialDataMapper for the view. It plays the chapter audio
 * through the VoiceManager singleton and runs a recorded read-aloud session through ReadAloudUtil,
 * whose callbacks show a scoring dialog and then open the reviews activity. Two shared flags tie
 * these together: isReviews blocks playback and new sessions while scoring runs, and isBack
 * suppresses toasts and result navigation after the user exits. Both flags are reset in the error
 * and result callbacks. initVoiceManager has to run before chapterDetail, because until then
 * voiceManager is null and audio preparation silently does nothing.
 */
package com.calvevan.reading.readaloud.mvp.presenter

import android.app.Dialog
import android.support.v7.app.AppCompatActivity
import android.widget.SeekBar

import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.project.common.utils.ToastUtil
import com.jess.arms.integration.EventBusManager
import com.calvevan.common.res.dialog.DialogFactory
import com.calvevan.common.res.utils.NewDialogUtil
import com.talnodex.res.util.EmptyUtil
import com.calvevan.reading.readaloud.dialog.ChooseAloudChapterItem
import com.calvevan.reading.readaloud.dialog.DismissListener
import com.calvevan.reading.readaloud.dialog.ReadAloudChapterListDialog
import com.calvevan.reading.readaloud.dialog.StartReadAloudDialog
import com.calvevan.reading.readaloud.entity.HeIsNotVipEntity
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import com.calvevan.reading.readaloud.entity.TeachingMaterialChapterDetailEntity
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.event.ReRequestTeachingMaterialChapterListEvent
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudReviewsActivity
import com.calvevan.reading.readaloud.mvp.base.BasePresenter
import com.calvevan.reading.readaloud.mvp.manager.TeachingMaterialDataMapper
import com.calvevan.reading.readaloud.mvp.view.ReadAloudChapterView
import com.calvevan.reading.readaloud.utils.ApiUtil
import com.calvevan.reading.readaloud.utils.Constant
import com.calvevan.reading.readaloud.utils.ReadAloudCallback
import com.calvevan.reading.readaloud.utils.ReadAloudUtil
import com.calvevan.reading.readaloud.utils.VoiceManager
import com.calvevan.reading.readaloud.view.HeNotVipDialog

import java.net.URI
import java.util.regex.Pattern

class ReadAloudChapterPresenterImpl(mvpView: ReadAloudChapterView) : BasePresenter<ReadAloudChapterView>(mvpView), ReadAloudChapterPresenter {
    /**
     * 语音管理
     */
    private var voiceManager: VoiceManager? = null
    /**
     * 章节列表dialog
     */
    private var teachingMaterialDialog: ReadAloudChapterListDialog? = null
    /**
     * 开始晨读倒计时dialog
     */
    private var aloudCountDialog: StartReadAloudDialog? = null

    /**
     * 当前课文
     */
    private var chapterDetailEntity: TeachingMaterialChapterDetailEntity? = null
    /**
     * 点击退出
     */
    private var isBack = false
    /**
     * 正在批阅
     */
    private var isReviews = false

    /**
     * 是否需要去进入晨读，匹配到任务课文后置为true
     */
    private var toReadAloud = false
    /**
     * 阅读任务ID
     */
    private var readingTaskId: Long = -1
    /**
     * 最低分数
     */
    private var minScore: Int = 0

    /**
     * 批阅分数加载
     */
    private var reviewsDialog: Dialog? = null

    /**
     * 从任务进入
     *
     * @param readingTaskId 任务ID
     * @param minScore      最低分
     * @param textbookId    教材ID
     * @param textName      课文名字
     */
    override fun startFromTask(activity: AppCompatActivity, readingTaskId: Long, minScore: Int, textbookId: Long, textName: String) {
        // Stored here and attached to the review result in startReviewsResult; when the screen is
        // not started from a task they stay at -1 and 0.
        this.readingTaskId = readingTaskId
        this.minScore = minScore
        //直接进入
        chapterDetail(activity, textbookId)
    }

    /**
     * 获取教材列表
     *
     * @param textBookId 教材ID
     * @param textName   课文名字
     */
    private fun getTeachingMaterialList(activity: AppCompatActivity, textBookId: Long, textName: String) {
        // On a non-empty list, stores it in the shared mapper and moves the view to the first
        // entry whose title equals textName; an empty or null response changes nothing.
        val observable = ApiUtil.getApiService(activity).getTeachingMaterialList(textBookId)
        HttpManager.getInstance().doHttpRequest(activity, observable,
                object : HttpOnNextListener<ArrayList<TeachingMaterialEntity>>() {
                    override fun onNext(t: ArrayList<TeachingMaterialEntity>?) {
                        if (null != t && t.isNotEmpty()) {
                            if (t.isNotEmpty()) {
                                TeachingMaterialDataMapper.setReadingTextList(t)
                            }
                            t.forEachIndexed { index, bean ->
                                if (bean.title == textName) {
                                    toReadAloud = true
                                    mvpView?.chapterCurrentPosition(index)
                                    // Non-local return out of onNext from the inline
                                    // forEachIndexed lambda, so only the first matching title is
                                    // selected.
                                    return
                                }
                            }
                        }
                    }
                })
    }

    override fun getTeachingMaterialList(activity: AppCompatActivity, parentId: Long, id: Long) {
        // Only id is used; the chapter detail is loaded directly by that id.
        chapterDetail(activity, id)
    }

    /**
     * 章节详情
     *
     * @param chapterId 章节ID
     */
    override fun chapterDetail(activity: AppCompatActivity, chapterId: Long) {
        mvpView?.dismissLoading()
        //初始化语音识别
        ReadAloudUtil.instances.initAIRecorder(activity, object : ReadAloudCallback {
            override fun error(error: String) {
                // Errors caused by the user's own exit are not toasted. The scoring dialog is
                // closed, the session stopped, and both flags cleared so a new session can start.
                if (!isBack) {
                    mvpView?.showToast(error)
                }
                // The !! cannot throw here because the null check runs first.
                if (null != reviewsDialog && reviewsDialog?.isShowing!!) {
                    reviewsDialog?.dismiss()
                }
                stopReadAloud()
                mvpView?.showReadAloudView(false)
                isBack = false
                isReviews = false
            }

            override fun startReviewsResult(result: ReadAloudReviewsEntity) {
                if (null != reviewsDialog && reviewsDialog?.isShowing!!) {
                    reviewsDialog?.dismiss()
                }
                mvpView?.showReadAloudView(false)
                // After a user exit the result is dropped. Otherwise the read-aloud count is
                // uploaded, the task id and minimum score are copied onto the result, and the
                // reviews activity opens.
                if (!isBack) {
                    //批阅完成上传朗读次数
                    addReadAloudNumber(activity)
                    result.readingTaskId = readingTaskId
                    result.taskMinScore = minScore
                    ReadAloudReviewsActivity.open(activity, result)
                }
                isReviews = false
                isBack = false
            }

            override fun startReviews() {
                // Recording has ended, so this shows the scoring dialog and sets isReviews. The
                // view's countdown is given -1, a value lastFiveSecond is not shown passing.
                startAloudReviews(activity)
                mvpView?.readAloudCountTime(-1)
            }

            override fun volumeChanged(drawable: Int) {
                mvpView?.changeVolumeBackground(drawable)
            }

            override fun lastFiveSecond(time: Int) {
                mvpView?.readAloudCountTime(time)
            }
        })
        //获取课文详情
        val detail = ApiUtil.getApiService(activity).getTeachingMaterialChapterDetail(chapterId)
        HttpManager.getInstance().doHttpRequest(activity, detail,
                object : HttpOnNextListener<TeachingMaterialChapterDetailEntity>() {
                    override fun onNext(t: TeachingMaterialChapterDetailEntity?) {
                        t?.let {
                            chapterDetailEntity = it
                            // The grade id is kept in the shared mapper for other screens to read.
                            TeachingMaterialDataMapper.readAloudGradeId = t.gradeId
                            //停止播放
                            stopChapter()
                            // Remembers the loaded chapter id in shared preferences under the key
                            // from Constant.getSaveRecordId().
                            SpUtil.setLong(Constant.getSaveRecordId(), it.id)
                            //显示课文标题
                            mvpView?.chapterTitle(it.title)
                            //显示课文内容
                            val chapterText = if (!StringUtil.isEmpty(it.pureContent)) it.pureContent else it.content
                            if (chapterText != null) {
                                // Paragraph ends become "&" separators, and the remaining tags are
                                // then removed by the regex. Example: "<p>A<b>B</b></p><p>C</p>"
                                // becomes "A<b>B</b>&C&", then "AB&C&", which splits into ["AB",
                                // "C", ""]; Kotlin's split keeps the trailing empty string.
                                val content = chapterText.replace("<p>", "").replace("<br>", "\n").replace("</p>", "&")
                                val pattern = Pattern.compile("<[^>]+>", Pattern.CASE_INSENSITIVE)
                                val matcher = pattern.matcher(content)
                                val result = matcher.replaceAll("")
                                val contentList = result.split("&")
                                TeachingMaterialDataMapper.chapterContentList.clear()
                                // Two empty entries are placed ahead of the paragraphs, so the
                                // first real paragraph sits at index 2 of the list the view
                                // receives.
                                TeachingMaterialDataMapper.chapterContentList.add("")
                                TeachingMaterialDataMapper.chapterContentList.add("")
                                TeachingMaterialDataMapper.chapterContentList.addAll(contentList)
                                mvpView?.showChapterContent(TeachingMaterialDataMapper.chapterContentList)
                                chapterDetailEntity?.let { detailEntity ->
                                    TeachingMaterialDataMapper.proList.clear()
                                    // proList is rebuilt for every chapter and keyed by proKey.
                                    // Entries with an empty key are skipped, and a repeated key
                                    // keeps the last value; startReadAloud later passes this map
                                    // to the recorder.
                                    if (EmptyUtil.isNotEmpty(detailEntity.chapterDetailProDtos) && !detailEntity.chapterDetailProDtos.isEmpty()) {
                                        detailEntity.chapterDetailProDtos.forEach {
                                            if (!StringUtil.isEmpty(it.proKey))
                                                TeachingMaterialDataMapper.proList[it.proKey] = it.proValue
                                        }
                                    }
                                    // With no audio path the play controls are hidden. Otherwise
                                    // the path goes through URI.create, which percent-encodes
                                    // non-ASCII characters in toASCIIString and throws
                                    // IllegalArgumentException on a malformed path.
                                    if (StringUtil.isEmpty(detailEntity.sourcePath)) {
                                        //没有音频资源隐藏播放控件
                                        mvpView?.hidePlayView()
                                    } else {
                                        //设置音频资源
                                        val uri = URI.create(detailEntity.sourcePath)
                                        voiceManager?.startPrepared(uri.toASCIIString())
                                    }
                                }
                            } else {
                                // Reached when both pureContent and content are null; only the
                                // loading indicator is cleared.
                                mvpView?.dismissLoading()
                            }
                        }
                    }
                }, true)
    }

    /**
     * 初始化播放器
     *
     * @param seekBar seekBar
     */
    override fun initVoiceManager(activity: AppCompatActivity, seekBar: SeekBar) {
        // While scoring is in progress the player is not set up.
        if (isReviews) {
            return
        }
        voiceManager = VoiceManager.getInstance()
        voiceManager?.let {
            it.setContext(activity)
            it.setSeekBarListener(seekBar)
            it.addPreparedListener(object : VoiceManager.VoicePreparedCallBack {
                override fun voiceTotalLength(voicePath: String, length: Long, format: String?) {
                    mvpView?.chapterTotalTime(format!!)
                }
            })
            it.setVoicePlayListener(object : VoiceManager.VoicePlayCallBack {
                override fun playStart() {
                    //开始播放添加播放次数
                    addPlayNumber(activity)
                    mvpView?.chapterPlayState(true)
                }

                override fun playFinish() {
                    // When playback finishes, the elapsed-time label is reset and the button
                    // returns to the play state.
                    mvpView?.chapterPlayTime("00:00")
                    mvpView?.chapterPlayState(false)
                }

                override fun playPause() {
                    mvpView?.chapterPlayState(false)
                }

                override fun playDoing(position: Long, format: String?) {
                    format?.let {
                        mvpView?.chapterPlayTime(it)
                    }
                }

                override fun voiceTotalLength(length: Long, format: String?) {
                    format?.let {
                        mvpView?.chapterTotalTime(it)
                    }
                }
            })
        }
    }

    /**
     * 添加播放次数
     */
    private fun addPlayNumber(activity: AppCompatActivity) {
        chapterDetailEntity?.let {
            //上传播放数
            val observable = ApiUtil.getApiService(activity).addPlayNumber(it.id)
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int>() {
                override fun onNext(t: Int?) {
                    // Posts the event after any successful response, whatever count comes back.
                    EventBusManager.getInstance().post(ReRequestTeachingMaterialChapterListEvent())
                }
            })
        }
    }

    /**
     * 播放课文
     * @param playing true:暂停播放，false:开始播放
     */
    override fun playChapter(playing: Boolean) {
        if (isReviews) {
            return
        }
        // true pauses. false either resumes a paused track or starts the chapter audio from the
        // beginning.
        if (playing) {
            voiceManager?.pausePlay()
        } else {
            voiceManager?.let { voice ->
                //如果当前是暂停状态，就继续播放暂停的进度
                if (voice.isPauseing) {
                    voice.continueOrPausePlay()
                    mvpView?.chapterPlayState(true)
                } else {
                    chapterDetailEntity?.let {
                        // If no chapter has loaded yet, nothing is played.
                        voice.startPlay(URI.create(it.sourcePath).toASCIIString())
                    }
                }
            }
        }
    }

    /**
     * 停止播放
     */
    override fun stopChapter() {
        //停止播放时改变按钮状态
        mvpView?.chapterPlayState(false)
        voiceManager?.stopPlay()
    }

    /**
     *  显示章节列表
     */
    override fun showChapterList(activity: AppCompatActivity, teachingMaterialEntity: TeachingMaterialEntity?) {
        // The list dialog and its selection callback are created once and reused on later calls.
        if (null == teachingMaterialDialog) {
            teachingMaterialDialog = ReadAloudChapterListDialog()
            teachingMaterialDialog?.setChooseAloudChapterItemCallback(object : ChooseAloudChapterItem {
                override fun chooseItem(position: Int) {
                    mvpView?.chapterCurrentPosition(position)
                }
            })
        }
        // The highlighted chapter is refreshed on every show.
        teachingMaterialDialog?.setCurrentPlayChapter(teachingMaterialEntity)
        teachingMaterialDialog?.show(activity.supportFragmentManager)
    }

    /**
     * 开始晨读
     */
    override fun startReadAloud(activity: AppCompatActivity) {
        // A new session cannot start while the previous one is still being scored.
        if (isReviews) {
            return
        }
        mvpView?.showReadAloudView(true)
        //停止播放
        stopChapter()
        //显示倒计时dialog
        aloudCountDialog = StartReadAloudDialog()
        aloudCountDialog?.setDismissListener(object : DismissListener {
            override fun dismiss() {
                aloudCountDialog?.dismiss()
                if (null != chapterDetailEntity) {
                    ReadAloudUtil.instances.startReadAloud(activity, chapterDetailEntity!!.title
                            , chapterDetailEntity!!.id, TeachingMaterialDataMapper.refText(), TeachingMaterialDataMapper.proList)
                } else ToastUtil.show(activity, "信息为空")
            }
        })
        aloudCountDialog?.show(activity.supportFragmentManager)
    }

    /**
     * 当前早读结束
     */
    override fun stopReadAloud() {
        ReadAloudUtil.instances.stopReadAloud()
    }

    /**
     * 返回或结束页面
     */
    override fun back(activity: AppCompatActivity) {
        // While recording, exit needs confirmation and the view is told recording cannot be
        // stopped until either button restores it. When not recording, the screen closes at once.
        if (ReadAloudUtil.instances.isRecorder()) {
            mvpView?.canStopReadAloud(false)
            NewDialogUtil.showDialog(activity, "朗读尚未完成，确定退出吗?", "确定", "取消"
                    , object : NewDialogUtil.LeftButtonClickListener {
                override fun onClick() {
                    mvpView?.canStopReadAloud(true)
                    NewDialogUtil.dismissDialog()
                    // isBack is set before stopping, so the callbacks this triggers neither toast
                    // nor open the reviews screen.
                    isBack = true
                    stopReadAloud()
                }
            }, object : NewDialogUtil.RightButtonClickListener {
                override fun onClick() {
                    mvpView?.canStopReadAloud(true)
                    NewDialogUtil.dismissDialog()
                }
            })
        } else {
            mvpView?.finishActivity()
        }
    }

    /**
     * 暂停方法，关闭语音识别
     */
    fun pauseActivity() {
        // A running session is stopped as if the user had exited, and the chapter audio is paused.
        // During scoring, playChapter returns early and leaves the player untouched.
        if (ReadAloudUtil.instances.isRecorder()) {
            isBack = true
            mvpView?.showReadAloudView(false)
            stopReadAloud()
        }
        playChapter(true)
    }

    /**
     * 开始批阅
     */
    override fun startAloudReviews(activity: AppCompatActivity) {
        // Ignored after an exit. The loading dialog is created once and reused, and isReviews is
        // set before the recorder stops, so the other guards already see the scoring state.
        if (!isBack) {
            if (null == reviewsDialog) {
                reviewsDialog = DialogFactory.createReadAloudLoadingDialog(activity, null)
            }
            reviewsDialog?.show()
            isReviews = true
            stopReadAloud()
        }
    }

    /**
     * 朗读成功时候添加朗读次数
     */
    private fun addReadAloudNumber(activity: AppCompatActivity) {
        chapterDetailEntity?.let {
            //上传朗读数
            val observable = ApiUtil.getApiService(activity).addReadAloud(it.id)
            HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Int>() {
                override fun onNext(t: Int?) {
                    EventBusManager.getInstance().post(ReRequestTeachingMaterialChapterListEvent())
                }
            })
        }
    }

    /**
     * 判断是否是会员，是则开始晨读，否则弹出提示
     */
    override fun judgeIsHeVip(activity: AppCompatActivity) {
        // Only login type "1" needs a server membership check before reading. With an empty token
        // or user type nothing happens at all, and a non-numeric user type makes toInt throw
        // NumberFormatException. Any other type starts reading directly.
        val type = SpUtil.getData("thirdpartyType")
        if (type == "1") {
            val token: String = SpUtil.getData("appToken")
            val thirdParty = SpUtil.getData("userType")

            if (token.isNotEmpty()) {
                if (thirdParty.isNotEmpty()) {
                    val bean = HeIsNotVipEntity(token, 2, thirdParty.toInt())
                    val observable = ApiUtil.getApiService(activity).queryHeLoginIsVip(bean)
                    HttpManager.getInstance().doHttpRequest(activity, observable, object : HttpOnNextListener<Boolean>() {
                        override fun onNext(t: Boolean?) {
                            if (t!!) {
                                // A true answer starts the countdown. Otherwise the not-member
                                // dialog is shown.
                                startReadAloud(activity)
                            } else {
                                val dialog = HeNotVipDialog(activity)
                                dialog.show()
                            }
                        }
                    } , true)
                }
            }
        } else {
            startReadAloud(activity)
        }
    }

    /**
     * 释放资源
     */
    override fun detachView() {
        // Prepared listeners are cleared and the recorder destroyed before the base presenter
        // detaches the view.
        voiceManager?.clearPreparedListener()
        ReadAloudUtil.instances.destroy()
        super.detachView()
    }
}
