/*
 * Callback interfaces for the function bar's video feature: one delivers a chosen video, and the
 * other reports a count from the editor.
 */
package com.calvevan.functionbar.inputview

import com.calvevan.module_circle.entity.EditorDataEntity

/**
 * 功能栏的视频功能回调
 */
object VideoFunc {

    /** 选好（并压缩好）一个视频（type 为 "videoTag"） */
    interface VideoListener {
        fun onFinishVideo(entity: EditorDataEntity)
    }

    /** 编辑器里已有的个数（视频，或作图片计数时的图片） */
    interface VideoCountListener {
        fun getVideoCount(): Int
    }
}
