/*
 * Keeps the session safe key in GlobalParams fresh by requesting a new one shortly before it
 * expires. checkSafeKey reads the stored login timestamp in seconds, adds a fixed two-hour
 * lifetime, and starts a refresh through a lazily created UpdateSafeKeyPresenter once less than
 * TIME_DISTANCE remains. Results come back through the SafeKeyUI callbacks. The updateSafe flag
 * allows one request at a time: it is set before sending, and cleared on network, unknown or
 * reported failure, or once the remaining time is again above the window. A successful reply
 * writes the new key, timestamp and expiry back into GlobalParams.
 */
package com.ixdetia.educationroom.room.global;

import android.app.Dialog;
import android.content.Context;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.UpdateInfo;
import com.ixdetia.educationroom.room.UpdateSafeKeyPresenter;
import com.ixdetia.educationroom.uicallbackinterface.SafeKeyUI;
import com.ixdetia.educationroom.util.LogAarUtil;

public class SafeKeyUpdate implements SafeKeyUI {

    private static String TAG_CLASS = "SafeKeyUpdate";
    /**
     * Refresh window in seconds: 1200, twenty minutes before expiry.
     */
    private static final long TIME_DISTANCE = 20 * 60;

    private boolean updateSafe = false;
    private UpdateSafeKeyPresenter presenter;

    private static class SingleTon {
        private static SafeKeyUpdate instance = new SafeKeyUpdate();
    }

    public static SafeKeyUpdate getInstance() {
        return SingleTon.instance;
    }

    public void checkSafeKey() {
        if(GlobalParams.getInstance().getTimeStamp() == null) {
            return;
        }
        long expires_in = 2 * 60 * 60;
        // Example: timestamp 1000000 gives expiry 1007200; at a current time of 1006500 seconds,
        // time is 700, which is below 1200, so a refresh starts.
        long currentTime = Long.parseLong(GlobalParams.getInstance().getTimeStamp()) + expires_in;
        long time = currentTime - System.currentTimeMillis()/1000;
        // Once expired, the method only logs and sends no request.
        if(time < 0) {
            LogAarUtil.i("GlobalParams"," checkSafeKey 过期,重新登录");
        } else if (time < TIME_DISTANCE) {
            if(!updateSafe) {
                updateSafe = true;
                updateSafeKey();
            }
        }else if(time > TIME_DISTANCE) {
            updateSafe = false;
        }
        LogAarUtil.i(TAG_CLASS, String.format(" updateSafeKey expires_in : %d  e-c : %d TIME_DISTANCE : %d", expires_in,time,TIME_DISTANCE));
    }

    private void updateSafeKey() {
        if (updateSafe) {
            if(presenter == null) {
                // The presenter is created once and reused, with this object as its callback
                // target.
                presenter = new UpdateSafeKeyPresenter(this);
            }
            LogAarUtil.i(TAG_CLASS, "  updateSafeKey "+GlobalParams.getInstance().getGlobalParams());
            presenter.updateSafeKey(GlobalParams.getInstance().getGlobalParams());
        }
    }

    @Override
    public Dialog showLoadingDialog() {
        return null;
    }

    @Override
    public Dialog showLoadingDialog(Context mContext) {
        return null;
    }

    @Override
    public void dismissLoadingDialog() {

    }

    @Override
    public void showDataException(String msg) {

    }

    @Override
    public void showNetworkException() {
        updateSafe = false;
    }

    @Override
    public void showUnknownException() {
        updateSafe = false;
    }

    @Override
    public void showLoadingComplete() {

    }

    @Override
    public void onUpdateSafeKeySuccess(UpdateInfo updateInfo) {
        // A null reply leaves updateSafe set, so no new request is sent until the remaining time
        // rises above the window.
        if(updateInfo == null) {
            return;
        }
        String safe = updateInfo.getSafeKey();
        long timeStamp = updateInfo.getTimeStamp();
        long update = updateInfo.getExpires_in();
        if(safe != null) {
            GlobalParams.getInstance().setSafeKey(safe);
        }
        // A null key or a zero timestamp is treated as absent and keeps the old value, but the
        // expiry is always overwritten.
        if(timeStamp != 0) {
            GlobalParams.getInstance().setTimeStamp(String.valueOf(timeStamp));
        }
            GlobalParams.getInstance().setExpires_in(update);
    }

    @Override
    public void onUpdateSafeKeyFailed(BaseResponse.ErrorInfoBean errorInfoBean) {
        updateSafe = false;
    }
}
