package com.ixdetia.educationroom.uicallbackinterface;

import android.app.Dialog;
import android.content.Context;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.data.UpdateInfo;

/**
 * Who asks the room server for a new safe key, and hears the answer.
 */
public interface SafeKeyUI {

    Dialog showLoadingDialog();

    Dialog showLoadingDialog(Context mContext);

    void dismissLoadingDialog();

    void showDataException(String msg);

    void showNetworkException();

    void showUnknownException();

    void showLoadingComplete();

    void onUpdateSafeKeySuccess(UpdateInfo updateInfo);

    void onUpdateSafeKeyFailed(BaseResponse.ErrorInfoBean errorInfoBean);
}
