/*
 * Runs the student side of a live classroom: it repeats the join-room signal until told to stop,
 * schedules the class-end notice, drives the raise-hand tool icon, keeps stream verification
 * records in RoomStore, shows the courseware page label and keeps trophy counts with a pop
 * animation. The constructor takes only the activity, the room SDK helper and the remote manager;
 * views and adapters arrive later through setters, and many methods use them without a null check,
 * so those setters must run first. A camera or media-video stream passed to onUserEnableVideo
 * opens only when its RoomStore record has both the socket flag and the SDK flag set.
 * addSocketVerify sets one flag and addSDKVerify sets the other, and each then tries to open. All
 * timers are RxJava flowables that deliver to the main thread.
 */
package com.ixdetia.educationroom.util;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.OvershootInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.data.DocWebChangeBean;
import com.ixdetia.educationroom.data.TrophyBean;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.StandardRemoteManager2;
import com.ixdetia.educationroom.room.live2.ContentRootLayout;
import com.ixdetia.educationroom.room.live2.RightPersonnelLayout;
import com.ixdetia.educationroom.room.live2.RightWhiteboardLayout;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.ixdetia.educationroom.room.viewtool.LiveToolBean;
import com.ixdetia.educationroom.uicallbackinterface.UploadFileUI;
import com.ixdetia.educationroom.weiget.MagicTextView;
import com.ixdetia.educationroom.weiget.MessageDialog;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

public class Standard2Copy {

    private static final String TAG_LOG = Standard2Copy.class.getSimpleName();
    /**
     * Trophy counts keyed by user id; addTrophyList fills it, start reads it for the labels, and
     * clearMapTrophy empties it. It is assigned only here and has no setter.
     */
    private HashMap<String, TrophyBean> obtainTrophy = new HashMap();
    /**
     * Set to true when the class-end timer fires; extendClassTime checks it right after scheduling
     * a new timer.
     */
    private boolean typeIndex = false;
    /**
     * Once true, the periodic join-room ticks send nothing; stopSendJoinRoom sets it.
     */
    private boolean sendJoinRooms = false;
    /**
     * "normal" shows the bottom tool bar, the whiteboard tool and the page label; any other value
     * hides them.
     */
    private String roomVideoMode = "normal";
    private Activity mActivity;
    private RoomLiveHelp mRoomLiveHelp;
    private StandardRemoteManager2 mStandardRemoteManager2;
    private LiveToolAdapter mLiveToolAdapter;
    private RightPersonnelLayout mRightPersonnelLayout;
    private ContentRootLayout mContentRootLayout;
    private TextView tvTrophyNum;
    private MagicTextView mtvGifNum;
    /**
     * Handle of the one-shot class-end timer, disposed by unsubscribeClassEndDelay.
     */
    private Disposable sendClassEndDelay;

    private FrameLayout rightFrameLayout;
    private RightWhiteboardLayout rightWhiteboardLayout;
    /**
     * 定时发送加入房间信令的订阅
     */
    private Disposable mSendJsonRoomSubscribe;
    /**
     * Handle of the one-minute raise-hand timer; disposed at the start of each updateHandIcon
     * call.
     */
    private Disposable subscribeHandTime;
    /**
     * Trophy animation that is still running, kept so the next start call can end it before a new
     * one begins.
     */
    private Animator lastAnimator = null;
    private ImageView mIvContentZoom;

    /**
     * Only the activity and the two helpers are set here; the layouts, adapter and text views must
     * be supplied through the setters before the methods that use them run.
     */
    public Standard2Copy(Activity activity, RoomLiveHelp roomLiveHelp, StandardRemoteManager2 remoteManager2) {
        this.mActivity = activity;
        this.mRoomLiveHelp = roomLiveHelp;
        this.mStandardRemoteManager2 = remoteManager2;
    }

    private boolean isSendJoinRooms() {
        return sendJoinRooms;
    }

    public void setSendJoinRooms(boolean sendJoinRooms) {
        this.sendJoinRooms = sendJoinRooms;
    }

    /**
     * Does nothing if setContentRootLayout has not run yet, so call it after that setter.
     */
    public void setWebChangeJsAndroid(JsAndroidChangeInterface jsAndroidChangeInterface){
        /*
         * 设置Web的通信接口
         * */
        if (getContentRootLayout() != null && jsAndroidChangeInterface != null){
            getContentRootLayout().setAndroidJsWebChange(jsAndroidChangeInterface);
        }
    }


