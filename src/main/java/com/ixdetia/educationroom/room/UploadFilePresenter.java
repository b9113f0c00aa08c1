package com.ixdetia.educationroom.room;

import com.ixdetia.educationroom.uicallbackinterface.UploadFileUI;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Uploads the local video screenshots a room sends to its supervisor, either as Base64 through the
 * room API or as a file (OSS), and records the uploaded screenshot's address with the server.
 * Results go back to the UploadFileUI on the main thread.
 */
public class UploadFilePresenter {
    private static final String TAG_CLASS = "UploadFilePresenter";

    private final UploadFileUI mView;

    public UploadFilePresenter(UploadFileUI view) {
        this.mView = view;
    }

    /**
     * params carry the screenshot as imgBase64.
     */
    public void uploadFile(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().uploadFile(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() != null) {
                        mView.onUploadFailed(response.getErrorInfo());
                    } else if (response.getData() != null) {
                        mView.onUploadSuccess(response.getData());
                    }
                }, this::onRequestError);
    }

    /**
     * Uploads the image file at path; params name it (fileName) and its class.
     */
    public void uploadFileOss(HashMap<String, String> params, String path) {
        Observable.defer(() -> RoomApi.uploadFileOss(params, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mView::onUploadOssSuc, e -> mView.onUploadOssFailed(String.valueOf(e.getMessage())));
    }

    /**
     * params carry the uploaded screenshot's address as screenshot.
     */
    public void uploadScreenshot(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().uploadScreenshot(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() == null) {
                        mView.onUploadScreenshotSuccess();
                    } else {
                        LogAarUtil.e(TAG_CLASS, " uploadScreenshot : " + response.getErrorInfo().getError());
                    }
                }, this::onRequestError);
    }

    private void onRequestError(Throwable e) {
        LogAarUtil.e(TAG_CLASS, " request failed : " + e);
        if (e instanceof IOException) {
            mView.netChange("网络连接失败，请检查网络", 0);
        }
    }
}
