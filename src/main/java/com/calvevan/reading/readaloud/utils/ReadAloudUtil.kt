/*
 * Drives one read-aloud session against a speech evaluation engine: an engine handle is created
 * once, the recorder streams microphone audio into it, and the engine's JSON messages come back as
 * volume levels, scores or error texts through ReadAloudCallback. initAIRecorder must finish its
 * background setup before startReadAloud does anything. After that, stopReadAloud ends the
 * recording and destroy releases the engine. A count-up timer tracks the recording length and asks
 * the caller to finish when the limit is reached. Scoring results are also split into
 * per-character lists (all characters, and those scoring under 80) that callers read after each
 * result.
 */
package com.calvevan.reading.readaloud.utils

import android.app.Activity

import com.chivox.AIEngine
import com.chivox.AIEngineHelper
import com.chivox.AIRecorder
import com.calvevan.reading.readaloud.R
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsEntity
import com.calvevan.reading.readaloud.entity.ReadAloudReviewsWrongWordEntity
import com.calvevan.webframework.agentweb.LogUtils

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.observers.DefaultObserver
import io.reactivex.schedulers.Schedulers

import kotlin.math.absoluteValue

import org.json.JSONArray
import org.json.JSONObject

/**
 * Holds per-session state (engine handle, recorder, paths, word lists) in one shared instance, so
 * every caller sees the same recording and result lists.
 */
class ReadAloudUtil {


    /**
     * Limit in milliseconds; it starts at 300000 and is set to 292000 on every startReadAloud.
     */
    private var maxRecordTime: Int = 5 * 60 * 1000

    /**
     * Built on the first startCount and reused for later recordings; destroy drops it.
     */
    private var countTimer: CountTimerUtils? = null
    /**
     * A value of -1 means there is no engine yet or it was deleted; initAIRecorder and
     * startReadAloud both test for it.
     */
    private var engine: Long = -1
    private var aiRecorder: AIRecorder? = null
    private var readAloudCallback: ReadAloudCallback? = null
    /**
     * Elapsed milliseconds from the timer, written on the main thread; getReviewsResult reports it
     * divided by 1000.
     */
    private var recordTime: Long = 0
    var subWordListStartIndex: Int = 0

    companion object {

        /**
         * Created on first access under a lock, so concurrent first calls still share one object.
         */
        val instances: ReadAloudUtil by lazy(mode = LazyThreadSafetyMode.SYNCHRONIZED) {
            ReadAloudUtil()
        }

    }


    /**
     * Set anew by each startReadAloud and passed back in the result entity.
     */
    private var recorderAudioPath: String = ""
    private var aloudTitle: String = ""
    private var aloudId: Long = 0

    /**
     * Seven volume levels; handlerResult scales sound intensity 0..100 to an index into this list.
     */
    private val volumeBackgroundIds = listOf(
        R.drawable.read_aloud_icon_aloud1,
        R.drawable.read_aloud_icon_aloud2,
        R.drawable.read_aloud_icon_aloud3,
        R.drawable.read_aloud_icon_aloud4,
        R.drawable.read_aloud_icon_aloud5,
        R.drawable.read_aloud_icon_aloud6,
        R.drawable.reading_icon_default7
    )

    /**
     * Raw per-character results of the latest evaluation, cleared at the start of each
     * getReviewsResult.
     */
    private val wordList = arrayListOf<ReadAloudReviewsWrongWordEntity>()

    //这个存所有的单词
    val reviewsWordList = arrayListOf<ReadAloudReviewsWrongWordEntity>()

    //存分数小于80的
    val wrongWordList = arrayListOf<ReadAloudReviewsWrongWordEntity>()


