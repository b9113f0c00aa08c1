/*
 * Drives the video side of a large-class room screen: it joins the room through the live helper,
 * keeps the RoomStore singleton's user and stream maps in step with join responses and socket or
 * SDK stream events, and places teacher, local and connected-student videos into a horizontal
 * RecyclerView adapter, the courseware fragment or caller-supplied frame layouts. Room, user and
 * teacher ids are read from GlobalParams on each call. The teacher is first shown from a CDN
 * stream through the ijk player, which onFirstRemoteVideoView stops once the teacher's SDK video
 * arrives. It also sizes the video and web layouts, repeats a join-room message every five
 * seconds, and uploads captured frames as screenshots.
 */
package com.ixdetia.educationroom.room.global;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.google.gson.Gson;
import com.tencent.smtt.sdk.QbSdk;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.UploadFilePresenter;
import com.ixdetia.educationroom.room.adapter.RoomLargeVideoAdapter;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.largeclass.CourseWareFragment;
import com.ixdetia.educationroom.room.live.LargeClassActivity;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.uicallbackinterface.LargeUiInterface;
import com.ixdetia.educationroom.util.BaseTools;
import com.ixdetia.educationroom.util.ImagePathUtil;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.ScreenUtils;
import com.ixdetia.educationroom.util.SendUtils;
import com.ixdetia.educationroom.util.X5WebView;
import com.ixdetia.educationroom.weiget.NetStatusView;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.nio.ByteBuffer;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.functions.Action1;

import ttt.ijk.media.exo.widget.media.IjkVideoView;
import ttt.ijk.media.player.IMediaPlayer;

public class LargeClass2Copy {

    /**
     * Adapter for the horizontal strip of small video tiles; created by initAdapter from the
     * constructor, so it is non-null once construction finishes.
     */
    private RoomLargeVideoAdapter roomLargeVideoAdapter;
    /**
     * The single ijk player view used for the teacher's CDN stream; set by startIjkPlayerVideo and
     * cleared to null by stopIjkPlyerVieo.
     */
    private IjkVideoView ijkVideoView;
    /**
     * Last screenshot bitmap built by uploadLargClassImage; the previous one is recycled before
     * each new capture, so at most one is held here.
     */
    private Bitmap videoBitmap;
    private static final String TAG_LOG = LargeClass2Copy.class.getSimpleName();
    /**
     * Tile size computed in the constructor from the screen width, e.g. a 1280 px wide screen
     * gives 1280 * 116 / 640 = 232 wide and 232 * 11 / 16 = 159 high with integer division.
     */
    private int singleWidth, singleHeight;
    private Activity activity;
    /**
     * Live helper used to open local and remote SDK videos and to run the ijk player.
     */
    private RoomLiveHelp mRoomLiveHelp;
    /**
     * Handle of the repeating join-room timer; non-null while the interval from startSendJoinRoom
     * is active and reset to null by stopSendJoinRoom.
     */
    private Disposable mSendJsonRoomSubscribe;
    private int mNotchHeight;
    /**
     * Target for multimedia and teacher stream display; null until setCoursewareFragment is
     * called. Some methods check for null, but multimediaSock's audio branch, mediaSdkStop and
     * mediaSockStop call it directly, so it must be set before those run.
     */
    private CourseWareFragment coursewareFragment;
    /**
     * UI callback told when ijk playback fails or starts rendering.
     */
    private LargeUiInterface mLargeUiInterface;
    /**
     * Built in the constructor from the same activity and helper; joinSDKRoomView enters the SDK
     * room through this field.
     */
    private final RoomRemoteLargeView roomRemoteLargeView;
    /**
     * Returned by getVideoModeType; nothing in this class assigns another value.
     */
    private String videoModeType = "normal";

    public void setCoursewareFragment(CourseWareFragment coursewareFragment) {
        this.coursewareFragment = coursewareFragment;
    }

    /**
     * Stores collaborators, computes tile size, reads the notch height and attaches the adapter to
     * recyclerView; initAdapter runs last so the adapter exists when the constructor returns.
     */
    public LargeClass2Copy(Activity activity, RoomLiveHelp mRoomLiveHelp, RecyclerView recyclerView, LargeUiInterface uiInterface) {
        this.activity = activity;
        this.mRoomLiveHelp = mRoomLiveHelp;
        this.mLargeUiInterface = uiInterface;
        roomRemoteLargeView = new RoomRemoteLargeView(activity,mRoomLiveHelp);
        singleWidth = ScreenUtils.getScreenWidth(activity) * 116 / 640;
        singleHeight = singleWidth * 11 / 16;
        mNotchHeight = ScreenUtils.getNotchHeight(activity);
        initAdapter(activity, recyclerView);
    }

    /**
     * Enters the SDK room through the roomRemoteLargeView field, using the room id and user id
     * read from GlobalParams.
     */
    public void joinSDKRoomView(RoomLiveHelp roomRemoteLargeView) {
        // 加入房间 SDK
        String mRoomId = GlobalParams.getInstance().getRoomId();
        String mUserId = GlobalParams.getInstance().getUID();
        // Nothing happens when either id is empty; the user id must be a decimal number, since
        // Long.parseLong throws NumberFormatException otherwise.
        if (!TextUtils.isEmpty(mRoomId) && !TextUtils.isEmpty(mUserId)) {
            roomRemoteLargeView.enterRoom(1, 2, mRoomId,
                    Long.parseLong(mUserId), false);
        }
    }

