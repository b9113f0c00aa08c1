package com.project.common.network.listener;

/**
 * 上传进度
 */
public interface UploadProgressListener {

    /**
     * @param currentBytesCount 已上传字节数
     * @param totalBytesCount   总字节数
     */
    void onProgress(long currentBytesCount, long totalBytesCount);
}
