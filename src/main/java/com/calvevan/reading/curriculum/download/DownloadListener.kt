/*
 * Callbacks the download manager calls with a chapter id on completion, pause and progress.
 */
package com.calvevan.reading.curriculum.download

/**
 *
 * 下载回调接口
 */
interface DownloadListener {

    fun complete(itemId: String)

    fun pause(itemId: String)

    /* 进度*/
    fun progress(itemId: String, progress: Int, totalSize: Int)
}
