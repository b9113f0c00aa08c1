// Stand-in for the 3T RTC SDK: the RTC engine singleton. It records every setting it is given and
// returns 0 (success); joinChannel reports onJoinChannelSuccess to the handler, and setClientRole
// inside a channel reports onClientRoleChanged. Render views are plain SurfaceViews; no media is
// captured or played and nothing goes over the network.
package com.wushuangtech.wstechapi;

import android.content.Context;
import android.view.SurfaceView;

import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.wstechapi.internal.TTTRtcEngineImpl;
import com.wushuangtech.wstechapi.model.IxdeTiaMixerCanvas;
import com.wushuangtech.wstechapi.model.VideoCanvas;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import ttt.ijk.media.exo.widget.media.IjkVideoView;

public class TTTRtcEngine {

    private static TTTRtcEngine sInstance;

    private Context mContext;
    private String mAppId;
    private TTTRtcEngineEventHandler mHandler;

    private String mLogFile;
    private int mChannelProfile;
    private int mClientRole;
    private int mVideoProfile;
    private boolean mSwapWidthAndHeight;
    private boolean mVideoEnabled;
    private boolean mLocalVideoEnabled = true;
    private boolean mLocalAudioMuted;
    private boolean mVideoMixerEnabled;
    private boolean mPreviewing;
    private boolean mFrontCamera = true;
    private VideoCanvas mLocalCanvas;
    private int mOrientation;
    private final Map<String, VideoCanvas> mRemoteCanvases = new HashMap<>();
    private IxdeTiaMixerCanvas mMixerCanvas;
    private VideoCompositingLayout mCompositingLayout;
    private final Set<String> mMutedRemoteVideo = new HashSet<>();
    private final Set<Long> mMutedRemoteAudio = new HashSet<>();
    private boolean mAllRemoteAudioMuted;
    private boolean mAllRemoteVideoMuted;
    private IjkVideoView mIjkVideoView;
    private String mIjkPath;

    private String mChannel;
    private long mUid;

    protected TTTRtcEngine() {
    }

    /**
     * Creates the engine on first use; later calls keep the instance and take the new context,
     * app id and handler.
     */
    public static synchronized TTTRtcEngine create(Context context, String appId,
                                                   TTTRtcEngineEventHandler handler) {
        if (sInstance == null) {
            sInstance = new TTTRtcEngineImpl();
        }
        sInstance.mContext = context.getApplicationContext();
        sInstance.mAppId = appId;
        sInstance.mHandler = handler;
        return sInstance;
    }

    /** The engine made by create, or null before it. */
    public static synchronized TTTRtcEngine getInstance() {
        return sInstance;
    }

    public int setLogFile(String path) {
        mLogFile = path;
        return 0;
    }

    public int setChannelProfile(int profile) {
        mChannelProfile = profile;
        return 0;
    }

    public int setClientRole(int role) {
        mClientRole = role;
        if (mChannel != null && mHandler != null) {
            mHandler.onClientRoleChanged(mUid, role);
        }
        return 0;
    }

    public int setVideoProfile(int profile, boolean swapWidthAndHeight) {
        mVideoProfile = profile;
        mSwapWidthAndHeight = swapWidthAndHeight;
        return 0;
    }

    public int enableVideo() {
        mVideoEnabled = true;
        return 0;
    }

    public int enableLocalVideo(boolean enabled) {
        mLocalVideoEnabled = enabled;
        return 0;
    }

    public int enableVideoMixer(boolean enabled) {
        mVideoMixerEnabled = enabled;
        return 0;
    }

    public int muteLocalAudioStream(boolean muted) {
        mLocalAudioMuted = muted;
        return 0;
    }

    public int muteRemoteVideoStream(long uid, String deviceId, boolean muted) {
        if (muted) {
            mMutedRemoteVideo.add(deviceId);
        } else {
            mMutedRemoteVideo.remove(deviceId);
        }
        return 0;
    }

    public int muteRemoteAudioStream(long uid, boolean muted) {
        if (muted) {
            mMutedRemoteAudio.add(uid);
        } else {
            mMutedRemoteAudio.remove(uid);
        }
        return 0;
    }

    public int muteAllRemoteAudioStreams(boolean muted) {
        mAllRemoteAudioMuted = muted;
        return 0;
    }

    public int muteAllRemoteVideoStreams(boolean muted) {
        mAllRemoteVideoMuted = muted;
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
        mRemoteCanvases.clear();
        mMixerCanvas = null;
        return 0;
    }

    /** True when in a channel; the stand-in has no server to refuse the kick. */
    public boolean kickChannelUser(long uid) {
        return mChannel != null;
    }

    public SurfaceView CreateRendererView(Context context) {
        return new SurfaceView(context);
    }

    public int setupLocalVideo(VideoCanvas canvas, int orientation) {
        mLocalCanvas = canvas;
        mOrientation = orientation;
        return 0;
    }

    public int setupRemoteVideo(VideoCanvas canvas) {
        mRemoteCanvases.put(canvas.getDeviceId(), canvas);
        return 0;
    }

    public int setupRemoteVideoMixer(IxdeTiaMixerCanvas canvas) {
        mMixerCanvas = canvas;
        return 0;
    }

    public int setVideoCompositingLayout(VideoCompositingLayout layout) {
        mCompositingLayout = layout;
        return 0;
    }

    public int startPreview() {
        mPreviewing = true;
        return 0;
    }

    public int switchCamera() {
        mFrontCamera = !mFrontCamera;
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
        mIjkPath = path;
        return 0;
    }

    /** Stops playback and drops the shared view, so the next CreateIjkRendererView makes a new one. */
    public void stopIjkPlayer() {
        mIjkPath = null;
        mIjkVideoView = null;
    }
}
