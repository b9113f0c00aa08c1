// Stand-in for the 3T RTC SDK: the engine's callback base class. Every callback is a no-op here;
// an app subclasses it and overrides what it needs. Of these, the stand-in engine itself raises
// only onJoinChannelSuccess and onClientRoleChanged.
package com.wushuangtech.wstechapi;

import com.wushuangtech.bean.IxdeTiaFrame;
import com.wushuangtech.expansion.bean.LocalAudioStats;
import com.wushuangtech.expansion.bean.LocalVideoStats;
import com.wushuangtech.expansion.bean.RemoteAudioStats;
import com.wushuangtech.expansion.bean.RemoteVideoStats;

public abstract class TTTRtcEngineEventHandler {

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, long uid) {
    }

    public void onUserJoined(long uid, int identity) {
    }

    public void onUserOffline(long uid, int reason) {
    }

    public void onClientRoleChanged(long uid, int newRole) {
    }

    public void onUserEnableVideo(long uid, String deviceId, int videoType, boolean enabled) {
    }

    public void onFirstLocalVideoFrame(int width, int height) {
    }

    public void onFirstRemoteVideoDecoded(long uid, String deviceId) {
    }

    public void onFirstRemoteVideoFrame(long uid, String deviceId, int width, int height) {
    }

    public void onVideoMixerCreated() {
    }

    public void onChatMessageSent(String seqId, int error) {
    }

    public void onLocalVideoFrameCaptured(IxdeTiaFrame frame, int width, int height) {
    }

    public void onLocalVideoStats(LocalVideoStats stats) {
    }

    public void onLocalAudioStats(LocalAudioStats stats) {
    }

    public void onRemoteVideoStats(RemoteVideoStats stats) {
    }

    public void onRemoteAudioStats(RemoteAudioStats stats) {
    }
}