    /**
     * A horizontal LinearLayoutManager makes the tiles scroll side by side rather than stack.
     */
    private void initAdapter(Activity context, RecyclerView recyclerView) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recyclerView.setLayoutManager(layoutManager);
        roomLargeVideoAdapter = new RoomLargeVideoAdapter(context);
        recyclerView.setAdapter(roomLargeVideoAdapter);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    /**
     * Passes the changed connect list straight to the DisConSocketView singleton.
     */
    public void largeBrokenWebConnectList(List<UserInfo> connectList, LargeClassActivity activity) {
        //上麦列表变化
        DisConSocketView.getInstance().largeDisWebConnectList(connectList, activity);
    }

    /**
     * Rebuilds the store from a full user list: connected users are removed from userInfos by
     * equals, teacher and assistant are recorded and removed, then the store's room and connected
     * lists are cleared and refilled. userInfos is changed in place, so the caller's list loses
     * those entries too.
     */
    public void onUserListJoinRoom(List<UserInfo> userInfos, int userCount, List<UserInfo> connectList) {
        // 房间人员列表创建
        //去掉上麦的学生
        userInfos.removeAll(connectList);
        // Runs after removeAll, so a teacher or assistant who is also in connectList is neither
        // recorded nor removed here.
        setUserTeacherAssistant(userInfos);
        // Clearing both lists before adding makes each call a full replacement rather than a
        // merge.
        RoomStore.getInstance().removeAllRoomUsers();
        RoomStore.getInstance().removeAllConnectedUsers();
        RoomStore.getInstance().addRoomUsers(userInfos, userCount);
        RoomStore.getInstance().setConnectedUserList(connectList);
    }

    /**
     * Two phases: first record the teacher and assistant in RoomStore, then drop one entry of each
     * from the list. Nothing happens when the list is null or the teacher id is empty, even if an
     * assistant id is set.
     */
    public void setUserTeacherAssistant(List<UserInfo> connectedUsers) {
        String teacherId = GlobalParams.getInstance().getTeacherId();
        String assitantId = GlobalParams.getInstance().getAssitantId();
        if (connectedUsers == null || TextUtils.isEmpty(teacherId)) {
            return;
        }
        //1.保存
        for (int i = 0; i < connectedUsers.size(); i++) {
            UserInfo userInfo = connectedUsers.get(i);
            if (userInfo == null) {
                continue;
            }
            // Each non-null entry must have a non-null id in this first pass; the later removal
            // passes skip empty ids.
            if (userInfo.getId().equals(teacherId)) {
                //老师
                RoomStore.getInstance().setTeacherUserInfo(userInfo);
            }
            if (!TextUtils.isEmpty(assitantId) && userInfo.getId().equals(assitantId)) {
                //助教;
                RoomStore.getInstance().setAssistantUserInfo(userInfo);
            }
        }
        //2.移除
        int teacherPosition = -1;
        for (int i = 0; i < connectedUsers.size(); i++) {
            UserInfo userInfo = connectedUsers.get(i);
            if (userInfo == null) {
                continue;
            }
            String userId = userInfo.getId();
            if (!TextUtils.isEmpty(userId)) {
                //老师
                if (userId.equals(teacherId)) {
                    teacherPosition = i;
                }
            }
        }
        // Removing after the scan keeps indexes stable during the loop; the assistant scan below
        // then runs over the shortened list, so its index is taken fresh.
        if (teacherPosition != -1) {
            connectedUsers.remove(teacherPosition);
        }
        // Same last-match, single-removal rule as for the teacher, and skipped entirely when no
        // assistant id is set.
        int assistantPosition = -1;
        for (int i = 0; i < connectedUsers.size(); i++) {
            UserInfo userInfo = connectedUsers.get(i);
            if (userInfo == null) {
                continue;
            }
            String userId = userInfo.getId();
            if (!TextUtils.isEmpty(userId)) {
                if (!TextUtils.isEmpty(assitantId)) {
                    //助教;
                    if (userId.equals(assitantId)) {
                        assistantPosition = i;
                    }
                }
            }
        }
        if (assistantPosition != -1) {
            connectedUsers.remove(assistantPosition);
        }
    }

    public String getVideoModeType() {
        return videoModeType;
    }

