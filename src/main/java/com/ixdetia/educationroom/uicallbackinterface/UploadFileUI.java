package com.ixdetia.educationroom.uicallbackinterface;

import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.room.bean.UploadImageBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;

/**
 * Results of the room screen's requests: uploads of video screenshots (onUpload...) and chat
 * images (imageUpload...), either through the room API or through OSS, the user-info request,
 * and the class-end notice.
 */
public interface UploadFileUI {

    /** A screenshot went up through the room API. */
    void onUploadSuccess(UploadImageBean result);

    void onUploadFailed(BaseResponse.ErrorInfoBean errorInfo);

    /** The server recorded the uploaded screenshot's address. */
    void onUploadScreenshotSuccess();

    /** A screenshot went up through OSS; s is its address. */
    void onUploadOssSuc(String s);

    void onUploadOssFailed(String error);

    /** A chat image went up through the room API. */
    void imageUploadSuccess(BaseResponse<UploadImageBean> resultUploadImage);

    /** A chat image went up through OSS; s is its address. */
    void imageUploadOssSuc(String s);

    void imageUploadOssFailed(String error);

    void getUserInfo(UserInfo userInfo);

    /**
     * A request failed for lack of network: message to show and the network state, 0 when down.
     */
    void netChange(String message, int netWorkState);

    /**
     * The class time is over; message says so, and the room closes.
     */
    void sendExtendClassTime(String message);
}