    /**
     * 实现加入房间的方法，传递相应的角色和身份
     */
    public void joinRoomEnter() {
        // The UID must parse as a long; a non-numeric id throws NumberFormatException before
        // enterRoom is reached.
        mRoomLiveHelp.enterRoom(1, 3, GlobalParams.getInstance().getRoomId(), Long.parseLong(GlobalParams.getInstance().getUID()), false);
    }


    /***
     * 开始发送加入房间信令
     * @param isReconnect
     */
    public void startSendJoinRoom(final int isReconnect, final CourseInfo classInfo) {
        // The null guard keeps one interval at a time, so a second call while it runs is ignored
        // and the first call's isReconnect and classInfo stay in use.
        if (mSendJsonRoomSubscribe == null) {
            // The first tick comes at once (delay 0) and then one every 5 seconds. Ticks that the
            // main thread cannot take yet are dropped, and they continue until stopSendJoinRoom
            // disposes the subscription.
            mSendJsonRoomSubscribe = Flowable.interval(0, 5, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Consumer<Long>() {
                        @Override
                        public void accept(Long aLong) throws Exception {
                            sendSelfRooms(isReconnect, classInfo);
                        }
                    });
        }
    }

    /***
     * 发送房间信令真正的执行者
     * @param isReconnect
     */
    private void sendSelfRooms(int isReconnect, CourseInfo classInfo) {
        // The uid, nickname and avatar are read again on each tick, so later changes in
        // GlobalParams go out with the next signal.
        if (!isSendJoinRooms()) {
            String Uid = GlobalParams.getInstance().getUID();
            String Name = GlobalParams.getInstance().getNickName();
            String avatar = GlobalParams.getInstance().getAvatar();
            SendUtils.sendJoinRoomMessage(classInfo, Uid, Name, avatar, isReconnect);
        }

    }

    /**
     * 并将信令停止发送
     */
    public void stopSendJoinRoom() {
        // The flag is set to true and the handle nulled only when the subscription is still live.
        // After this a new startSendJoinRoom creates an interval, but its ticks send nothing until
        // setSendJoinRooms(false) is called.
        if (null != mSendJsonRoomSubscribe) {
            if (!mSendJsonRoomSubscribe.isDisposed()) {
                mSendJsonRoomSubscribe.dispose();
                setSendJoinRooms(true);
                mSendJsonRoomSubscribe = null;
            }
        }
    }

    /***
     * 延时课程时间方法
     * @param classInfo
     * @param uploadFileUI
     */
    public void extendClassTime(CourseInfo classInfo, UploadFileUI uploadFileUI) {
        // Type "2" uses class_etime as the end. Other types add 22*60 = 1320 to it. Example: etime
        // 1000, current 1500, type "1": end is 2320, so the timer waits 820 seconds. With type "2"
        // the same values give 1500 > 1000, which reports the end message and error 2201. getType
        // must be non-null, and class_etime must parse as a long.
        long currentTime = classInfo.getnCurrentTime();
        long endTime;
        if (classInfo.getType().equals("2")) {
            endTime = Long.parseLong(classInfo.getClass_etime());
        } else {
            endTime = 22 * 60 + Long.parseLong(classInfo.getClass_etime());
        }
        if (currentTime > endTime) {
            uploadFileUI.sendExtendClassTime(mActivity.getResources().getString(R.string.class_end_time));
            RoomManager.getInstance().setError(2201);
        } else {
            // Type "3" gets no timer, although it still went through the end-time check above.
            if ("3".equals(classInfo.getType())){
                return;
            }
            // One-shot timer of endTime - currentTime seconds. When it fires it sets typeIndex and
            // sends the carry-out message on the main thread. The handle replaces whatever was
            // stored before.
            sendClassEndDelay = Flowable.timer(endTime - currentTime, TimeUnit.SECONDS)
                    .onBackpressureDrop()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribeOn(Schedulers.newThread())
                    .subscribe(aLong -> {
                        typeIndex = true;
                        uploadFileUI.sendExtendClassTime(mActivity.getResources().getString(R.string.class_carry_out_time));
                    });
            // True here once an earlier timer of this instance has fired, in which case the timer
            // just created is disposed at once.
            if (typeIndex) {
                unsubscribeClassEndDelay();
            }
        }
    }


    /**
     * Safe to call more than once; the handle is not nulled, and a disposed one is skipped.
     */
    public void unsubscribeClassEndDelay() {
        if (sendClassEndDelay != null && !sendClassEndDelay.isDisposed()) {
            sendClassEndDelay.dispose();
        }
    }