    /**
     * Sends a join-room message at once and then every five seconds on the main thread until
     * stopSendJoinRoom disposes it. The user id and the given status and course are captured at
     * start, while nickname and avatar are re-read on each tick. Only the latest subscription is
     * kept in the field, so stop before starting again.
     */
    public void startSendJoinRoom(int learnStatus, CourseInfo courseInfo) {
        // 发送join房间消息
        String mUserId = GlobalParams.getInstance().getUID();
        // onBackpressureDrop discards ticks the main thread cannot take in time instead of
        // buffering them.
        mSendJsonRoomSubscribe = Flowable.interval(0, 5, TimeUnit.SECONDS)
                .onBackpressureDrop()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Long>() {
                    @Override
                    public void accept(Long aLong) throws Exception {
                        // Skips sending once stopSendJoinRoom has nulled the field, and for any
                        // tick delivered before the subscription has been stored.
                        if (mSendJsonRoomSubscribe != null) {
                            SendUtils.sendJoinRoomMessage(courseInfo, mUserId, GlobalParams.getInstance().getNickName(),
                                    GlobalParams.getInstance().getAvatar(), learnStatus);
                        }
                    }
                });
    }

    /**
     * Does nothing when no timer is running; otherwise disposes it, clears the field and logs.
     */
    public void stopSendJoinRoom() {
        if (mSendJsonRoomSubscribe != null && !mSendJsonRoomSubscribe.isDisposed()) {
            mSendJsonRoomSubscribe.dispose();
            mSendJsonRoomSubscribe = null;
            LogAarUtil.v(TAG_LOG, " stopSendJoinRoom ");
        }
    }

    /**
     * Applies a join response: the teacher's media stream, the teacher's camera and each connected
     * student are registered in the socket user map as shown. streamMedia and streamCamera arrive
     * as JSON strings parsed with Gson, and only streams whose user id equals the teacher id are
     * used. getData() must return non-null.
     */
    public void multimediaJoinClass(JoinResDataBean resDataBean) {
        String streamMedia = resDataBean.getData().getStreamMedia();
        String streamCamera = resDataBean.getData().getStreamCamera();
        List<UserInfo> mConnectedUsers = resDataBean.getData().getConnectedUsers();
        String teacherId = GlobalParams.getInstance().getTeacherId();
        Gson gson = new Gson();
        if (!TextUtils.isEmpty(streamMedia) && !TextUtils.isEmpty(teacherId)) {
            // 系统视频音频
            StreamSwitchBean mediaSwitchBean = gson.fromJson(streamMedia, StreamSwitchBean.class);
            if (mediaSwitchBean != null && mediaSwitchBean.getUserId().equals(teacherId)) {
                // Renames the socket type so later code tells multimedia apart from camera:
                // "video" becomes "mediaVideo" and any other value becomes "mediaAudio"; getType
                // must be non-null.
                if (mediaSwitchBean.getType().equals("video")) {
                    mediaSwitchBean.setType("mediaVideo");
                } else {
                    mediaSwitchBean.setType("mediaAudio");
                }
                // Registered under the renamed type, then displayed through multimediaSock.
                addSockUserMap(mediaSwitchBean.getUserId(), mediaSwitchBean.getMediaId(), mediaSwitchBean.getType(), true);
                multimediaSock(mediaSwitchBean);
            }
        }

        // 老师摄像头
        if (!TextUtils.isEmpty(streamCamera) && !TextUtils.isEmpty(teacherId)) {
            JoinResDataBean.StreamCameraBean resDataBeanStreamCameraBean = gson.fromJson(streamCamera, JoinResDataBean.StreamCameraBean.class);
            if (resDataBeanStreamCameraBean != null && resDataBeanStreamCameraBean.getUserId().equals(teacherId)) {
                addSockUserMap(resDataBeanStreamCameraBean.getUserId(), resDataBeanStreamCameraBean.getMediaId(), "camera", true);
                // Also copies the camera media id onto the stored teacher record, when
                // setUserTeacherAssistant has stored one.
                UserInfo userInfo = RoomStore.getInstance().getTeacherUserInfo();
                if (userInfo != null) {
                    userInfo.setMediaId(resDataBeanStreamCameraBean.getMediaId());
                }
            }
        }

        // 房间里面已经有上麦的学生
        if (mConnectedUsers != null) {
            for (int i = 0; i < mConnectedUsers.size(); i++) {
                UserInfo userInfo = mConnectedUsers.get(i);
                if (userInfo != null) {
                    // Students' cameras are only registered as shown here; no view is opened for
                    // them in this method.
                    addSockUserMap(userInfo.getId(), userInfo.getMediaId(), "camera", true);
                }
            }
        }
    }

    /**
     * Routes by the renamed type: "mediaVideo" shows the teacher's video in the fragment,
     * "mediaAudio" switches the fragment to audio mode, any other type is ignored. getType must be
     * non-null for the first comparison.
     */
    public void multimediaSock(StreamSwitchBean mediaBean) {
        // 房间多媒体的开关
        if (mediaBean.getType().equals("mediaVideo")) {
            // 视频
            mediaStartVideo(mediaBean.getUserId(), mediaBean.getMediaId());
        } else if ("mediaAudio".equals(mediaBean.getType())) {
            // 音频
            // 1.关闭视频，打开音频
            coursewareFragment.mediaStartAudioType();
        }
    }

    /**
     * SDK counterpart of multimediaSock: type 2 is the multimedia video, and other types are
     * ignored.
     */
    public void multimediaSdk(long mediaUid, String mediaId, int type) {
        if (type == 2) {
            // 视频
            mediaStartVideo(String.valueOf(mediaUid), mediaId);
        }
    }

    /**
     * Hides the audio indicator first, then, only for the teacher, looks up the SDK bean with type
     * 2 and hands it to the fragment; a missing bean leaves the indicator hidden with no video
     * shown.
     */
    private void mediaStartVideo(String userId, String mediaId) {
        // 1.去掉音频的显示
        if (coursewareFragment != null) {
            coursewareFragment.setIvMediaAudioVisibility(false);
        }
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId) && !TextUtils.isEmpty(userId)) {
            if (teacherId.equals(userId)) {
                VerifySdkBean verifySdkBean = RoomStore.getInstance().getUserVideoMepView(teacherId, mediaId, 2);
                if (verifySdkBean != null) {
                    if (coursewareFragment != null) {
                        coursewareFragment.mediaStartVideoType(mRoomLiveHelp, verifySdkBean);
                    }
                }
            }
        }
    }

    /**
     * Marks the SDK stream hidden in the store for any type, but only type 2 stops the fragment's
     * multimedia video.
     */
    public void mediaSdkStop(long mediaUid, String mediaId, int type) {
        // 房间多媒体停止
        RoomStore.getInstance().addSDKUserVideoMap(String.valueOf(mediaUid), mediaId, type, false);
        if (type == 2) {
            // 视频
            coursewareFragment.mediaVideoStop("mediaVideo");
        }
    }

    /**
     * Socket counterpart of mediaSdkStop; the stream type is passed on so the fragment knows which
     * media to stop.
     */
    public void mediaSockStop(StreamSwitchBean mediaBean) {
        RoomStore.getInstance().addSockUserVideoMap(mediaBean.getUserId(), mediaBean.getMediaId(), mediaBean.getType(), false);
        coursewareFragment.mediaVideoStop(mediaBean.getType());
    }

    public void addSockUserMap(String userId, String mediaId, String type, boolean isShow) {
        RoomStore.getInstance().addSockUserVideoMap(userId, mediaId, type, isShow);
    }

    public void addSdkUserMap(String mediaId, String deviceId, int type, boolean isShow) {
        RoomStore.getInstance().addSDKUserVideoMap(mediaId, deviceId, type, isShow);
    }

    /**
     * Entry point for SDK video on and off; the stream state is recorded in the store first,
     * whatever happens next. Enabling with type 2 goes to multimediaSdk, other types from
     * non-teacher users go to openOtherUserVideo, and the teacher's camera is not opened here.
     * Disabling only reaches mediaSdkStop for the teacher. The teacher id must be numeric and
     * enabled must not be null, since it is unboxed.
     */
    public void onUserEnableVideoView(Context context, Boolean enabled, long uid, String deviceId, int type, boolean isShow) {
        addSdkUserMap(String.valueOf(uid), deviceId, type, isShow);
        String teacherId = GlobalParams.getInstance().getTeacherId();
        // 用户开始关闭视频
        if (isShow) {
            // 开启视频
            if (!TextUtils.isEmpty(teacherId)) {
                if (enabled) {
                    if (type == 2) {
                        // 多媒体
                        multimediaSdk(uid, deviceId, type);
                    } else {
                        // 不是老师的视频，并且已经上麦
                        if (uid != Long.parseLong(teacherId)) {
                            openOtherUserVideo(String.valueOf(uid), deviceId);
                        }
                    }
                }
            }
        } else {
            // 关闭视频
            if (!TextUtils.isEmpty(teacherId) && uid == Long.parseLong(teacherId)) {
                mediaSdkStop(uid, deviceId, type);
            }
        }
    }

    /**
     * Returns the local user's record if the store lists them as connected, otherwise null; the
     * lookup result is logged either way.
     */
    public UserInfo disRoomOfSDKVideo() {
        String uid = GlobalParams.getInstance().getUID();
        if (!TextUtils.isEmpty(uid)) {
            UserInfo userInfo = RoomStore.getInstance().findConnectedUserById(uid);
            Log.e(TAG_LOG, " disRoomOfSDKVideo UserInfo : " + userInfo);
            if (userInfo != null) {
                return userInfo;
            }
        }
        return null;
    }

    /**
     * Empties the frame, drops any previous teacher entry from the large-video list, builds a CDN
     * view from the room's pull RTMP URL, registers it and starts ijk playback into it. A null
     * view leaves the frame empty.
     */
    public void openTeacherCDNVideo(RoomLiveHelp mRoomLiveHelp, Context context, CourseInfo roomInfo, FrameLayout teacher_video_layout) {
        if (teacher_video_layout.getChildCount() > 0) {
            teacher_video_layout.removeAllViews();
        }
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId)) {
            // 打开老师的CDN视频
            RoomStore.getInstance().removeLargeVideoList(teacherId);
            VideoViewRoomLayout videoViewRoomLayout = RoomStore.getInstance().createMaxCDNVideoView(context,
                    roomInfo.getPull_rtmp(), teacherId);
            if (videoViewRoomLayout != null) {
                teacher_video_layout.addView(videoViewRoomLayout);
                RoomStore.getInstance().addLargeVideoList(teacherId, videoViewRoomLayout);
                startIjkPlayerVideo(context, mRoomLiveHelp, videoViewRoomLayout);
            }
        }
    }

    /**
     * SDK first-frame callback: only the teacher's stream is handled, and only when the stored
     * bean's SDK video type is 0 or 1.
     */
    public void onFirstRemoteVideoDecoded(Context context, final long uid, String deviceId) {
        // 群回调显示SDK上麦用户的视频
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId)) {
            if (teacherId.equals(String.valueOf(uid))) {
                // 打开老师的视频
                VerifySdkBean verifySdkBean = RoomStore.getInstance().getUserVideoMepView(String.valueOf(uid), deviceId);
                if (verifySdkBean != null) {
                    if (verifySdkBean.getSdkVideoType() == 0 || verifySdkBean.getSdkVideoType() == 1) {
                        openRoomTeacherVideoView(context, verifySdkBean);
                    }
                }
            }
        }
    }

    /**
     * Reuses the view for this user and media pair, emptying its inner container, or creates and
     * registers a new one; then opens the remote video into that container. The view is not added
     * to the adapter here, and the user id must be numeric.
     */
    public void openRoomTeacherVideoView(Context context, VerifySdkBean upperUserInfo) {
        VideoViewRoomLayout videoViewRoomLayout = RoomStore.getInstance().getLargeUserVideoView(upperUserInfo.getUserId(),
                upperUserInfo.getMediaId());
        if (videoViewRoomLayout == null) {
             videoViewRoomLayout = RoomStore.getInstance().createRoomVideoView(context, upperUserInfo.getUserId(), upperUserInfo.getMediaId());
             RoomStore.getInstance().addLargeVideoList(videoViewRoomLayout.getUserId(), videoViewRoomLayout);
        } else {
            videoViewRoomLayout.getVideoViewRoomMin().removeAllViews();
        }
        mRoomLiveHelp.openIdRemoteVideo(videoViewRoomLayout.getVideoViewRoomMin(), Long.parseLong(upperUserInfo.getUserId()),
                upperUserInfo.getMediaId(), false, true);
    }

    /**
     * Handoff point: when the teacher's SDK video first appears, the ijk CDN player is stopped and
     * the local user's camera is opened, passing the user id also as the device id, which is the
     * pair openOtherUserVideo's local branch looks up.
     */
    public void onFirstRemoteVideoView(String uid) {
        // 第一次
        String teacherId = GlobalParams.getInstance().getTeacherId();
        if (!TextUtils.isEmpty(teacherId) && teacherId.equals(uid)) {
            // 老师
            stopIjkPlyerVieo(mRoomLiveHelp);
            String userId = GlobalParams.getInstance().getUID();
            if (!TextUtils.isEmpty(userId)) {
                openOtherUserVideo(userId, userId);
            }
        }
    }

    /**
     * Removes one user's view from the store and the adapter. When that user is the local user
     * (mic closed), every remaining tile's entry is also removed from the large-video list, the
     * adapter is emptied, the store's layout map is cleared and the fragment's media removed.
     */
    public void removeVideoView(String uid) {
        // 移除视频
        if (!TextUtils.isEmpty(uid)) {
            RoomStore.getInstance().removeLargeVideoList(uid);
            RoomStore.getInstance().removeUserVideoMapView(uid);
            roomLargeVideoAdapter.removeVideoView(uid);
        }

        String userId = GlobalParams.getInstance().getUID();
        // 封麦
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(uid) && userId.equals(uid)) {
            // Tiles are read before clearVideoView so their user ids can still be taken out of the
            // store.
            List<VideoViewRoomLayout> mList = roomLargeVideoAdapter.getViewRoomLayoutList();
            if (mList != null) {
                for (int i = 0; i < mList.size(); i++) {
                    VideoViewRoomLayout videoViewRoomLayout = mList.get(i);
                    if (videoViewRoomLayout != null) {
                        RoomStore.getInstance().removeLargeVideoList(videoViewRoomLayout.getUserId());
                    }
                }
            }
            roomLargeVideoAdapter.clearVideoView();
            RoomStore.getInstance().clearVideoRoomLayoutMapList();
            removeMedia();
        }
    }

    /**
     * Opens one tile. For the local user, the view for (userId, deviceId) is reused or created,
     * registered, added to the adapter and given the local camera. Another user must be in the
     * connected list and have a type-0 SDK bean; the bean supplies the media id, and the device id
     * passed to openIdRemoteVideo comes from the view. Any empty id means nothing happens.
     */
    public void openOtherUserVideo(String userId, String deviceId) {
        String mUserId = GlobalParams.getInstance().getUID();
        if (!TextUtils.isEmpty(userId) && !TextUtils.isEmpty(deviceId) && !TextUtils.isEmpty(mUserId)) {
            if (mUserId.equals(userId)) {
                VideoViewRoomLayout videoViewRoomLayout = RoomStore.getInstance().getLargeUserVideoView(userId, deviceId);
                if (videoViewRoomLayout != null) {
                    // Emptying the reused container lets the open call below place its render view
                    // into an empty container.
                    videoViewRoomLayout.getVideoViewRoomMin().removeAllViews();
                } else {
                    videoViewRoomLayout = RoomStore.getInstance().createRoomVideoView(activity, userId, deviceId);
                }
                RoomStore.getInstance().addLargeVideoList(userId, videoViewRoomLayout);
                roomLargeVideoAdapter.addItemVideoView(videoViewRoomLayout);
                // 打开自己的视频
                mRoomLiveHelp.openLocalVideo(videoViewRoomLayout.getVideoViewRoomMin(), true, true);
            } else {
                // Users not in the store's connected list get no tile, even when their SDK video
                // is enabled.
                UserInfo connectedUser = RoomStore.getInstance().findConnectedUserById(userId);
                if (connectedUser != null) {
                    VerifySdkBean verifySdkBean = RoomStore.getInstance().getUserVideoMepView(userId, 0);
                    if (verifySdkBean != null) {
                        VideoViewRoomLayout videoViewRoomLayout = RoomStore.getInstance().getLargeUserVideoView(userId, verifySdkBean.getMediaId());
                        if (videoViewRoomLayout != null) {
                            videoViewRoomLayout.getVideoViewRoomMin().removeAllViews();
                        } else {
                            videoViewRoomLayout = RoomStore.getInstance().createRoomVideoView(activity, userId, verifySdkBean.getMediaId());
                        }
                        RoomStore.getInstance().addLargeVideoList(userId, videoViewRoomLayout);
                        roomLargeVideoAdapter.addItemVideoView(videoViewRoomLayout);
                        mRoomLiveHelp.openIdRemoteVideo(videoViewRoomLayout.getVideoViewRoomMin(), Long.parseLong(userId),
                                videoViewRoomLayout.getDeviceId(), true, true);
                    }
                }
            }
        }
    }

    public void removeMedia() {
        if (coursewareFragment != null) {
            coursewareFragment.removeMedias();
        }
    }

    public void removeUser(String userId) {
        removeVideoView(userId);
    }

    /**
     * Moves the first child of the landscape layout into the small layout. The small layout is
     * emptied whenever the landscape layout is non-null, even when there is nothing to move. The
     * child is detached before addView, since a View with a parent makes addView throw
     * IllegalStateException.
     */
    public void landscapeVideoView(FrameLayout landscape_video_layout, FrameLayout small_video_layout) {
        if (landscape_video_layout != null) {
            small_video_layout.removeAllViews();
            if (landscape_video_layout.getChildCount() > 0) {
                View videoMirrorLayout = landscape_video_layout.getChildAt(0);
                landscape_video_layout.removeAllViews();
                if (videoMirrorLayout != null) {
                    small_video_layout.addView(videoMirrorLayout);
                }
            }
        }
    }

    /**
     * Same move, but the small layout is emptied only when there is a child to move, so an empty
     * landscape layout leaves it untouched; note the parameter order differs from
     * landscapeVideoView.
     */
    public void portraitVideoView(FrameLayout small_video_layout, FrameLayout landscape_video_layout) {
        if (landscape_video_layout != null) {
            if (landscape_video_layout.getChildCount() > 0) {
                small_video_layout.removeAllViews();
                View videoMirrorLayout = landscape_video_layout.getChildAt(0);
                landscape_video_layout.removeAllViews();
                if (videoMirrorLayout != null) {
                    small_video_layout.addView(videoMirrorLayout);
                }
            }
        }
    }

    public void updateVideoView(int supervisorType) {
        if (roomLargeVideoAdapter != null) {
            roomLargeVideoAdapter.updateVideoSize(supervisorType);
        }
    }

    /**
     * Portrait sizing at full window width: "screen" derives height from the aspect, e.g. width
     * 1080 at 16/9 gives 607, otherwise a 4:3 box gives 810. The layout params must be
     * RelativeLayout.LayoutParams and maxType non-null.
     */
    public void setPortraitVideoViewSize(String maxType, double videoAspect, final FrameLayout intercept_landscape_video_layout, Activity activity) {
        RelativeLayout.LayoutParams show_bottom_layout_rl_layout_params = (RelativeLayout.LayoutParams) intercept_landscape_video_layout.getLayoutParams();
        int width = BaseTools.getWindowsWidth(activity);
        if (maxType.equals("screen")) {
            show_bottom_layout_rl_layout_params.width = width;
            show_bottom_layout_rl_layout_params.height = (int) (width / videoAspect);
        } else {
            show_bottom_layout_rl_layout_params.width = width;
            show_bottom_layout_rl_layout_params.height = width * 3 / 4;
        }
        intercept_landscape_video_layout.setLayoutParams(show_bottom_layout_rl_layout_params);
    }

    /**
     * Landscape sizing within the window height minus the network status view height (20 when that
     * view is null). "screen" fits width to the aspect, e.g. height 1080 minus 60 gives 1020 and
     * 1020 * 16/9 gives 1813 wide; otherwise the full width is used.
     */
    public void setLandscapeVideoViewSize(String maxType, double videoAspect, NetStatusView network_status_view,
                                          final FrameLayout intercept_landscape_video_layout, Activity activity) {
        RelativeLayout.LayoutParams show_bottom_layout_rl_layout_params = (RelativeLayout.LayoutParams) intercept_landscape_video_layout.getLayoutParams();
        int width = BaseTools.getWindowsWidth(activity);
        int height = BaseTools.getWindowsHeight(activity);
        int bottomHeight;
        if (network_status_view != null) {
            // getHeight returns 0 before the view is laid out, so the full window height is used
            // in that case.
            bottomHeight = network_status_view.getHeight();
        } else {
            bottomHeight = 20;
        }
        if (maxType.equals("screen")) {
            int mHeight = height - bottomHeight;
            show_bottom_layout_rl_layout_params.width = (int) (mHeight * videoAspect);
            show_bottom_layout_rl_layout_params.height = mHeight;
        } else {
            show_bottom_layout_rl_layout_params.width = width;
            show_bottom_layout_rl_layout_params.height = height - bottomHeight;
        }
        intercept_landscape_video_layout.setLayoutParams(show_bottom_layout_rl_layout_params);
    }

    /**
     * Gets the player view from the helper, empties the target container, detaches the player from
     * any earlier parent, wires the error and first-render callbacks, adds it and starts playback
     * with the view's pull URL. Detaching must come before addView; note parent.removeAllViews
     * clears every child of that parent, not just the player.
     */
    public void startIjkPlayerVideo(Context context, RoomLiveHelp roomLiveHelp,
                                    VideoViewRoomLayout videoViewRoomLayout) {
        ijkVideoView = roomLiveHelp.getIjkVideoView(context);
        videoViewRoomLayout.getVideoViewRoomMin().removeAllViews();
        ViewGroup parent = (ViewGroup) ijkVideoView.getParent();
        if (parent != null) {
            parent.removeAllViews();
        }
        ijkVideoView.setAspectRatio(3);
        ijkVideoView.setOnErrorListener(new IMediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(IMediaPlayer mp, int what, int extra) {
                Log.e(TAG_LOG, " startIjkPlayerVideo : onError " + what);
                mLargeUiInterface.ijkVideoViewError(mp, what, extra);
                return false;
            }
        });
        // First rendered frame reports the layout to the UI callback, so the caller learns which
        // view is now playing.
        ijkVideoView.setOnRenderingStart(new IjkVideoView.OnRenderingStart() {
            @Override
            public void onRendering() {
                mLargeUiInterface.ijkVideoViewSuccess(videoViewRoomLayout);
            }
        });
        videoViewRoomLayout.getVideoViewRoomMin().addView(ijkVideoView);
        roomLiveHelp.startIjkPlayer(videoViewRoomLayout.getPullRtmp());
    }

    /**
     * Releases the player view and nulls the field so the next start gets a view from the helper
     * again; the helper's player is stopped even when no view is held. The parameter shadows the
     * field, so callers pass the helper.
     */
    public void stopIjkPlyerVieo(RoomLiveHelp mRoomLiveHelp) {
        // 停止ijk播放控件
        if (ijkVideoView != null) {
            ijkVideoView.stopPlayback();
            ijkVideoView.release(true);
            ijkVideoView = null;
        }
        if (mRoomLiveHelp != null) {
            mRoomLiveHelp.stopIjkPlayer();
        }
    }

    public void clearAdapterVideo() {
        if (roomLargeVideoAdapter != null) {
            roomLargeVideoAdapter.clearVideoView();
        }
    }

    /**
     * Only acts when the large video belongs to the teacher: empties odVideoLayout, then moves the
     * teacher view whose device id matches into teacherVideoLayout and runs the handoff. Each
     * view's getDeviceId must be non-null.
     */
    public void removeCDNVideoLayout(String largeVideoId, String deviceId, FrameLayout teacherVideoLayout, FrameLayout
            odVideoLayout) {
        if (!TextUtils.isEmpty(largeVideoId)) {
            String teacherLargeId = GlobalParams.getInstance().getTeacherId();
            if (!TextUtils.isEmpty(teacherLargeId) && largeVideoId.equals(teacherLargeId)) {
                odVideoLayout.removeAllViews();
                List<VideoViewRoomLayout> videoViewRoomLayoutList =
                        RoomStore.getInstance().getLargeUserVideoView(teacherLargeId);
                if (videoViewRoomLayoutList != null) {
                    for (int i = 0; i < videoViewRoomLayoutList.size(); i++) {
                        VideoViewRoomLayout videoViewRoomLayout = videoViewRoomLayoutList.get(i);
                        if (videoViewRoomLayout != null && videoViewRoomLayout.getDeviceId().equals(deviceId)) {
                            // The loop keeps going after a match; each match re-empties
                            // teacherVideoLayout and repeats the handoff, so the last match stays
                            // shown.
                            teacherVideoLayout.removeAllViews();
                            teacherVideoLayout.addView(videoViewRoomLayout);
                            onFirstRemoteVideoView(largeVideoId);
                        }
                    }
                }
            }
        }
    }


    /**
     * Stores the URL, then sends it with the global params plus classId and screenshot keys; an
     * empty URL is skipped before anything is stored, and a null presenter sends nothing.
     */
    public void uploadImageToSupervisor(String sceenshotUrl, UploadFilePresenter presenter) {
        if (TextUtils.isEmpty(sceenshotUrl)) {
            return;
        }
        RoomStore.getInstance().setScreensHotUrl(sceenshotUrl);
        final HashMap<String, String> map = GlobalParams.getInstance().getGlobalParams();
        map.put("classId", GlobalParams.getInstance().getRoomId());
        map.put("screenshot", sceenshotUrl);
        if (presenter != null) {
            presenter.uploadScreenshot(map);
        }
    }

    /**
     * Guards skipping the first capture; never reset, so only the first callback in this object's
     * life is dropped.
     */
    private boolean isFirst = true;

    /**
     * Builds an ARGB_4444 bitmap from the raw capture bytes and uploads it. copyPixelsFromBuffer
     * needs at least width * height * 2 bytes, e.g. 640 x 360 needs 460800, and throws
     * RuntimeException otherwise. presenter must be non-null on both upload paths.
     */
    public void uploadLargClassImage(final Context context, byte[] videoCapture, int width,
                                     int height, final UploadFilePresenter presenter) {
        String roomId = GlobalParams.getInstance().getRoomId();
        if (videoCapture == null) {
            return;
        }
        // 跳过第一次回调的画面
        if (isFirst) {
            isFirst = false;
            return;
        }
        // Recycling frees the previous bitmap's pixel memory before a new one replaces it.
        if (videoBitmap != null) {
            videoBitmap.recycle();
            videoBitmap = null;
        }
        // 创建对应图片大小的bimap
        videoBitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_4444);
        ByteBuffer buffer = ByteBuffer.wrap(videoCapture);
        videoBitmap.copyPixelsFromBuffer(buffer);

        // 调用我们的接口上传截屏图片
        if (Constant.OSS_SUPPORTED == 1) {
            // 如果支持 oss
            HashMap<String, String> map = new HashMap<>(6);
            map.put("UID", GlobalParams.getInstance().getUID());
            map.put("safeKey", GlobalParams.getInstance().getSafeKey());
            // Seconds since the epoch used only in the file name, e.g. 1234567 gives
            // android_edu_1234567.jpg; the timeStamp entry comes from GlobalParams, not from this
            // value.
            final String time = String.valueOf(System.currentTimeMillis() / 1000);
            map.put("timeStamp", GlobalParams.getInstance().getTimeStamp());
            map.put("type", "screenshot");
            map.put("fileName", String.format("android_edu_%s.jpg", time));
            map.put("classId", roomId);
            // Observable.just runs saveBitmap on the calling thread right away; subscribeOn and
            // observeOn only move delivery of the returned path.
            Observable.just(ImagePathUtil.saveBitmap(context, videoBitmap))
                    .onBackpressureDrop()
                    .subscribeOn(rx.schedulers.Schedulers.io())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new Action1<String>() {
                        @Override
                        public void call(String filePath) {
                            // 根据保存的文件路径上传截屏图片
                            presenter.uploadFileOss(map, filePath);
                        }
                    }, new Action1<Throwable>() {
                        // Errors delivered through the stream are only logged, and no upload is
                        // made.
                        @Override
                        public void call(Throwable throwable) {
                            LogAarUtil.e("LargClass2Type", String.format("saveBitmap error=%s", throwable));
                        }
                    });
        } else {
            // Fallback puts the whole image into the request map as a Base64 string.
            final String image = ImagePathUtil.bitmapToBase64(videoBitmap);
            HashMap<String, String> map = GlobalParams.getInstance().getGlobalParams();
            map.put("type", "screenshot");
            map.put("imgBase64", image);
            map.put("classId", roomId);
            presenter.uploadFile(map);
        }
    }

    /**
     * Allows the X5 core to download over mobile data when its extension is missing, applies
     * settings, sizes the web view to a centred 16:9 box filling the height above the network
     * view, sets the initial zoom and loads. network_status_view must be non-null here.
     */
    public void initWebView(X5WebView mWebView, NetStatusView network_status_view) {
        if (mWebView.getX5WebViewExtension() == null) {
            QbSdk.setDownloadWithoutWifi(true);
        }
        mWebView.setWebViewSettings();
        int height = BaseTools.getWindowsHeight(activity);
        RelativeLayout.LayoutParams paramsWeb = (RelativeLayout.LayoutParams) mWebView.getLayoutParams();
        // Example: window height 1080 with an 80 px network view gives 1000 high and 1000 * 16 / 9
        // = 1777 wide.
        paramsWeb.height = height - network_status_view.getHeight();
        paramsWeb.width = paramsWeb.height * 16 / 9;
        paramsWeb.addRule(RelativeLayout.CENTER_IN_PARENT);
        mWebView.setLayoutParams(paramsWeb);
        // 做缩放优化
        if (height > 540) {
            int newScale = (int) (540f / height * 100);
            mWebView.setInitialScale(newScale);
        } else {
            int newScale = (int) (height / 540f * 100);
            mWebView.setInitialScale(newScale);
        }
        mWebView.loadWebVew();
    }

}
