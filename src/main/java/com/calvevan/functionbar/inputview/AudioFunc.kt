/*
 * Callback interfaces for the function bar's audio feature: one delivers a finished recording, and
 * the other reports the editor's audio count.
 */
package com.calvevan.functionbar.inputview

import com.calvevan.module_circle.entity.EditorDataEntity

/**
 * 功能栏的录音功能回调
 */
object AudioFunc {

    /** 录好一段音频（type 为 "audioTag"，url 为本地文件） */
    interface RecordListener {
        fun onFinishRecord(entity: EditorDataEntity)
    }

    /** 编辑器里已有的音频个数，用来限制最多 2 个 */
    interface AudioCountListener {
        fun getAudioCount(): Int
    }
}