    /***
     * 更新工具栏的上台icon
     * @param isApplyning
     * @param mToolList
     */
    public void updateHandIcon(boolean isApplyning, List<LiveToolBean> mToolList) {
        // Cancelling first means each call restarts the one-minute countdown instead of stacking
        // timers.
        disHandTimeSub();
        if (mToolList == null) {
            return;
        }
        // Keeps the last index whose icon is "raise" or "unRaise". With no match oid stays -1 and
        // is passed to updateItem unchanged.
        int oid = -1;
        for (int i = 0; i < mToolList.size(); i++) {
            if ("raise".equals(mToolList.get(i).getIconName()) || "unRaise".equals(mToolList.get(i).getIconName())) {
                oid = i;
            }
        }
        // Applying starts the 60-second timer and shows "raiseNormal". When the timer fires it
        // calls this method with false, which shows "raiseDisable" and sends no request. Requires
        // setmLiveToolAdapter to have run.
        if (isApplyning) {
            handToolTime(mToolList);
            mLiveToolAdapter.updateItem(oid, "raiseNormal");
        } else {
            mLiveToolAdapter.updateItem(oid, "raiseDisable");
        }
        // 自己请求连麦
        if (isApplyning) {
            // The connect-mic request goes out only when applying; it carries the room id, teacher
            // id and own uid.
            SendUtils.applyConnectMic(GlobalParams.getInstance().getRoomId(), GlobalParams.getInstance().getTeacherId(), GlobalParams.getInstance().getUID());
        }
    }