    /**
     * Returns at once if either part already exists. The engine is created on an IO thread, so
     * engine can still be -1 right after this returns, and startReadAloud called in that window
     * does nothing.
     */
    fun initAIRecorder(activity: Activity, readAloudCallback: ReadAloudCallback) {
        if (aiRecorder != null || engine != -1L) {
            return
        }


        this.readAloudCallback = readAloudCallback

        Observable.create<Any> {
            val provisionPath = AIEngineHelper.extractResourceOnce(
                activity.applicationContext,
                "aiengine.provision",
                false
            )
            LogUtils.i("ReadAloudChapterPresenterImpl", "provisionPath: $provisionPath")
            val filesDir = AIEngineHelper.getFilesDir(activity.applicationContext)
            val logPath = filesDir.path + "/" + "log.log"
            val cfgJson = JSONObject()
            cfgJson.put("appKey", "YOUR_APP_KEY")
            cfgJson.put("secretKey", "YOUR_SECRET_KEY")
            cfgJson.put("provision", provisionPath)
            val prof = JSONObject()
            prof.put("enable", 1)
            prof.put("output", logPath)
            cfgJson.put("prof", prof)
            val cloudJson = JSONObject()
            cloudJson.put("server", "wss://cloud.chivox.com:443")
            cloudJson.put("connectTimeout", 10)
            cloudJson.put("serverTimeout", 30)
            cfgJson.put("cloud", cloudJson)
            // 日志中不输出密钥
            val logCfgJson = JSONObject(cfgJson.toString())
            logCfgJson.remove("secretKey")
            LogUtils.i("ReadAloudChapterPresenterImpl", "cfgJson: $logCfgJson")
            // Native handle used by every later engine call; destroy deletes it and resets it to
            // -1.
            engine = AIEngine.aiengine_new(cfgJson.toString(), activity.applicationContext)
            LogUtils.i("ReadAloudChapterPresenterImpl", "engine: $engine")

            if (aiRecorder == null) {
                aiRecorder = AIRecorder()
            }

        }.subscribeOn(Schedulers.io()).subscribe()
    }


    /**
     * 开启录音回调之后再调用说明
     */
    private fun startCount() {
        // The listener is attached only once, so later recordings reuse the first timer and its
        // callback target.
        if (countTimer == null) {
            countTimer = CountTimerUtils(object : CountTimerUtils.CountDownTimerListener {
                override fun onChange() {
                    // Each tick is moved to the main thread before recordTime and the callback are
                    // touched.
                    Observable.create<Long> {
                        it.onNext(countTimer!!.countingTime)
                    }.observeOn(AndroidSchedulers.mainThread())
                        .subscribe(object : DefaultObserver<Long>() {
                            override fun onNext(t: Long) {
                                recordTime = t
                                // Seconds left, using integer division: with a limit of 292000 and
                                // recordTime 288000, remain is 4, so lastFiveSecond(4) fires.
                                val remain = (maxRecordTime - recordTime) / 1000
                                LogUtils.i("startCount", "remain = $remain")
                                LogUtils.i("startCount", "recordTime = $recordTime")
                                if (remain <= 5) {
                                    readAloudCallback?.lastFiveSecond(remain.toInt())
                                }
                                // On reaching the limit the counter is reset and the caller is
                                // asked to start scoring; the recorder itself is not stopped here.
                                if (recordTime >= maxRecordTime) {
                                    recordTime = 0
                                    readAloudCallback?.startReviews()
                                }
                            }

                            override fun onError(e: Throwable) {

                            }

                            override fun onComplete() {

                            }
                        })

                }
            })
        }
        countTimer!!.startCountDown()
    }

    fun isRecorder(): Boolean {
        if (aiRecorder?.isRunning == true) {
            return true
        }
        return false

    }

    /**
     * Starts recording only after initialization has finished. The engine session is opened only
     * once the recorder reports it has started.
     */
    fun startReadAloud(
        activity: Activity,
        aloudTitle: String,
        aloudId: Long,
        refText: String,
        proList: HashMap<String, String>
    ) {
        if (aiRecorder == null || engine == -1L) {
            return
        }

        this.aloudTitle = aloudTitle
        this.aloudId = aloudId

        // Each recording gets 8 seconds less than the full five minutes.
        maxRecordTime = 5 * 60 * 1000 - 8000

        val filesDir = AIEngineHelper.getFilesDir(activity.applicationContext)
        // The millisecond timestamp gives each recording its own file under the record folder.
        recorderAudioPath = filesDir.path + "/record/" + System.currentTimeMillis() + ".wav"

        // Order of events: onStarted opens the engine session and starts the timer, onData streams
        // audio chunks into it, and onStopped closes the session, which leads to the final eof
        // result.
        val callback: AIRecorder.Callback = object : AIRecorder.Callback {
            override fun onData(byteArray: ByteArray?, len: Int) {
                AIEngine.aiengine_feed(engine, byteArray, len)
            }

            override fun onStarted() {
                recorderStartCallback(activity, refText, proList)
                startCount()
            }

            override fun onStopped() {
                AIEngine.aiengine_stop(engine)
            }
        }

        aiRecorder?.start(recorderAudioPath, callback)
    }


