package com.ixdetia.educationroom.room;

import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.SafeKeyUpdate;
import com.ixdetia.educationroom.uicallbackinterface.SplashInterface;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.io.IOException;
import java.util.HashMap;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

/**
 * Requests of the splash screen: the location service (addresses of the other servers), the
 * user's info, the course info, and the room server config. Each answer goes back to the
 * SplashInterface on the main thread.
 */
public class SplashPresenter {
    private static final String TAG_CLASS = "SplashPresenter";

    private final SplashInterface mView;

    public SplashPresenter(SplashInterface view) {
        this.mView = view;
    }

    public void locationReqService() {
        HashMap<String, String> params = GlobalParams.getInstance().getGlobalParams();
        Observable.defer(() -> RoomApi.create().locationReqService(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() == null && response.getData() != null) {
                        mView.locationSuccess(response);
                    } else {
                        mView.getLocationError();
                    }
                }, e -> {
                    LogAarUtil.e(TAG_CLASS, " locationReqService : " + e);
                    mView.getLocationError();
                });
    }

    /**
     * Renews the entry key first when it is about to expire (SafeKeyUpdate); the request itself
     * still goes with the key it was given.
     */
    public void getUserInfo(HashMap<String, String> params) {
        SafeKeyUpdate.getInstance().checkSafeKey();
        Observable.defer(() -> RoomApi.create().getUserInfo(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() != null) {
                        mView.getUserInfoFailed(response.getErrorInfo());
                    } else if (response.getData() == null) {
                        mView.showUnknownException();
                    } else {
                        mView.getUserInfoSuccess(response.getData());
                    }
                }, this::onRequestError);
    }

    public void getCourseInfo(HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().getCourseInfo(params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(response -> {
                    if (response.getErrorInfo() != null) {
                        mView.getCourseInfoFailed(response.getErrorInfo());
                    } else if (response.getData() == null) {
                        mView.showUnknownException();
                    } else {
                        mView.getCourseInfoSuccess(response.getData());
                    }
                }, this::onRequestError);
    }

    /**
     * Asks the server at url (the location answer's ipLocation address) which room server the
     * class uses.
     */
    public void getServerConfigure(String url, HashMap<String, String> params) {
        Observable.defer(() -> RoomApi.create().getServerConfigure(url, params))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(serverBean -> {
                    if (serverBean.getData() == null || serverBean.getData().getRoomServer() == null) {
                        mView.getServerConfigureFailed(new IllegalStateException("no room server in the answer"));
                    } else {
                        mView.getServerConfigureSuccess(serverBean);
                    }
                }, e -> {
                    LogAarUtil.e(TAG_CLASS, " getServerConfigure : " + e);
                    mView.getServerConfigureFailed(e);
                });
    }

    /**
     * A failed connection is reported as the network being down; anything else as unknown.
     */
    private void onRequestError(Throwable e) {
        LogAarUtil.e(TAG_CLASS, " request failed : " + e);
        if (e instanceof IOException) {
            mView.netChange("网络连接失败，请检查网络", 0);
        } else {
            mView.showUnknownException();
        }
    }
}
