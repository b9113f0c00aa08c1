package com.ixdetia.educationroom.room;

import com.ixdetia.educationroom.room.global.SafeKeyUpdate;
import com.ixdetia.educationroom.uicallbackinterface.UploadFileUI;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests of an open room: chat image uploads (Base64 through the room API, or as a file through
 * OSS) and the reports of the user's class time and device state. Upload results go back to the
 * UploadFileUI on the main thread; the reports answer nothing.
 */
public class RoomPresenter {
    private static final String TAG_CLASS = "RoomPresenter";

    private final UploadFileUI mView;

    public RoomPresenter(UploadFileUI view) {
        this.mView = view;
    }

    /**
     * params carry the chat image as imgBase64.
     */
    public void uploadFile(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().uploadFile(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() != null) {
                        mView.onUploadFailed(response.getErrorInfo());
                    } else if (response.getData() != null) {
                        mView.imageUploadSuccess(response);
                    }
                }, e -> {
                    LogAarUtil.e(TAG_CLASS, " uploadFile : " + e);
                    if (e instanceof IOException) {
                        mView.netChange("网络连接失败，图片未发送", 0);
                    } else {
                        mView.netChange("图片未发送", 0);
                    }
                });
    }

    /**
     * Uploads the chat image file at path; params name it (fileName) and its class.
     */
    public void uploadFileOss(HashMap<String, String> params, String path) {
        Observable.defer(() -> RoomApi.uploadFileOss(params, path))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mView::imageUploadOssSuc, e -> mView.imageUploadOssFailed(String.valueOf(e.getMessage())));
    }

    /**
     * Sent every few seconds while the class is on, so the entry key is renewed here before it
     * expires (SafeKeyUpdate).
     */
    public void uploadUserLongTime(HashMap<String, String> params) {
        SafeKeyUpdate.getInstance().checkSafeKey();
        Observable.defer(() -> RoomApi.create().uploadUserLongTime(params))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> logAnswer("uploadUserLongTime", response.getErrorInfo() == null),
                        e -> LogAarUtil.e(TAG_CLASS, " uploadUserLongTime : " + e));
    }

    public void uploadDevicesConfig(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().uploadDevicesConfig(params))
                .subscribeOn(Schedulers.io())
                .subscribe(response -> logAnswer("uploadDevicesConfig", response.getErrorInfo() == null),
                        e -> LogAarUtil.e(TAG_CLASS, " uploadDevicesConfig : " + e));
    }

    private static void logAnswer(String request, boolean success) {
        LogAarUtil.i(TAG_CLASS, " " + request + " success : " + success);
    }
}