    /**
     * Builds the start request (cloud scoring, 16 kHz mono 16-bit wav sent speex-compressed,
     * word-level details) and opens an engine session whose messages go to handlerResult.
     */
    private fun recorderStartCallback(
        activity: Activity,
        refText: String,
        proList: HashMap<String, String>
    ) {
        val engineStartParam = JSONObject()
        engineStartParam.put("coreProvideType", "cloud")

        val app = JSONObject()
        app.put("userId", "tester")

        engineStartParam.put("app", app)

        val audio = JSONObject()
        audio.put("audioType", "wav")
        audio.put("channel", 1)
        audio.put("sampleBytes", 2)
        audio.put("sampleRate", 16000)
        audio.put("compress", "speex")
        engineStartParam.put("audio", audio)

        val request = JSONObject()
        request.put("coreType", "cn.pred.raw")
        // With pronunciation overrides, refText becomes an object whose prons array holds the
        // whole map as one element; otherwise it is the plain text.
        if (proList.size > 0) {
            val refTextJson = JSONObject()
            refTextJson.put("text", refText)
            refTextJson.put("prons", JSONArray(listOf(proList)))
            request.put("refText", refTextJson)
        } else {
            request.put("refText", refText)
        }
        request.put("rank", 100)
        val stats = JSONObject()
        val details = JSONObject()
        details.put("word", 1)
        stats.put("details", details)
        request.put("result", stats)
        engineStartParam.put("request", request)

        // Enables the sound_intensity messages that handlerResult turns into volume icons.
        engineStartParam.put("soundIntensityEnable", 1)
        // The engine writes a session token into this buffer; getIndex gives its length so the
        // token can be decoded without trailing bytes.
        val id: ByteArray = ByteArray(64)
        val startRet = AIEngine.aiengine_start(
            engine,
            engineStartParam.toString(),
            id,
            object : AIEngine.aiengine_callback {
                // Runs on the engine's thread; handlerResult moves the work off it, and 0 is
                // always returned.
                override fun run(id: ByteArray, type: Int, data: ByteArray, len: Int): Int {
                    handlerResult(type, id, data, len)
                    return 0
                }
            },
            activity
        )

        LogUtils.i("ReadAloudUtil", "engine start: $startRet")
        LogUtils.i("ReadAloudUtil", "engine param: $engineStartParam")
        LogUtils.i("ReadAloudUtil", "id: $id")
        val tokenIdx = AIEngineHelper.getIndex(id)
        val token = String(id, 0, tokenIdx)
        LogUtils.i("ReadAloudUtil", "token: $token")
    }


