/*
 * Wraps the shared RTC engine singleton for one Activity: it joins a channel with the configured
 * server address, role and video profile, attaches local, remote and mixed-video renderers to view
 * groups, mutes streams, switches camera and role, and leaves the channel. The constructor
 * registers a receiver for "MyTTTRtcEngineEventHandler" broadcasts. The receiver unpacks a JniObjs
 * parcel and passes each numeric event type to the SdkEventInterface listener. mTTTEngine is
 * fetched lazily by getTTTRtcEngine, so some of the later methods need it set first. exitHelp
 * leaves the channel but keeps the receiver registered, and exitReceiver unregisters it.
 */
package com.ixdetia.educationroom.room.sdk;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.ProfileTransform;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.wushuangtech.expansion.bean.VideoCompositingLayout;
import com.wushuangtech.jni.RoomJni;
import com.wushuangtech.videocore.MyVideoApi;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.internal.TTTRtcEngineImpl;
import com.wushuangtech.wstechapi.model.IxdeTiaMixerCanvas;
import com.wushuangtech.wstechapi.model.VideoCanvas;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import ttt.ijk.media.exo.widget.media.IjkVideoView;

public class RoomLiveHelp {
	/**
	 * Filled only by getTTTRtcEngine. controlRemoteVideo, controlRemoteAudio, both all-stream mute
	 * methods, resetRemoteLayout and RemoteSurfaceViewCb use it without fetching, so a method that
	 * fetches it (such as enterRoom) must run before them.
	 */
	private TTTRtcEngine mTTTEngine;
	private MyLocalBroadcastReceiver mLocalBroadcast;
	private static final String TAG_CLASS = "RoomLiveHelp";
	/**
	 * Error type compared in onReceive; like every code other than 2, 3, 4 and 8, it ends in
	 * onDisconnected.
	 */
	private static final int DISCONNECT = 100;
	private SdkEventInterface mLiveInstance;
	private Activity mContext;

	/**
	 * The receiver is registered during construction against this Activity. exitReceiver must
	 * later unregister it with the same Activity.
	 */
	public RoomLiveHelp(SdkEventInterface mLiveInstance, Activity mContext) {
		this.mLiveInstance = mLiveInstance;
		this.mContext = mContext;
		initBroadcast();
		messageData = new HashMap<String, String>();
	}

