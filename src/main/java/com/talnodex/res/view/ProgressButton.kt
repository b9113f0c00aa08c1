/*
 * A centered text view with three labelled, coloured states that forwards clicks to one listener.
 * The downloading flag is set only by start(), and it decides whether a click calls pauseDownload
 * or startDownload. A click in the waiting state therefore also calls startDownload. A click never
 * changes the button's own state; the listener must call start, pause or waite to update it.
 */
package com.talnodex.res.view

import android.content.Context
import android.graphics.Color
import android.support.v7.widget.AppCompatTextView
import android.util.AttributeSet
import android.view.Gravity

/**
 * 下载状态按钮：等待、下载中、暂停三种状态；点击时下载中的暂停（pauseDownload），其余的开始（startDownload）
 */
class ProgressButton @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatTextView(context, attrs) {

    private var downloading = false
    /**
     * Stays null until setButtonClickListener runs, and until then clicks do nothing.
     */
    private var listener: ProgressButtonClickListener? = null

    init {
        gravity = Gravity.CENTER
        setOnClickListener {
            if (downloading) listener?.pauseDownload() else listener?.startDownload()
        }
        // Begins in the paused state, so the first label is the download prompt and a click asks
        // to start.
        pause()
    }

    /** 等待下载 */
    fun waite() {
        show(false, "等待", Color.parseColor("#999999"))
    }

    /** 正在下载 */
    fun start() {
        show(true, "暂停", Color.parseColor("#FF9800"))
    }

    /** 暂停下载 */
    fun pause() {
        show(false, "下载", Color.parseColor("#4CAF50"))
    }

    private fun show(downloading: Boolean, label: String, color: Int) {
        this.downloading = downloading
        text = label
        setTextColor(color)
    }

    fun setButtonClickListener(listener: ProgressButtonClickListener) {
        this.listener = listener
    }

    interface ProgressButtonClickListener {
        fun startDownload()
        fun pauseDownload()
    }
}
