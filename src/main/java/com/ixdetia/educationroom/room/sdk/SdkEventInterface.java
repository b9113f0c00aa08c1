/*
 * Callback contract for room events that RoomLiveHelp's receiver drives. It covers join success
 * and failure, disconnects, members entering and leaving, first local and remote frames, mixer
 * creation, send-message results, video toggles and role changes. TTTSDK also hands the same
 * listener to its event handler.
 */
package com.ixdetia.educationroom.room.sdk;

import com.wushuangtech.bean.IxdeTiaFrame;
import com.wushuangtech.expansion.bean.LocalAudioStats;
import com.wushuangtech.expansion.bean.LocalVideoStats;
import com.wushuangtech.expansion.bean.RemoteAudioStats;
import com.wushuangtech.expansion.bean.RemoteVideoStats;

/**
 * enterRoomFail and onDisconnected are called on the UI thread through runOnUiThread. The other
 * methods RoomLiveHelp calls come directly from its broadcast receiver.
 */
public interface SdkEventInterface {

    /**
     * Event type 1 passes the uid and identity from the parcel without checking for duplicates.
     */
    void onMemberEnter(long uid, int identity);

    /**
     * Event type 2 passes only the uid.
     */
    void onMemberExit(long mUid);

    /**
     * 用于界面数据显示更新
     */
    void onUpdateLiveView(EnterUserInfo record);

    /**
     * 发送消息回调
     */
    void sendMessageResult(int error, String data);

    /**
     * 其他人切换视频
     */
    void onUserEnableVideo(long uid, String deviceId, int videoType, boolean isEnableVideo);

    /**
     * 第一帧本地视频
     */
    void onFirstLocalVideoFrame();

    /**
     * 有远程高清视频
     */
    void onFirstRemoteVideoDecoded(long uid, String deviceId);

    /**
     * 第一帧远端视频
     */
    void onFirstRemoteVideoFrame(long uid, String deviceId, int vW, int vH);

    /**
     * 混屏创建
     */
    void onVideoMixerCreated();

    /**
     * 进入房间成功
     */
    void enterRoomSuccess();

    /**
     * 进入房间失败
     */
    void enterRoomFail(int errorCode);

    /**
     * 在房间里掉线
     */
    void onDisconnected(int errorCode);

    /**
     * 本地视频被截取
     */
    void onLocalVideoFrameCaptured(IxdeTiaFrame data, int vW, int vH);

    /**
     * 本地视频统计
     */
    void localVideoStatus(LocalVideoStats state);

    /**
     * 本地音频统计
     */
    void localAudioStatus(LocalAudioStats states);

    /**
     * 远端视频统计
     */
    void remoteVideoStatus(RemoteVideoStats state);

    /**
     * 远端音频统计
     */
    void remoteAudioStatus(RemoteAudioStats states);

    /**
     * 身份切换
     */
    void onClientRoleChanged(long uid,int newRole);
}
