package com.ixdetia.educationroom.room;

import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.uicallbackinterface.SafeKeyUI;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Renews the safe key with the room server: the current credentials go in, a new key with its
 * time stamp and lifetime comes back to the SafeKeyUI on the main thread. A refusal is reported to
 * the host as ERROR_CODE_UPDATE_SAFE_KEY_FAILED.
 */
public class UpdateSafeKeyPresenter {
    private static final String TAG_CLASS = "UpdateSafeKeyPresenter";

    private final SafeKeyUI mView;

    public UpdateSafeKeyPresenter(SafeKeyUI view) {
        this.mView = view;
    }

    public void updateSafeKey(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().updateSafeKey(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() != null) {
                        RoomManager.getInstance().setError(RoomManager.ERROR_CODE_UPDATE_SAFE_KEY_FAILED);
                        mView.onUpdateSafeKeyFailed(response.getErrorInfo());
                    } else if (response.getData() == null) {
                        mView.showUnknownException();
                    } else {
                        mView.onUpdateSafeKeySuccess(response.getData());
                    }
                }, e -> {
                    LogAarUtil.e(TAG_CLASS, " updateSafeKey : " + e);
                    if (e instanceof IOException) {
                        mView.showNetworkException();
                    } else {
                        mView.showUnknownException();
                    }
                });
    }
}
