/*
 * Callback for a file upload, receiving either the list of server results or the error that
 * stopped it.
 */
package com.calvevan.common.res.utils;

import com.calvevan.common.res.entity.ServerUploadResultEntity;

import java.util.List;

/**
 * 文件上传结果
 */
public interface IUploadFileListener {

    void onFileResult(List<ServerUploadResultEntity> result);

    void onError(Throwable e);
}
