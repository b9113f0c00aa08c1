/*
 * Turns the RTC engine's callbacks into app events. Room events (errors, users joining and
 * leaving, role changes, first frames, video switches, mixer creation and chat send results) each
 * get a fresh JniObjs. That object is tagged with one of the codes below, filled with the event's
 * own fields and broadcast through send. Captured frames and audio and video statistics skip the
 * broadcast and call the SdkEventInterface directly, on the thread the engine calls from. The uid
 * remembered on joining decides whether a role change also updates LocalConfig.mRole.
 */
package com.ixdetia.educationroom.room.sdk;

import android.content.Context;
import android.content.Intent;

import com.wushuangtech.bean.IxdeTiaFrame;
import com.wushuangtech.expansion.bean.LocalAudioStats;
import com.wushuangtech.expansion.bean.LocalVideoStats;
import com.wushuangtech.expansion.bean.RemoteAudioStats;
import com.wushuangtech.expansion.bean.RemoteVideoStats;
import com.wushuangtech.wstechapi.TTTRtcEngineEventHandler;

/**
 * Engine callbacks of the room. Room events are wrapped in a JniObjs and broadcast in-app under
 * the action "MyTTTRtcEngineEventHandler" (extra "MyTTTRtcEngineEventHandlerMSG") for
 * RoomLiveHelp; captured frames and statistics go straight to the listener.
 */
public class MyTTTRtcEngineEventHandler extends TTTRtcEngineEventHandler {
    /**
     * The receiver must filter on this same action and read the object under this same extra key.
     */
    private static final String ACTION = "MyTTTRtcEngineEventHandler";
    private static final String MSG = "MyTTTRtcEngineEventHandlerMSG";

    /**
     * Codes stored in JniObjs.mJniType; the receiver switches on the same numbers, so they cannot
     * be renumbered on this side alone.
     */
    private static final int ON_ERROR = 0;
    private static final int ON_USER_JOINED = 1;
    private static final int ON_USER_OFFLINE = 2;
    private static final int ON_ENTER_ROOM = 6;
    private static final int ON_FIRST_REMOTE_VIDEO_FRAME = 8;
    private static final int ON_FIRST_REMOTE_VIDEO_DECODED = 16;
    private static final int ON_CHAT_MESSAGE_SENT = 25;
    private static final int ON_VIDEO_MIXER_CREATED = 28;
    private static final int ON_USER_ENABLE_VIDEO = 30;
    private static final int ON_FIRST_LOCAL_VIDEO_FRAME = 31;
    private static final int ON_CLIENT_ROLE_CHANGED = 32;

    private final Context mContext;
    private final SdkEventInterface mListener;
    /**
     * 0 until onJoinChannelSuccess; onClientRoleChanged compares against it.
     */
    private long mLocalUid;

    public MyTTTRtcEngineEventHandler(Context context, SdkEventInterface listener) {
        mContext = context;
        mListener = listener;
    }

    @Override
    public void onError(int err) {
        // The engine error goes in mErrorType; the separate error field carries only chat send
        // results.
        JniObjs obj = newObj(ON_ERROR);
        obj.mErrorType = err;
        send(obj);
    }

    @Override
    public void onJoinChannelSuccess(String channel, long uid) {
        // Stored before the broadcast, so a role change that arrives after joining is recognised
        // as the local user's; the enter-room event itself carries no uid.
        mLocalUid = uid;
        send(newObj(ON_ENTER_ROOM));
    }

    @Override
    public void onUserJoined(long uid, int identity) {
        JniObjs obj = newObj(ON_USER_JOINED);
        obj.mUid = uid;
        obj.mIdentity = identity;
        send(obj);
    }

    @Override
    public void onUserOffline(long uid, int reason) {
        // The leave reason is not forwarded; only the uid is.
        JniObjs obj = newObj(ON_USER_OFFLINE);
        obj.mUid = uid;
        send(obj);
    }

    @Override
    public void onClientRoleChanged(long uid, int newRole) {
        // Only the local user's role goes into LocalConfig; every role change, local or remote, is
        // still broadcast.
        if (uid == mLocalUid) {
            LocalConfig.mRole = newRole;
        }
        JniObjs obj = newObj(ON_CLIENT_ROLE_CHANGED);
        obj.mUid = uid;
        obj.mRole = newRole;
        send(obj);
    }

    @Override
    public void onUserEnableVideo(long uid, String deviceId, int videoType, boolean enabled) {
        JniObjs obj = newObj(ON_USER_ENABLE_VIDEO);
        obj.mUid = uid;
        // The device id lets the receiver tell which of a user's video sources was switched.
        obj.mDeviceID = deviceId;
        obj.mVideoType = videoType;
        obj.mIsEnableVideo = enabled;
        send(obj);
    }

    @Override
    public void onFirstLocalVideoFrame(int width, int height) {
        JniObjs obj = newObj(ON_FIRST_LOCAL_VIDEO_FRAME);
        obj.mWidth = width;
        obj.mHeight = height;
        send(obj);
    }

    @Override
    public void onFirstRemoteVideoDecoded(long uid, String deviceId) {
        JniObjs obj = newObj(ON_FIRST_REMOTE_VIDEO_DECODED);
        obj.mUid = uid;
        obj.mDeviceID = deviceId;
        send(obj);
    }

    @Override
    public void onFirstRemoteVideoFrame(long uid, String deviceId, int width, int height) {
        JniObjs obj = newObj(ON_FIRST_REMOTE_VIDEO_FRAME);
        obj.mUid = uid;
        obj.mDeviceID = deviceId;
        obj.mWidth = width;
        obj.mHeight = height;
        send(obj);
    }

    @Override
    public void onVideoMixerCreated() {
        send(newObj(ON_VIDEO_MIXER_CREATED));
    }

    @Override
    public void onChatMessageSent(String seqId, int error) {
        JniObjs obj = newObj(ON_CHAT_MESSAGE_SENT);
        // The sequence id pairs this result with the message that was sent; error holds the
        // engine's result code for it.
        obj.msSeqID = seqId;
        obj.error = error;
        send(obj);
    }

    @Override
    public void onLocalVideoFrameCaptured(IxdeTiaFrame frame, int width, int height) {
        // Frames are handed straight to the listener rather than parcelled into a broadcast.
        mListener.onLocalVideoFrameCaptured(frame, width, height);
    }

    @Override
    public void onLocalVideoStats(LocalVideoStats stats) {
        mListener.localVideoStatus(stats);
    }

    @Override
    public void onLocalAudioStats(LocalAudioStats stats) {
        mListener.localAudioStatus(stats);
    }

    @Override
    public void onRemoteVideoStats(RemoteVideoStats stats) {
        mListener.remoteVideoStatus(stats);
    }

    @Override
    public void onRemoteAudioStats(RemoteAudioStats stats) {
        mListener.remoteAudioStatus(stats);
    }

    /**
     * Each event starts from a new object, so no field of one event can carry over into another.
     */
    private static JniObjs newObj(int type) {
        JniObjs obj = new JniObjs();
        obj.mJniType = type;
        return obj;
    }

    /** RoomLiveHelp registers its receiver as not exported, so the broadcast is kept in this app. */
    private void send(JniObjs obj) {
        Intent intent = new Intent(ACTION);
        intent.setPackage(mContext.getPackageName());
        // JniObjs is Parcelable, which is what lets it ride as an Intent extra.
        intent.putExtra(MSG, obj);
        mContext.sendBroadcast(intent);
    }
}
