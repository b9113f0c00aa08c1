/*
 * Downloads a PDF from the URL passed in the intent to one fixed file on external storage and
 * shows it in a PDFView, with an optional floating audio player. setupView reads the extras,
 * deletes any previous file, starts the download and opens the player when an audio path is given.
 * The download callbacks post their UI work through the activity's handler. onDestroy stops the
 * audio, closes the float, pauses the download and drops pending posts. On back press, the event
 * extra, if any, is sent back over EventBus.
 */
package com.calvevan.webframework

import android.content.Context
import android.content.Intent
import android.os.Environment
import android.os.Handler
import android.text.TextUtils
import android.view.Gravity
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.jess.arms.integration.EventBusManager
import com.liulishuo.filedownloader.BaseDownloadTask
import com.liulishuo.filedownloader.FileDownloadListener
import com.liulishuo.filedownloader.FileDownloader
import com.liulishuo.filedownloader.exception.FileDownloadHttpException
import com.github.barteksc.pdfviewer.PDFView
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle
import com.lzf.easyfloat.EasyFloat
import com.project.common.utils.ToastUtil
import com.calvevan.common.res.utils.DialogUtil
import com.calvevan.common.res.utils.FileUtils
import com.calvevan.common.res.view.CommonAudioPlayer
import com.calvevan.webframework.entity.SendEventEntity
import com.calvevan.webframework.event.WebFrameEvent

import java.io.File

class PDFActivity : WebPageActivity() {

    /**
     * Assigned only when the floating audio layout inflates, so it stays null when no audio path
     * was passed; hence the ?. calls.
     */
    private var commonAudioPlayer: CommonAudioPlayer? = null

    private var pdfUrl: String? = null

    /**
     * Set only by the startActivity overload that takes an event; onBackPressed posts it back
     * wrapped in a WebFrameEvent.
     */
    private var event: SendEventEntity? = null

    private var audioPath: String? = null

    /**
     * A no-argument Handler binds to the looper of the thread that constructs the activity, so
     * download callbacks posted here run on that looper.
     */
    val handler = Handler()

    /**
     * The id returned by start(); it stays 0 until openPdfFile runs and is what onDestroy pauses.
     */
    private var downloadId = 0

    /**
     * Every instance writes to this one path, so a new viewer overwrites whatever the last one
     * downloaded.
     */
    var pdfPath = Environment.getExternalStorageDirectory().absolutePath + "/temp.pdf"

    override fun getLayoutId(): Int {
        return R.layout.activity_pdf
    }

    override fun setupView() {
        // The old file is removed first so that the exists() check in completed can only find the
        // file from this download.
        FileUtils.deleteFile(pdfPath)
        pdfUrl = intent.getStringExtra("pdfUrl")
        audioPath = intent.getStringExtra("audioPath")
        // The cast targets a nullable type, so a launch without an event extra leaves event null
        // instead of throwing.
        event = intent.getSerializableExtra("event") as SendEventEntity?
        findViewById<ImageView>(R.id.iv_webframe_back).setOnClickListener {
            onBackPressed()
        }
        val tvTitle = findViewById<TextView>(R.id.tv_webframe_title)
        tvTitle.visibility = View.VISIBLE
        tvTitle.text = "PDF文件"

        openPdfFile()

        // A null or empty path skips the floating player entirely.
        if (!TextUtils.isEmpty(audioPath)) {
            showAudioPlay()
        }
    }

    private fun openPdfFile() {
        // The dialog is dismissed only in error or completed; pending, progress, paused and warn
        // leave it showing.
        DialogUtil.showProgressDialog(activity, "", "加载中...")
        downloadId = FileDownloader.getImpl().create(pdfUrl)
                .setPath(pdfPath)
                .setListener(object : FileDownloadListener() {
                    override fun pending(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun progress(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun paused(task: BaseDownloadTask, soFarBytes: Int, totalBytes: Int) {
                    }

                    // Every failure ends the screen. An HTTP 404 shows the not-found toast; other
                    // HTTP codes and non-HTTP errors share the retry toast.
                    override fun error(task: BaseDownloadTask, e: Throwable) {
                        handler.post {
                            DialogUtil.dismissProgressDialog()
                            if (e is FileDownloadHttpException) {
                                if (e.code == 404) {
                                    ToastUtil.show(activity, "文件不存在哦")
                                } else {
                                    ToastUtil.show(activity, "加载失败，请重试")
                                }
                            } else {
                                ToastUtil.show(activity, "加载失败，请重试")
                            }
                            finish()
                        }
                    }

                    override fun connected(task: BaseDownloadTask, etag: String?, isContinue: Boolean, soFarBytes: Int, totalBytes: Int) {
                    }

                    override fun retry(task: BaseDownloadTask, ex: Throwable, retryingTimes: Int, soFarBytes: Int) {
                    }

                    override fun blockComplete(task: BaseDownloadTask) {
                    }

                    override fun warn(task: BaseDownloadTask) {
                    }

                    // If the file is missing at completion, the dialog still closes, but the PDF
                    // view is never loaded.
                    override fun completed(task: BaseDownloadTask) {
                        handler.post {
                            DialogUtil.dismissProgressDialog()
                            val file = File(pdfPath)
                            if (file.exists()) {
                                // defaultPage is zero-based, so 0 opens the first page.
                                findViewById<PDFView>(R.id.pdfView).fromFile(file)
                                    .defaultPage(0) // 设置默认显示第1页
                                    .enableAnnotationRendering(true) // 渲染注释
                                    .scrollHandle(DefaultScrollHandle(this@PDFActivity)) // 滚动条
                                    .load()
                            }
                        }
                    }
                })
                .start()
    }

    private fun showAudioPlay() {
        // The float is centered horizontally and offset 100 on the y axis; the player reference is
        // captured when its layout is set.
        EasyFloat.with(activity)
                .setGravity(Gravity.CENTER_HORIZONTAL, 0, 100)
                .setLayout(R.layout.dialog_float_audio) { view ->
                    commonAudioPlayer = view.findViewById(R.id.audio_player)
                    commonAudioPlayer?.setRecordPath(audioPath)
                }.show()
    }

    override fun onBackPressed() {
        // super runs first, so the activity is already finishing when the event goes out with this
        // class as its source.
        super.onBackPressed()
        event?.let {
            EventBusManager.getInstance().post(WebFrameEvent(javaClass, it))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        // The audio is stopped before the float that holds the player is dismissed.
        commonAudioPlayer?.stopPlay()
        EasyFloat.dismiss(this)
        // Pausing by id stops a download still in flight from calling back into a destroyed
        // activity.
        FileDownloader.getImpl().pause(downloadId)
        // A null token removes every pending post, so a queued error or completed block cannot
        // touch dead views.
        handler.removeCallbacksAndMessages(null)
    }

    /**
     * Every overload sets pdfUrl; none sets both event and audioPath, so a launch carries at most
     * one of them.
     */
    companion object {
        fun startActivity(context: Context, pdfUrl: String?) {
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            context.startActivity(intent)
        }

        fun startActivity(context: Context, pdfUrl: String?, event: SendEventEntity?) {
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("event", event)
            context.startActivity(intent)
        }

        fun startActivity(context: Context, pdfUrl: String?, audioPath: String?) {
            val intent = Intent(context, PDFActivity::class.java)
            intent.putExtra("pdfUrl", pdfUrl)
            intent.putExtra("audioPath", audioPath)
            context.startActivity(intent)
        }
    }
}
