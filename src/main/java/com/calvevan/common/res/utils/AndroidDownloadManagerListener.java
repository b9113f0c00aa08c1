/*
 * Three callbacks for a download: start, success with the saved file's absolute path, or failure
 * with its cause.
 */
package com.calvevan.common.res.utils;

/**
 * AndroidDownloadManager 的下载回调（都在主线程）
 */
public interface AndroidDownloadManagerListener {

    void onPrepare();

    void onSuccess(String absPath);

    void onFailed(Throwable e);
}