    /**
     * Maps each engine JSON message to one emitted value: an Int volume index, a
     * ReadAloudReviewsEntity, or an error String. The subscriber on the main thread dispatches
     * each one by its type. Non-JSON message types emit nothing.
     */
    private fun handlerResult(type: Int, id: ByteArray, data: ByteArray, len: Int) {
        Observable.create<Any> {

            when (type) {
                AIEngine.AIENGINE_MESSAGE_TYPE_JSON -> {
                    val strId = String(id)
                    LogUtils.i("ReadAloudChapterPresenterImpl", "strId: $strId")
                    val resultString = String(data, 0, len)
                    val resultJson = JSONObject(resultString)
                    LogUtils.i(
                        "ReadAloudChapterPresenterImpl",
                        "resultJson: $resultJson"
                    )
                    // Example: intensity 50 gives 50*7/100 = 3, and intensity 100 gives 7, which
                    // onNext clamps to index 6.
                    if (resultJson.has("sound_intensity")) {
                        val soundStrength = resultJson.getInt("sound_intensity")//声音强度
                        it.onNext((soundStrength * volumeBackgroundIds.size / 100).absoluteValue)
                        it.onComplete()
                    } else if (resultJson.has("eof")) {
                        // Only eof equal to 1 produces a value; any other eof value emits nothing
                        // and does not complete.
                        if (resultJson.getInt("eof") == 1) {
                            if (resultJson.has("error")) {
                                it.onNext("评测系统初始化失败")
                            } else {
                                val resultObject = resultJson.getJSONObject("result")
                                if (resultObject.has("error")) {
                                    it.onNext("评测失败, 请重新朗读")
                                } else {
                                    it.onNext(getReviewsResult(resultString, resultJson))
                                }
                            }
                            it.onComplete()
                        }
                    } else {
                        if (resultJson.has("error")) {
                            val error = resultJson.get("error")
                            if (error is String) {
                                if (error == "service timeout") {
                                    it.onNext("评测失败, 请求超时")
                                }
                            } else {
                                it.onNext("评测失败, 请重新朗读")
                            }
                        } else {
                            it.onNext("评测失败, 请重新朗读")
                        }
                        it.onComplete()
                    }
                }
                else -> {

                }
            }
        }.subscribeOn(Schedulers.newThread())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : DefaultObserver<Any>() {
                override fun onNext(t: Any) {
                    // Only an index equal to the list size is clamped to the last icon.
                    if (t is Int) {
                        readAloudCallback?.volumeChanged(
                            volumeBackgroundIds[if (t == volumeBackgroundIds.size) t - 1 else t]
                        )
                    } else if (t is ReadAloudReviewsEntity) {
                        readAloudCallback?.startReviewsResult(t)
                    } else if (t is String) {
                        readAloudCallback?.error(t)
                    }
                }

                // Reached when JSON parsing or a missing key throws inside the emitter.
                override fun onError(e: Throwable) {
                    LogUtils.e("getReviewsResult", e.localizedMessage)
                    readAloudCallback?.error(e.localizedMessage)
                }

                override fun onComplete() {
                }

            })

    }

    /**
     * Reads the overall, pronunciation, tone and fluency scores, then flattens every details
     * entry's words array into wordList before building the per-character lists.
     */
    fun getReviewsResult(
        resultString: String,
        resultJson: JSONObject
    ): ReadAloudReviewsEntity {
        val result = resultJson.getJSONObject("result")
        val fluency = result.getJSONObject("fluency")
        //单词总得分
        val score = result.getInt("overall")
        val pron = result.getInt("phn")
        val tone = result.getInt("tone")
        val fluencyScore = fluency.getInt("overall")
        val details = result.getJSONArray("details")

        /**
         * 每次评测的错音变化,所以每次评测时需才去清空错误集合
         */
        wordList.clear()
        val detailsLength = details.length()
        for (i in 0 until detailsLength) {
            val detailsJson: JSONObject = details[i] as JSONObject
            val words = detailsJson.getJSONArray("words")
            val wordsLength = words.length()
            // 获取所有字的评测结果
            for (j in 0 until wordsLength) {

                val wordsJson = words[j] as JSONObject
                val overall = wordsJson.getInt("overall")
                val chn_char = wordsJson.getString("chn_char")

                val charX = wordsJson.getString("char")
                val tone = wordsJson.getInt("tone")
                val pron = wordsJson.getInt("phn")
                val tonescore = wordsJson.getInt("tonescore")

                wordList.add(
                    ReadAloudReviewsWrongWordEntity(
                        overall,
                        chn_char,
                        charX,
                        tone,
                        pron,
                        tonescore
                    )
                )

            }
        }
        handlerWrongWordList()

        // Duration is passed in whole seconds, truncated, taken from the timer's last tick.
        return ReadAloudReviewsEntity(
            recorderAudioPath,
            aloudTitle,
            aloudId,
            (recordTime / 1000).toInt(),
            score,
            pron,
            tone,
            fluencyScore,
            resultString
        )
    }

    /**
     * Rebuilds both public lists from wordList. An entry whose chn_char has several characters is
     * kept as one of its characters, chosen by how many consecutive entries before it carried the
     * same string. For example, two consecutive entries with a three-character string become its
     * first and second characters.
     */
    private fun handlerWrongWordList() {
        reviewsWordList.clear()
        wrongWordList.clear()

        var lastChnChar = ""
        var i = 0
        // The same objects go into both lists, so wrong entries also show the shortened chn_char
        // set below.
        wordList.forEachIndexed { _, readAloudReviewsWrongWordEntity ->
            if (readAloudReviewsWrongWordEntity.overall < 80) {
                wrongWordList.add(readAloudReviewsWrongWordEntity)
            }
            
            if (readAloudReviewsWrongWordEntity.chn_char.length == 1) {
                i = 0
            }
            if (readAloudReviewsWrongWordEntity.chn_char.length > 1) {
                if (readAloudReviewsWrongWordEntity.chn_char == lastChnChar) {
                    i++
                } else {
                    i = 0
                }
            }
            // Records the string before it is shortened, so the next entry is compared with the
            // full text.
            lastChnChar = readAloudReviewsWrongWordEntity.chn_char
            // Repeats beyond the string's length are left out of reviewsWordList.
            if (i < readAloudReviewsWrongWordEntity.chn_char.length) {
                readAloudReviewsWrongWordEntity.chn_char =
                    readAloudReviewsWrongWordEntity.chn_char[i].toString()
                reviewsWordList.add(readAloudReviewsWrongWordEntity)
            }
        }
    }


    /**
     * Stopping the recorder triggers onStopped, which stops the engine and lets the final result
     * arrive through handlerResult.
     */
    fun stopReadAloud() {
        if (null != aiRecorder && aiRecorder!!.isRunning) {
            aiRecorder?.stop()
        }
        countTimer?.stopCountDown()

    }

    /**
     * Resetting the fields lets initAIRecorder run again. The timer is stopped only by
     * stopReadAloud, not here.
     */
    fun destroy() {
        AIEngine.aiengine_delete(engine)
        countTimer = null
        engine = -1
        aiRecorder = null
    }
}
