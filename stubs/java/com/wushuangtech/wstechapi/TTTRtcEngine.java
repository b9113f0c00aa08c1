// Stand-in for the 3T RTC SDK: the RTC engine singleton. Every setting it is given returns 0
// (success); joinChannel reports onJoinChannelSuccess to the handler, and setClientRole
// inside a channel reports onClientRoleChanged. Render views are plain SurfaceViews; no media is
// captured or played and nothing goes over the network.
package com.wushuangtech.wstechapi;

import android.content.Context;
import android.view.SurfaceView;

import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.internal.TTTRtcEngineImpl;
import com.wushuangtech.wstechapi.model.IxdeTiaMixerCanvas;
import com.wushuangtech.wstechapi.model.VideoCanvas;

import ttt.ijk.media.exo.widget.media.IjkVideoView;

public class TTTRtcEngine {

    private static TTTRtcEngine sInstance;

    private TTTRtcEngineEventHandler mHandler;

    private IjkVideoView mIjkVideoView;

    private String mChannel;
    private long mUid;

    protected TTTRtcEngine() {
    }

    /**
     * Creates the engine on first use; later calls keep the instance and take the new handler.
     */
    public static synchronized TTTRtcEngine create(Context context, String appId,
                                                   TTTRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new TTTRtcEngineImpl();
        }
        sInstance.mHandler = handler;
        return sInstance;
    }

    /** The engine made by create, or null before it. */
    public static synchronized TTTRtcEngine getInstance() {
        return sInstance;
    }

    public int setLogFile(String path) {
        return 0;
    }

    public int setChannelProfile(int profile) {
        return 0;
    }

    public int setClientRole(int role) {
        if (mChannel != null && mHandler != null) {
            mHandler.onClientRoleChanged(mUid, role);
        }
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        return 0;
    }

    public int enableVideo() {
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        return 0;
    }

    public int enableVideoMixer(boolean enabled) {
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        return 0;
    }

    public int muteRemoteVideoStream(long uid, String deviceId, boolean muted) {
        return 0;
    }

    public int muteRemoteAudioStream(long uid, boolean muted) {
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        return 0;
    }

    public int joinChannel(String token, String channel, long uid) {
        mChannel = channel;
        mUid = uid;
        if (mHandler != null) {
            mHandler.onJoinChannelSuccess(channel, uid);
        }
        return 0;
    }

    public int leaveChannel() {
        mChannel = null;
        return 0;
    }

    /** True when in a channel; the stand-in has no server to refuse the kick. */
    public boolean kickChannelUser(long uid) {
        return mChannel != null;
    }

    public SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setVideoMirrored(boolean localMirrored, boolean remoteMirrored) {
        return 0;
    }

    public int setupLocalVideo(VideoCanvas canvas, int orientation) {
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        return 0;
    }

    public int setupRemoteVideoMixer(IxdeTiaMixerCanvas canvas) {
        return 0;
    }

    public int setVideoCompositingLayout(VideoCompositingLayout layout) {
        return 0;
    }

    public int startPreview() {
        return 0;
    }

    public int switchCamera() {
        return 0;
    }

    public int stopAudioMixing() {
        return 0;
    }

    /** One shared player view, made on first use. */
    public IjkVideoView CreateIjkRendererView(Context context) {
        if (mIjkVideoView == null) {
            mIjkVideoView = new IjkVideoView(context);
        }
        return mIjkVideoView;
    }

    public int startIjkPlayer(String path, boolean isLive) {
        return 0;
    }

    /** Stops playback and drops the shared view, so the next CreateIjkRendererView makes a new one. */
    public void stopIjkPlayer() {
        mIjkVideoView = null;
    }
}