    /***
     * 倒计时一分钟
     * @param mToolList
     */
    private void handToolTime(List<LiveToolBean> mToolList) {
        // The callback re-enters updateHandIcon(false, same list). Its first step disposes this
        // same subscription, which is already finished, so the icon change is all that happens.
        subscribeHandTime = Flowable.timer(60, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        updateHandIcon(false, mToolList);
                    }
                });
    }

    /**
     * 停止举手计时
     */
    private void disHandTimeSub() {
        if (subscribeHandTime != null && !subscribeHandTime.isDisposed()) {
            subscribeHandTime.dispose();
        }
    }


    /***
     * 关闭课件的方法
     * @param frameLayout
     */
    public void closeRightFrameLayout(FrameLayout frameLayout) {
        // Acts only when the first child is a visible RightWhiteboardLayout; any other first child
        // leaves the frame untouched. The frame is then handed to Tools.rightTranslateAnimation
        // with false.
        if (frameLayout != null && frameLayout.getChildCount() > 0
                && frameLayout.getChildAt(0) instanceof RightWhiteboardLayout
                && frameLayout.getChildAt(0).getVisibility() == View.VISIBLE) {
            Tools.rightTranslateAnimation(frameLayout, false);
        }
    }

    /***
     * Socket通信方式添加验证
     *
     * @param fromId
     * @param mediaId
     * @param socketVideoType
     * @param isEnable
     */
    public void addSocketVerify(String fromId, String mediaId, String socketVideoType, boolean isEnable) {

        // For "camera", the connected user's media id is updated when that user is found. The call
        // then falls through to the else branch below, because camera is not "mediaAudio".
        if ("camera".equals(socketVideoType)){
            UserInfo userInfo = RoomStore.getInstance().findConnectedUserById(fromId);
            if (userInfo != null){
                userInfo.setMediaId(mediaId);
            }
        }
        // Audio is not stored in RoomStore. A fresh record with only the socket flag set goes
        // straight to openMediaPlayer, which switches the content area to audio mode without the
        // two-flag check.
        if ("mediaAudio".equals(socketVideoType)){
            VerifySdkBean bean = new VerifySdkBean();
            bean.setUserId(fromId);
            bean.setMediaId(mediaId);
            bean.setSocketVideoType(socketVideoType);
            bean.setSocketVideoEnable(true);
            openMediaPlayer(bean);
        }else {
            // Before a new media video is recorded, any open player's views are cleared. This path
            // needs setContentRootLayout to have run.
            if ("mediaVideo".equals(socketVideoType)){
                // 停止视频之前删除现有的视图
                if (mContentRootLayout.isOpenMediaPlayer()){
                    mContentRootLayout.getFlVideoContent().removeAllViews();
                }
            }
            // Stores the socket flag. onUserEnableVideo then opens the stream only if the SDK flag
            // is already set for this user and key.
            RoomStore.getInstance().addSocketVerify(fromId, mediaId, socketVideoType, isEnable);
            // 检查当前添加的用户是否需要打开
            if (isEnable) {
                onUserEnableVideo(fromId, mediaId);
            }
        }

    }

    /***
     * SDK 添加信息
     * @param userId
     * @param mStreamType
     * @param isEnabled
     */
    public void addSDKVerify(String userId, String mStreamType, boolean isEnabled) {
        // If an enabled SDK record already exists, the call returns so the stream is not opened a
        // second time. Otherwise the flag is stored and the stream is opened if the socket side
        // has also verified.
        if (isEnabled) {
            VerifySdkBean videoInfo = RoomStore.getInstance().getVerifySdkBean(userId,mStreamType);
            if (videoInfo != null && videoInfo.isSDKVideoEnable()) {
                // 视频流如果存在，就直接返回
                return;
            }
            RoomStore.getInstance().addSdkVerify(userId, mStreamType, true);
            // The stream type is passed as the second lookup key of onUserEnableVideo.
            onUserEnableVideo(userId,mStreamType);
        } else {
            // Disabling clears only the SDK flag. Example: socket true and SDK now false keeps the
            // record, waiting for the SDK to enable again. Socket false as well removes it.
            VerifySdkBean info = RoomStore.getInstance().getVerifySdkBean(userId,mStreamType);
            if (info==null){
                return;
            }
            info.setSDKVideoEnable(false);
            // A record whose socket type is "mediaVideo" also has its rendered views cleared from
            // the content frame.
            if (!TextUtils.isEmpty(info.getSocketVideoType()) && info.getSocketVideoType().equals("mediaVideo")){
                mContentRootLayout.getFlVideoContent().removeAllViews();
            }
            // 验证失败，检查socket验证是否成功
            if (!info.isSocketVideoEnable()) {
                // socket验证失败，移除流
                RoomStore.getInstance().removeVerify(userId,mStreamType);
            }
        }
    }

    /***
     * 移除SDK的信息
     * @param fromId
     */
    public void removeSdkVerify(String fromId) {
        // Drops the SDK record and the user's entry in the video map.
        RoomStore.getInstance().removeSdkVerify(fromId);
        RoomStore.getInstance().removeUserVideoMapView(fromId);
    }

    /***
     * removeSocket Verify
     * @param fromId
     */
    public void removeSocketVerify(String fromId) {
        // Removes by user id only; the overload below works per stream type and keeps records
        // whose SDK flag is still set.
        RoomStore.getInstance().removeSocketVerify(fromId);
    }

    /**
     * 添加SocketMap信令到老师的Map中
     *
     * @param fromId
     * @param mediaId
     * @param socketVideoType
     * @param isEnabled
     */

    public void addSockTeacherMap(String fromId, String mediaId, String socketVideoType, boolean isEnabled){
        // Records the signal only when it comes from the teacher; signals from anyone else are
        // ignored. fromId must be non-null whenever a teacher id is set.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId) && fromId.equals(teacherId)) {
            RoomStore.getInstance().addSockUserVideoMap(fromId, mediaId, socketVideoType, isEnabled);
        }
    }

    /**
     * 添加SDKMap信令到老师的Map中
     *
     * @param fromId
     * @param mediaId
     * @param type
     * @param isEnabled
     */

    public void addSdkTeacherMap(String fromId, String mediaId, int type, boolean isEnabled){
        // Same teacher-only rule as addSockTeacherMap, for SDK signals that carry an int type.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId) && fromId.equals(teacherId)) {
            RoomStore.getInstance().addSDKUserVideoMap(fromId, mediaId, type, isEnabled);
        }
    }


    /***
     * remove socket verify by types
     * @param userId
     * @param mStreamType
     */
    public void removeSocketVerify(String userId, String mStreamType) {
        // Mirror of the disable branch in addSDKVerify: the socket flag is cleared, and the record
        // is removed only when the SDK flag is also false.
        VerifySdkBean videoInfo = RoomStore.getInstance().getVerifySdkBean(userId,mStreamType);
        if (videoInfo != null) {
            videoInfo.setSocketVideoEnable(false);
            if (!videoInfo.isSDKVideoEnable()) {
                // 如果sdk 状态也检查为false ，就直接移除监听
                RoomStore.getInstance().removeVerify(userId,mStreamType);
            }
        }
    }

    /***
     * reconnect MediaPlayer
     * @param fromId
     * @param mediaId
     * @param socketVideoType
     */
    public void reconnectMediaPlayer(String fromId, String mediaId, String socketVideoType) {
        // Audio is handled as in addSocketVerify. Types other than "mediaAudio" and "mediaVideo"
        // do nothing.
        if ("mediaAudio".equals(socketVideoType)) {
            VerifySdkBean bean = new VerifySdkBean();
            bean.setUserId(fromId);
            bean.setMediaId(mediaId);
            bean.setSocketVideoType(socketVideoType);
            bean.setSocketVideoEnable(true);
            openMediaPlayer(bean);
        } else if ("mediaVideo".equals(socketVideoType)) {
            // 只有媒体视频会判断是否存在
            boolean isMediaVideo = RoomStore.getInstance().deleteSameTypeStream(fromId, socketVideoType);
            // 如果为true 代表确实存在媒体视频，那么关闭上一条接着打开
            if (isMediaVideo) {
                mContentRootLayout.getFlVideoContent().removeAllViews();
            }
            // For media video the new record is built with both flags already true, stored, and
            // opened directly, skipping the two-step wait in onUserEnableVideo.
            VerifySdkBean bean = new VerifySdkBean();
            bean.setUserId(fromId);
            bean.setMediaId(mediaId);
            bean.setSocketVideoType(socketVideoType);
            bean.setSDKVideoEnable(true);
            bean.setSocketVideoEnable(true);
            RoomStore.getInstance().addVerifyToMap(bean);
            openMediaPlayer(bean);
        }
    }

    /***
     * 根据userId 打开视频
     * @param userId
     */
    private void onUserEnableVideo(String userId,String mediaId) {

        // The second argument is used as the lookup key with the user id; if no record exists,
        // nothing is opened.
        VerifySdkBean info = RoomStore.getInstance().getVerifySdkBean(userId,mediaId);
        if (info==null){
            return;
        }
        String teacherId = GlobalParams.getInstance().getTeacherId();
        // For the teacher's camera, the flags and media id are copied from the teacher's video-map
        // entry at key 0. That entry, filled through addSockTeacherMap and addSdkTeacherMap, then
        // decides whether the stream opens.
        if (!TextUtils.isEmpty(teacherId) && info.getUserId().equals(teacherId)) {
            VerifySdkBean mapInfo = RoomStore.getInstance().getUserVideoMepView(teacherId,0);
            if (mapInfo!=null && info.getSocketVideoType()!=null && info.getSocketVideoType().equals("camera")) {
                // 同步为老师的流信息
                info.setSDKVideoEnable(mapInfo.isSDKVideoEnable());
                info.setSocketVideoEnable(mapInfo.isSocketVideoEnable());
                info.setMediaId(mapInfo.getMediaId());
            }
        }
        // The socket type must be non-null once both flags are true, because the string switch
        // throws on null. Types other than camera and mediaVideo are ignored.
        if (info.isSocketVideoEnable() && info.isSDKVideoEnable()) {
            // SDK socket 都返回成功才能打开
            String type = info.getSocketVideoType();
            switch (type) {
                case "camera":
                    agreeConnectMic(info.getUserId());
                    break;
                case "mediaVideo":
                    openMediaPlayer(info);
                    break;
                default:
                    break;
            }
        }
    }

    /***
     * open MediaPlayer
     * @param info
     */
    private void openMediaPlayer(VerifySdkBean info) {
        // Does nothing until setContentRootLayout has run. setIvContentZoom must also have run,
        // because the zoom icon is changed without a check.
        if (mContentRootLayout != null) {
            if ("mediaVideo".equals(info.getSocketVideoType())){
                // 目前仅仅支持video 类型的视频
                mContentRootLayout.openMediaPlayer(true);
                mIvContentZoom.setVisibility(View.VISIBLE);
                mIvContentZoom.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.courseware_screen_select));
                // The user id must parse as a long. The remote stream is rendered into the content
                // frame and picked out by the media id.
                mRoomLiveHelp.openIdRemoteVideo(mContentRootLayout.getFlVideoContent(), Long.valueOf(info.getUserId()), info.getMediaId(), true,false);
            }else if ("mediaAudio".equals(info.getSocketVideoType())){
               // 音频不需要展示视频类型
                mContentRootLayout.openMediaPlayer(false);
                mIvContentZoom.setVisibility(View.GONE);
            }
        }
    }

    /***
     * 关闭媒体播放器
     */
    private void closeMediaPlayer(){
        // Reverses openMediaPlayer: the player is closed and the zoom icon is hidden and reset to
        // its other drawable.
        if (mContentRootLayout != null) {
            mContentRootLayout.closeMediaPlayer();
            mIvContentZoom.setVisibility(View.GONE);
            mIvContentZoom.setImageDrawable(mActivity.getResources().getDrawable(R.drawable.largeclass_doc_to_small_select));
        }
    }

    /**
     * 同意连麦并刷新人员列表
     *
     * @param userId
     */
    private void agreeConnectMic(String userId) {
        // If the approved user is this client, local video is switched on before the user is
        // marked as connected and the personnel list is refreshed.
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            mRoomLiveHelp.controlLocalVideo(true);
        }
        mStandardRemoteManager2.agreeConnectedMic(userId);
        mRightPersonnelLayout.updateConnect();
    }

    /***
     * 设置工具栏的属性
     *
     * @param userInfoList
     * @param mLiveToolAdapter
     */
    public void setToolAdapter(List<UserInfo> userInfoList, LiveToolAdapter mLiveToolAdapter) {
        // Uses the adapter passed in, not the field. Only this user's own entry matters: no
        // whiteboard access hides the tool and closes and resets the panel, and access adds the
        // tool.
        if (userInfoList != null && userInfoList.size() > 0) {
            for (int i = 0; i < userInfoList.size(); i++) {
                if (userInfoList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    if (!userInfoList.get(i).isWhiteBoardAccess()) {
                        mLiveToolAdapter.goneIconItem("whiteboard");
                        cancelWhiteTool();
                    } else {
                        mLiveToolAdapter.setAddLiveToolItem("whiteboard");
                    }
                }
            }
        }
    }

    /**
     * 清理白板相关的资料
     */
    public void cancelWhiteTool() {
        // Either step is skipped when its layout has not been set.
        if (getRightFrameLayout() != null) {
            closeRightFrameLayout(getRightFrameLayout());
        }
        if (getRightWhiteboardLayout() != null) {
            getRightWhiteboardLayout().defaultWite();
        }
    }

    /***
     * 课件页码展示
     * @param docWebMsg
     * @param mTvWebText
     */
    public void setWebTextView(Context context,boolean isRole, String docWebMsg, TextView mTvWebText) {
        // The page numbers come from JSON, and malformed JSON makes Gson throw. A current page
        // above the total raises the total: current 5, total 3 shows 5 and 5.
        if (!TextUtils.isEmpty(docWebMsg) && mTvWebText != null) {
            Gson gson = new Gson();
            DocWebChangeBean bean = gson.fromJson(docWebMsg, DocWebChangeBean.class);
            if (bean != null) {
                int mCurrent = bean.getCurrentPage();
                int totalPage = bean.getTotalPage();
                if (mCurrent > totalPage){
                    totalPage = mCurrent;
                }
                mTvWebText.setText(String.format(context.getResources().getString(R.string.doc_web_total_page),String.valueOf(mCurrent),String.valueOf(totalPage)));
                // A slide id of 0 hides the label whatever the role is.
                if (bean.getSlideId() == 0){
                    setWebTotalVisibility(false,mTvWebText);
                }else {
                    setWebTotalVisibility(isRole,mTvWebText);
                }
            }
        }
    }

    /***课件文字
     * 判断TextView 的展示问题
     * @param isRole
     * @param mTvWebText
     */
    public void setWebTotalVisibility(boolean isRole, TextView mTvWebText) {
        // The label is visible only when isRole is true and the mode is "normal". With a null mode
        // it keeps whatever visibility it had.
        if (mTvWebText == null){
            return;
        }
        if (!isRole) {
            // 不需要展示时，隐藏并且返回
            mTvWebText.setVisibility(View.GONE);
            return;
        }
        if (getRoomVideoMode() != null) {
            if (!getRoomVideoMode().equals("normal")) {
                // 非普通模式时隐藏
                mTvWebText.setVisibility(View.GONE);
            } else {
                mTvWebText.setVisibility(View.VISIBLE);
            }
        }
    }

    /***
     * 设置底部横条工具栏的属性
     * @param roomVideoMode
     * @param scBottomContent
     */
    public void setBottomToolView(Context context,String roomVideoMode, ScrollView scBottomContent, View toolView) {
        // The mode is stored first so setToolAdapterIcon and later setWebTotalVisibility calls see
        // it. roomVideoMode must be non-null.
        setRoomVideoMode(roomVideoMode);
        if (roomVideoMode.equals("normal")) {
            scBottomContent.setVisibility(View.VISIBLE);
            toolView.setBackgroundColor(context.getResources().getColor(R.color.color_FF494949));
        } else {
            scBottomContent.setVisibility(View.GONE);
            toolView.setBackgroundColor(context.getResources().getColor(R.color.transparent));
        }
        setToolAdapterIcon(roomVideoMode);
    }


    /***
     * 这是ToolAdapter 的大小屏的模式
     * @param roomVideoMode
     */
    private void setToolAdapterIcon(String roomVideoMode) {
        // The whiteboard icon changes only when this user has access: shown in normal mode, hidden
        // in other modes. Without access nothing changes here. Requires setmLiveToolAdapter.
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        boolean hasWhiteBoardAccess = false;
        if (roomUserList != null && roomUserList.size() > 0) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (roomUserList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    if (roomUserList.get(i).isWhiteBoardAccess()) {
                        hasWhiteBoardAccess = true;
                    }
                }
            }
        }

        if (hasWhiteBoardAccess) {
            if (roomVideoMode.equals("normal")) {
                getmLiveToolAdapter().setAddLiveToolItem("whiteboard");
            } else {
                getmLiveToolAdapter().goneIconItem("whiteboard");
            }
        }

    }

    /***
     * 往Map 中添加事件
     * @param uid
     */
    public void addTrophyList(String uid) {
        if (getObtainTrophy() != null) {
            // Users that RoomStore does not know are ignored and get no entry.
            UserInfo userInfo = RoomStore.getInstance().findUserById(uid);
            if (userInfo == null) {
                return;
            }
            // Both branches give a new user a count of 1 with the nickname at that moment. An
            // existing user's count goes up by one, so two calls for the same uid leave it at 2,
            // and the first nickname is kept.
            if (getObtainTrophy().size() > 0) {
                // 获取该用户已获得的奖杯
                TrophyBean trophyBean = getObtainTrophy().get(uid);
                if (trophyBean != null) {
                    int num = trophyBean.getNum() + 1;
                    trophyBean.setNum(num);
                } else {
                    getObtainTrophy().put(uid, new TrophyBean(userInfo.getNickName(), 1));
                }
            } else {
                getObtainTrophy().put(uid, new TrophyBean(userInfo.getNickName(), 1));
            }
        }
    }

    /***
     * 获取单个奖杯的的对象
     *
     * @return TrophyBean
     */
    private TrophyBean getTrophyBean(String uid) {
        // Returns null when the user has no trophy yet.
        return getObtainTrophy().get(uid);
    }

    /***
     * 清除奖杯数据
     */
    public void clearMapTrophy() {
        getObtainTrophy().clear();
    }

    /***
     * 缩放动画并 显示IMageView TextView 奖杯数
     *
     * @param mImageView
     */
    public void start(View mImageView,String uid) {
        // Listeners are removed before end() so they do not run while the old animation is
        // stopped.
        if (lastAnimator != null) {
            lastAnimator.removeAllListeners();
            lastAnimator.end();
            lastAnimator.cancel();
        }
        // With no trophy record the labels keep their old text, but the animation still plays.
        TrophyBean bean = getTrophyBean(uid);
        if (bean != null) {
            trophyNumChang(bean.getNickName(), bean.getNum());
        }
        // Both axes scale from 1.3 to 1 together over 300 ms, and the overshoot interpolator makes
        // the view go slightly past 1 before it settles.
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(mImageView, "scaleX", 1.3F, 1F);
        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(mImageView, "scaleY", 1.3F, 1F);
        AnimatorSet animatorSet = new AnimatorSet();
        lastAnimator = animatorSet;
        animatorSet.setDuration(300);
        animatorSet.setInterpolator(new OvershootInterpolator());
        animatorSet.playTogether(scaleXAnimator, scaleYAnimator);
        animatorSet.start();
    }

    /***
     * 数值改变
     *
     * @param nickName
     * @param trophyNum
     */
    private void trophyNumChang(String nickName, int trophyNum) {

        // setTvTrophyNum and setMtvGifNum must have run before this. A null or empty nickname
        // clears the name label.
        String num = String.valueOf(trophyNum);
        if (!TextUtils.isEmpty(nickName)) {
            getTvTrophyNum().setText(nickName);
        } else {
            getTvTrophyNum().setText("");
        }
        if (!TextUtils.isEmpty(num)) {
            getMtvGifNum().setText(num);
        } else {
            getMtvGifNum().setText("1");
        }
    }


    /**
     * 读取数组(id)
     *
     * @param resId arrays
     */
    public int[] getData(int resId) {
        // Every entry of the typed array resource becomes a resource id, and entries that are not
        // resources become 0. The array is recycled before the ids are returned.
        TypedArray ta = mActivity.getResources().obtainTypedArray(resId);
        int len = ta.length();
        int[] resIds = new int[ta.length()];
        for (int i = 0; i < len; i++) {
            resIds[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        return resIds;
    }

    /***
     * 判断自己是否在连麦用户列表中
     */
    public boolean isSelfConnected() {
        // True when any entry in the connected list has this client's uid. A null or empty list
        // gives false.
        boolean isRole = false;
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            int id = -1;
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    id = i;
                }
            }
            if (id != -1) {
                isRole = true;
            }
        } else {
            isRole = false;
        }
        return isRole;
    }


    /**
     * The dialog is sized to two thirds of the screen's width and height. onCancelClick dismisses
     * it and finishes the activity. onCommitClick only dismisses it, so the room stays open. Which
     * button fires which callback is decided by MessageDialog.
     */
    public void exitRoomDialog(Activity activity) {
        MessageDialog exitDialog = new MessageDialog(activity);
        exitDialog.setHeight(ScreenUtils.getScreenHeight(activity) * 2 / 3);
        exitDialog.setWidth(ScreenUtils.getScreenWidth(activity) * 2 / 3);
        exitDialog.setHint(R.string.mes_hint);
        exitDialog.setContent(R.string.exit_room_dialog);
        exitDialog.setLeftButton(R.string.confirm);
        exitDialog.setRightButton(R.string.cancle);
        exitDialog.setMessageDialogListener(new MessageDialog.MessageDialogListener() {
            @Override
            public void onCancelClick(MessageDialog messageDialog) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
                activity.finish();
            }

            @Override
            public void onCommitClick(MessageDialog messageDialog) {
                if (exitDialog.isShowing()) {
                    exitDialog.dismiss();
                }
            }
        });
        exitDialog.show();
    }

    public String getRoomVideoMode() {
        return roomVideoMode;
    }

    /**
     * Also set by setBottomToolView. A null value makes setWebTotalVisibility leave the label
     * alone.
     */
    public void setRoomVideoMode(String roomVideoMode) {
        this.roomVideoMode = roomVideoMode;
    }

    public TextView getTvTrophyNum() {
        return tvTrophyNum;
    }

    public void setTvTrophyNum(TextView tvTrophyNum) {
        this.tvTrophyNum = tvTrophyNum;
    }

    public MagicTextView getMtvGifNum() {
        return mtvGifNum;
    }

    public void setMtvGifNum(MagicTextView mtvGifNum) {
        this.mtvGifNum = mtvGifNum;
    }

    public HashMap<String, TrophyBean> getObtainTrophy() {
        return obtainTrophy;
    }

    public FrameLayout getRightFrameLayout() {
        return rightFrameLayout;
    }

    public void setRightFrameLayout(FrameLayout mRightContent) {
        this.rightFrameLayout = mRightContent;
    }

    public RightWhiteboardLayout getRightWhiteboardLayout() {
        return rightWhiteboardLayout;
    }

    public void setRightWhiteboardLayout(RightWhiteboardLayout mRightWhiteboardLayout) {
        this.rightWhiteboardLayout = mRightWhiteboardLayout;
    }

    public LiveToolAdapter getmLiveToolAdapter() {
        return mLiveToolAdapter;
    }

    public void setmLiveToolAdapter(LiveToolAdapter mLiveToolAdapter) {
        this.mLiveToolAdapter = mLiveToolAdapter;
    }

    public void setmRightPersonnelLayout(RightPersonnelLayout mRightPersonnelLayout) {
        this.mRightPersonnelLayout = mRightPersonnelLayout;
    }

    public ContentRootLayout getContentRootLayout() {
        return mContentRootLayout;
    }

    public void setContentRootLayout(ContentRootLayout mContentRootLayout) {
        this.mContentRootLayout = mContentRootLayout;
    }

    /**
     * Must be set before openMediaPlayer or closeMediaPlayer runs with a content root present,
     * because both change this icon without a null check.
     */
    public void setIvContentZoom(ImageView mIvContentZoom) {
        this.mIvContentZoom = mIvContentZoom;
    }

}