	private void initBroadcast() {
		mLocalBroadcast = new MyLocalBroadcastReceiver();
		IntentFilter in_filter = new IntentFilter();
		in_filter.addAction("MyTTTRtcEngineEventHandler");
		// Android 13 added the flagged overload; RECEIVER_NOT_EXPORTED stops other apps from
		// delivering to this receiver.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			mContext.registerReceiver(mLocalBroadcast, in_filter, Context.RECEIVER_NOT_EXPORTED);
		} else {
			mContext.registerReceiver(mLocalBroadcast, in_filter);
		}
	}

	/**
	 * 进入房间
	 * 
	 * @param audience
	 *            频道模式
	 * @param video_role
	 *            身份
	 * @param channel
	 *            房间号
	 * @param uid
	 *            用户id
	 * @param isphversion
	 *            是否开启混屏
	 */
	public void enterRoom(int audience, int video_role, String channel, long uid, boolean isphversion) {
		LogAarUtil.i(TAG_CLASS, " host : " + GlobalParams.getInstance().getSdkHost() + " port : "
				+ GlobalParams.getInstance().getSdkPort() + "   roomId   " + channel);
		// Every setting is applied before joinChannel, which is issued last: server address, muted
		// local audio, channel profile, video on, role, mixer flag, then video profile.
		getTTTRtcEngine();
		setSdkAddress();
		// The audio stays muted until openLocalVideo calls controlLocalAudio(false).
		controlLocalAudio(true);// 静音
		mTTTEngine.setChannelProfile(audience);
		mTTTEngine.enableVideo();// 开始视频
		setClientRole(video_role);
		mTTTEngine.enableVideoMixer(isphversion);// 混屏

		setVideoProfile();
		mTTTEngine.joinChannel("", channel, uid);
	}

	/**
	 * Picks a fixed engine profile constant. resolutionIdx 1 takes its own constant whatever fps
	 * is. Otherwise fps 0, 10, 20, 30, 40, 50 and 60 each map to one constant, and any other fps
	 * (e.g. 25) gets the same constant as 30. setVideoProfile's fallback passes (3, 20), which
	 * takes the case 20 branch.
	 */
	private void videoProfile(int resolutionIdx, int fps) {
		if (resolutionIdx == 1)
			TTTRtcEngineImpl.getInstance().setVideoProfile(160225, true);
		else {
			switch (fps) {
			case 0:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160220, true);
				break;
			case 10:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160221, true);
				break;
			case 20:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160222, true);
				break;
			case 30:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160223, true);
				break;
			case 40:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160224, true);
				break;
			case 50:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160225, true);
				break;
			case 60:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160226, true);
				break;
			default:
				TTTRtcEngineImpl.getInstance().setVideoProfile(160223, true);
				break;
			}
		}
	}

	/***
	 * 开始预览
	 */
	public void startPreview(ViewGroup rl) {
		// Overwrites the shared MyVideoApi capture size with 360x640 before setting up the local
		// canvas. The surface is inserted as rl's first child.
		getTTTRtcEngine();

		SurfaceView localViewSurface = mTTTEngine.CreateRendererView(mContext);

		MyVideoApi.VideoConfig config = MyVideoApi.getInstance().getVideoConfig();
		config.videoWidth = 360;// 360
		config.videoHeight = 640;// 640
		MyVideoApi.getInstance().setVideoConfig(config);
		mTTTEngine.setupLocalVideo(new VideoCanvas(0L, 160102,
				localViewSurface), mContext.getRequestedOrientation());
		rl.addView(localViewSurface, 0);
		mTTTEngine.startPreview();
	}

	/**
	 * 打开摄像头
	 * 
	 * @param vg
	 *            要添加的布局
	 */
	public void openLocalVideo(ViewGroup vg, boolean zorder, boolean isphversion) {
		// Unmutes local audio as a side effect, undoing the mute from enterRoom. isphversion
		// chooses between the same two render constants used by the remote and mixer setups.
		getTTTRtcEngine();
		SurfaceView localViewSurface = mTTTEngine.CreateRendererView(mContext);
		localViewSurface.setZOrderMediaOverlay(zorder);
		controlLocalAudio(false);

		if (isphversion) {
			mTTTEngine.setupLocalVideo(new VideoCanvas(0L, 160102,
					localViewSurface), mContext.getRequestedOrientation());
		} else {
			mTTTEngine.setupLocalVideo(new VideoCanvas(0L, 160101,
					localViewSurface), mContext.getRequestedOrientation());
		}

		// With a null vg the local canvas is still set up, but its surface is not attached to any
		// layout.
		if (vg != null) {
			vg.addView(localViewSurface, 0);
		}
	}

	/**
	 * Renders one remote stream, identified by uid plus device id. content is made visible and has
	 * no null check, unlike vg in openLocalVideo.
	 */
	public void openIdRemoteVideo(ViewGroup content, Long uid, String did, boolean zorder, boolean isphversion) {
		getTTTRtcEngine();
		SurfaceView remoteSufaceView = mTTTEngine.CreateRendererView(mContext);
		if (isphversion) {
			mTTTEngine.setupRemoteVideo(new VideoCanvas(
					uid, did, 160102,
					remoteSufaceView));
		} else {
			mTTTEngine.setupRemoteVideo(new VideoCanvas(
					uid, did, 160101,
					remoteSufaceView));
		}

		content.setVisibility(View.VISIBLE);

		// The overlay flag is set on every call, but bringToFront runs only when zorder is true.
		if (zorder) {
			remoteSufaceView.bringToFront();
		}
		remoteSufaceView.setZOrderMediaOverlay(zorder);
		content.addView(remoteSufaceView, 0);
	}

	/**
	 * 设置混屏视频画布
	 */
	public void setupRemoteVideoMixer(ViewGroup content, boolean zorder, boolean isphversion) {
		// Unlike openIdRemoteVideo, bringToFront is applied every time, while only the overlay
		// flag follows zorder.
		getTTTRtcEngine();
		SurfaceView remoteSufaceView = mTTTEngine.CreateRendererView(mContext);
		remoteSufaceView.setZOrderMediaOverlay(zorder);
		remoteSufaceView.bringToFront();
		mTTTEngine.setupRemoteVideoMixer(new IxdeTiaMixerCanvas(
				isphversion ? 160102 : 160101,
				remoteSufaceView));
		content.addView(remoteSufaceView, 0);
	}

	/**
	 * A non-empty profile string from GlobalParams is converted by ProfileTransform and used.
	 * Otherwise videoProfile(3, 20) selects the 20 fps constant.
	 */
	private void setVideoProfile() {
		String videoProfile = GlobalParams.getInstance().getVideoProfile();
		if (!TextUtils.isEmpty(videoProfile)) {
			int videoPro = ProfileTransform.transform(videoProfile);
			mTTTEngine.setVideoProfile(videoPro, true);
		} else {
			videoProfile(3, 20);
		}
	}
	/**
	 * 设置用户模式
	 */
	public void setClientRole(int role) {
		getTTTRtcEngine();
        mTTTEngine.setClientRole(role);
	}

	/**
	 * 重置远端布局
	 */
	public void resetRemoteLayout(VideoCompositingLayout.Region[] vcl) {
		// Replaces the compositing layout with exactly the given regions. mTTTEngine is used
		// without a fetch.
		VideoCompositingLayout vlp = new VideoCompositingLayout();
		vlp.regions = vcl;
		mTTTEngine.setVideoCompositingLayout(vlp);
	}

	/**
	 * 踢人
	 */
	public boolean kickRoomMember(long uid) {
		// Returns the engine's kick result, or false only if the singleton call gave no engine.
		getTTTRtcEngine();
		if (mTTTEngine != null) {
			return mTTTEngine.kickChannelUser(uid);
		}
		return false;
	}

	private void getTTTRtcEngine() {
		if (mTTTEngine == null) {
			mTTTEngine = TTTRtcEngine.getInstance();
		}
	}

	/**
	 * 切换摄像头
	 */
	public boolean switchCamera() {
		if (mTTTEngine != null) {
			// The engine reports 0 for success. Any other code, or no engine fetched yet, gives
			// false.
			return mTTTEngine.switchCamera() == 0 ? true : false;
		}
		return false;
	}

	/**
	 * 动态设置sdk地址
	 */
	private void setSdkAddress() {
		String host = GlobalParams.getInstance().getSdkHost();
		int port = GlobalParams.getInstance().getSdkPort();
		// An empty host leaves whatever address RoomJni already holds, and the port is then
		// ignored. A non-empty host is passed on with the port unchecked.
		if (!TextUtils.isEmpty(host)) {
			RoomJni.getInstance().setServerAddress(host, port);
		}
	}

	/**
	 * 本地屏蔽语音
	 */
	public void controlLocalAudio(boolean flag) {
		// Calls the singleton directly, so it works before mTTTEngine is fetched; true mutes.
		TTTRtcEngine.getInstance().muteLocalAudioStream(flag);
	}

	/**
	 * 控制本地视频流
	 */
	public void controlLocalVideo(boolean flag) {
		// Opposite sense to the mute flag above: true enables local video.
		TTTRtcEngine.getInstance().enableLocalVideo(flag);
	}

	/**
	 * Read only by the case 25 branch of onReceive.
	 */
	private Map<String, String> messageData;
	/**
	 * Keeps the value from the last loop in case 25 between broadcasts. If the map is empty, the
	 * previous event's value is reported, or null the first time.
	 */
	private String mapValue;

	/**
	 * Registered without a Handler, so onReceive runs on the main thread.
	 */
	private class MyLocalBroadcastReceiver extends BroadcastReceiver {
		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action == null)
				return;

			if (action.equals("MyTTTRtcEngineEventHandler")) {
				JniObjs parcelableExtra = intent.getParcelableExtra("MyTTTRtcEngineEventHandlerMSG");
				// A broadcast without the parcel extra is dropped.
				if (parcelableExtra == null)
					return;
				final int mJniType = parcelableExtra.mJniType;
				// 按SDK事件类型分发
				switch (mJniType) {
				case 16:// 有远程高清视频
					mLiveInstance.onFirstRemoteVideoDecoded(parcelableExtra.mUid, parcelableExtra.mDeviceID);
					break;
				case 8:// 已加入房间后，渲染远端的第一帧视频
					mLiveInstance.onFirstRemoteVideoFrame(parcelableExtra.mUid, parcelableExtra.mDeviceID,
							parcelableExtra.mWidth, parcelableExtra.mHeight);
					break;
				case 31:// 已加入房间后，渲染本地的第一帧视频
					mLiveInstance.onFirstLocalVideoFrame();
					break;
				case 25:
					// Reports only when the event carries a sequence id. The loop leaves mapValue
					// at the value of the last entry in HashMap iteration order, which is
					// undefined when the map holds more than one entry. Error 0 reports that
					// value, and any other error reports an empty string.
					if (!TextUtils.isEmpty(parcelableExtra.msSeqID)) {
						Iterator<Map.Entry<String, String>> iterator = messageData.entrySet().iterator();
						while (iterator.hasNext()) {
							Map.Entry<String, String> entry = iterator.next();
							mapValue = entry.getValue();
						}
						if (parcelableExtra.error == 0) {
							mLiveInstance.sendMessageResult(parcelableExtra.error, mapValue);
						} else {
							mLiveInstance.sendMessageResult(parcelableExtra.error, "");
						}
					}
					break;
				case 28:
					mLiveInstance.onVideoMixerCreated();
					break;
				case 6:
					mLiveInstance.enterRoomSuccess();
					break;
				case 0:
					// Copied into a final local so the posted Runnable can read it.
					final int errorType = parcelableExtra.mErrorType;
					Log.e(TAG_CLASS, String.format("errorType: %d", errorType));

					// Posts to the UI thread, so enterRoomFail and onDisconnected run there, while
					// the other cases call the listener straight from onReceive.
					mContext.runOnUiThread(new Runnable() {
						@Override
						public void run() {
							// 2、3、4、8 为进房失败，其余按掉线处理
							if (errorType == 2 || errorType == 3
									|| errorType == 4 || errorType == 8) {
								mLiveInstance.enterRoomFail(errorType);
							} else if (errorType == 101 || errorType == 102
									|| errorType == 103 || errorType == 104
									|| errorType == 105
									|| errorType == 108
									|| errorType == 106
									|| errorType == 107) {
								mLiveInstance.onDisconnected(errorType);
							} else if (errorType == DISCONNECT) {
								mLiveInstance.onDisconnected(errorType);
							} else {
								mLiveInstance.onDisconnected(errorType);
							}
						}
					});
					break;
				case 1:
					mLiveInstance.onMemberEnter(parcelableExtra.mUid, parcelableExtra.mIdentity);
					break;
				case 2:
					mLiveInstance.onMemberExit(parcelableExtra.mUid);
					break;
				case 5:
					break;
				case 11:
				case 12:
				case 13:
				case 14:
					break;
				case 30:
					mLiveInstance.onUserEnableVideo(parcelableExtra.mUid, parcelableExtra.mDeviceID,
							parcelableExtra.mVideoType, parcelableExtra.mIsEnableVideo);
					break;

				case 32:// 身份切换
					mLiveInstance.onClientRoleChanged(parcelableExtra.mUid, parcelableExtra.mRole);
					break;
				}
			}
		}
	}

	/**
	 * 获取IjkVideoView 视频播放控件
	 */
	public IjkVideoView getIjkVideoView(Context context) {
		// Uses the singleton directly, as do startIjkPlayer and stopIjkPlayer, so no engine fetch
		// is needed first.
		return TTTRtcEngine.getInstance().CreateIjkRendererView(context);
	}

	/**
	 * 开始播放视频
	 */
	public void startIjkPlayer(String path) {
		TTTRtcEngine.getInstance().startIjkPlayer(path, true);
	}

	/**
	 * 停止播放视频
	 */
	public void stopIjkPlayer() {
		TTTRtcEngine.getInstance().stopIjkPlayer();
	}

	/**
	 * 屏蔽或打开远程视频流
	 * 
	 * @param userId
	 *            用户id
	 * @param deviceId
	 *            设备id
	 * @param flag
	 *            true--屏蔽，false--接收
	 */
	public void controlRemoteVideo(long userId, String deviceId, boolean flag) {
		// No engine fetch here: if no earlier call set mTTTEngine, this throws
		// NullPointerException.
		mTTTEngine.muteRemoteVideoStream(userId, deviceId, flag);
	}

	/**
	 * 屏蔽或打开远程音频流
	 * 
	 * @param userId
	 *            用户id
	 * @param flag
	 *            true--屏蔽，false--接收
	 */
	public void controlRemoteAudio(long userId, boolean flag) {
		mTTTEngine.muteRemoteAudioStream(userId, flag);
	}

	/**
	 * 屏蔽或打开所有远程音频流
	 * 
	 * @param flag
	 *            true--屏蔽，false--接收
	 */
	public void controlAllRemoteAudioStreams(boolean flag) {
		mTTTEngine.muteAllRemoteAudioStreams(flag);
	}

	/**
	 * 屏蔽或打开所有远程视频流
	 * 
	 * @param flag
	 *            true--屏蔽，false--接收
	 */
	public void contorlAllRemoteVideoStreams(boolean flag) {
		// Needs mTTTEngine already set, like the three methods above.
		mTTTEngine.muteAllRemoteVideoStreams(flag);
	}

	/**
	 * 屏蔽或打开混屏视频流
	 * 
	 * @param flag
	 *            true--屏蔽，false--接收
	 */
	public void muteRemoteMixVideoStream(boolean flag) {
		getTTTRtcEngine();
		// Muting the mixed stream disables the mixer: flag true gives enableVideoMixer(false).
		mTTTEngine.enableVideoMixer(!flag);
	}


	/**
	 * 退出SDK sdk如果还需要重新加入房间不要释放广播
	 */
	public int exitHelp() {
		// Stops audio mixing, then leaves the channel and returns the engine's result. It returns
		// -1 when the context is null or no engine was fetched. The receiver stays registered, so
		// enterRoom can be called again.
		if (mContext != null && mTTTEngine != null) {
			mTTTEngine.stopAudioMixing();
			return mTTTEngine.leaveChannel();
		}
		return -1;
	}

	/**
	 * 房间直播结束，需要释放广播
	 */
	public void exitReceiver() {
		// mLocalBroadcast is not cleared, so a second call unregisters an already removed
		// receiver, and Android throws IllegalArgumentException for that.
		if (mContext != null && mLocalBroadcast != null) {
			mContext.unregisterReceiver(mLocalBroadcast);
		}
	}

	/**
	 * Changes the compositing layout as a remote surface is created and destroyed, only while
	 * LocalConfig.mRole is 1. The role is read at callback time, and mTTTEngine must already be
	 * set.
	 */
	public class RemoteSurfaceViewCb implements SurfaceHolder.Callback {

		@Override
		public void surfaceCreated(SurfaceHolder holder) {
			
			if (LocalConfig.mRole == 1) {
				VideoCompositingLayout vcl = new VideoCompositingLayout();
				// An empty region array clears every compositing region.
				vcl.regions = new VideoCompositingLayout.Region[0];
				mTTTEngine.setVideoCompositingLayout(vcl);
			}
		}

		@Override
		public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {

		}

		@Override
		public void surfaceDestroyed(SurfaceHolder holder) {
			if (LocalConfig.mRole == 1) {
				VideoCompositingLayout vcl = new VideoCompositingLayout();
				List<VideoCompositingLayout.Region> lst = new ArrayList<VideoCompositingLayout.Region>();
				VideoCompositingLayout.Region defaultRegion = new VideoCompositingLayout.Region();
				// The single region spans x 0.4 to 0.6 and y 0.8 to 1.0, so it is centred on x 0.5
				// (0.4 + 0.2/2) and ends at 1.0 (0.8 + 0.2).
				defaultRegion.zOrder = 1;
				defaultRegion.width = 0.2;
				defaultRegion.height = 0.2;
				defaultRegion.x = 0.4;
				defaultRegion.y = 0.8;
				lst.add(defaultRegion);

				vcl.regions = lst.toArray(new VideoCompositingLayout.Region[lst.size()]);
				mTTTEngine.setVideoCompositingLayout(vcl);
			}
		}

	}
}
