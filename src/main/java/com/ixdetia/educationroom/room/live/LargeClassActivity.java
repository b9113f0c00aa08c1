/*
 * Runs a large-class session by tying three event sources to one screen. The bound
 * WebSocketService delivers room-socket messages, which are handed with their type to
 * RoomMessageType built on this screen. The RTC engine calls back through the RoomLiveHelp
 * callbacks, and the teacher's CDN player through the ijk callbacks. Shared room state lives in
 * RoomStore and GlobalParams, LargeClass2Copy does the video work, and three hidden-or-shown
 * fragments hold the courseware, chat and members. Control runs from initView, which binds the
 * service, through the join being sent once the socket is up, to onUserSelfJoinRoom, which stops
 * that sending and fills the lists. onDestroy takes all of this down again.
 */
package com.ixdetia.educationroom.room.live;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.BaseLiveActivityAar;
import com.ixdetia.educationroom.room.RoomMessageType;
import com.ixdetia.educationroom.room.RoomSocketMsg;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.LargeClass2Copy;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.VideoViewRoomLayout;
import com.ixdetia.educationroom.room.largeclass.ChatFragment;
import com.ixdetia.educationroom.room.largeclass.CourseWareFragment;
import com.ixdetia.educationroom.room.largeclass.PersonFragment;
import com.ixdetia.educationroom.room.live2.AnswerEndPopWindow;
import com.ixdetia.educationroom.room.live2.AnswerStartPopWindow;
import com.ixdetia.educationroom.room.messagebean.BaseData;
import com.ixdetia.educationroom.room.messagebean.ChatMessageBean;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.EnterUserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.room.sdk.TTTSDK;
import com.ixdetia.educationroom.room.socket.WebSocketService;
import com.ixdetia.educationroom.room.socket.WsListener;
import com.ixdetia.educationroom.room.viewtool.floatwin.FloatingWindow;
import com.ixdetia.educationroom.uicallbackinterface.LargeUiInterface;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.SendUtils;
import com.ixdetia.educationroom.weiget.NetStatusView;
import com.wushuangtech.bean.IxdeTiaFrame;

import java.util.List;

import ttt.ijk.media.player.IMediaPlayer;

/**
 * Large-class room screen ("0" courses): the teacher's video on top (the CDN stream until the
 * teacher's RTC video comes), the students on the mic in a strip under it, and three tabs for the
 * courseware, the chat and the members. It follows the room socket as the standard room does,
 * answers the teacher's answer cards and lets the student raise a hand; leaving it while the class
 * is on shows the floating window.
 */
public class LargeClassActivity extends BaseLiveActivityAar implements RoomSocketMsg, LargeUiInterface {
    private static final String KEY_COURSE_INFO = "key_course_info";
    private static final String TAG_CLASS = "LargeClassActivity";

    private final Gson mGson = new Gson();
    private CourseInfo courseInfo;
    private NetStatusView mNetStatusView;
    private FrameLayout mTeacherVideoLayout;
    private View mVideoArea;
    private View mTabs;
    private RoomLiveHelp mRoomLiveHelp;
    private LargeClass2Copy mLargeClass2Copy;
    private CourseWareFragment mCourseWareFragment;
    private ChatFragment mChatFragment;
    private PersonFragment mPersonFragment;
    private AnswerStartPopWindow mAnswerStartPopWindow;
    private AnswerEndPopWindow mAnswerEndPopWindow;
    private FloatingWindow mFloatingWindow;
    /**
     * Set from the join answer and from the class start and leave messages; raising a hand and the
     * floating window in onStop both depend on it.
     */
    private boolean classOn;
    /**
     * Set on a socket reconnection and never cleared, so every later join answer also reconciles
     * the on-mic list.
     */
    private boolean mReconnected;
    /**
     * Stops the SDK room join and the CDN video from opening a second time when another join
     * answer arrives, for example after a reconnect.
     */
    private boolean mJoinedSdk;
    private boolean mFullScreen;
    /**
     * Set only by finish, so onStop can tell leaving the room apart from going to the background.
     */
    private boolean mLeaving;

    /**
     * NEW_TASK lets the floating window start it from the application context.
     */
    public static Intent createIntent(Context context, CourseInfo courseInfo) {
        Intent intent = new Intent(context, LargeClassActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_COURSE_INFO, courseInfo);
        return intent;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_largeclass_land;
    }

    @Override
    protected void findView() {
        // initView reads this course without a null check, so the screen has to be started with an
        // intent from createIntent.
        courseInfo = getIntent().getParcelableExtra(KEY_COURSE_INFO);
        mNetStatusView = findViewById(R.id.network_status_view);
        mTeacherVideoLayout = findViewById(R.id.teacher_video_layout);
        mVideoArea = findViewById(R.id.ll_large_video);
        mTabs = findViewById(R.id.ll_large_tabs);
        findViewById(R.id.tv_tab_courseware).setOnClickListener(v -> showTab(mCourseWareFragment));
        findViewById(R.id.tv_tab_chat).setOnClickListener(v -> showTab(mChatFragment));
        findViewById(R.id.tv_tab_person).setOnClickListener(v -> {
            // The member tab is refreshed from RoomStore each time before it is shown.
            mPersonFragment.refresh();
            showTab(mPersonFragment);
        });
        findViewById(R.id.tv_large_raise).setOnClickListener(v -> raiseHand());
        // Goes through the overridden finish, which marks the screen as leaving so no floating
        // window appears.
        findViewById(R.id.tv_large_exit).setOnClickListener(v -> finish());
    }

    @Override
    protected void initView() {
        TTTSDK.init(getApplicationContext(), GlobalParams.getInstance().getAppId(), this);
        mRoomLiveHelp = new RoomLiveHelp(this, this);
        RecyclerView videoStrip = findViewById(R.id.rv_large_video);
        mLargeClass2Copy = new LargeClass2Copy(this, mRoomLiveHelp, videoStrip, this);
        mNetStatusView.setDate(this, courseInfo.getClass_btime(), courseInfo.getClass_etime(), courseInfo.getType());
        mNetStatusView.startTime();
        mNetStatusView.setCourseName(courseInfo.getCourse_name());
        mNetStatusView.setCourseRoomId(courseInfo.getClass_id());

        String roomId = GlobalParams.getInstance().getRoomId();
        String userId = GlobalParams.getInstance().getUID();
        mCourseWareFragment = new CourseWareFragment();
        mCourseWareFragment.setDate(roomId, "3", userId);
        mChatFragment = new ChatFragment();
        mChatFragment.setDate(roomId, userId);
        mPersonFragment = new PersonFragment();
        // All three tabs are added at once, with chat and members hidden, so the courseware shows
        // first. commitNow attaches them before the calls below use them.
        getSupportFragmentManager().beginTransaction()
                .add(R.id.fl_large_content, mCourseWareFragment)
                .add(R.id.fl_large_content, mChatFragment)
                .add(R.id.fl_large_content, mPersonFragment)
                .hide(mChatFragment).hide(mPersonFragment)
                .commitNow();
        mLargeClass2Copy.setCoursewareFragment(mCourseWareFragment);
        // The no-courseware state lasts until courseStart switches it off.
        mCourseWareFragment.switchNoCourseware(true);
        mAnswerStartPopWindow = new AnswerStartPopWindow(getApplicationContext(), this);
        mAnswerEndPopWindow = new AnswerEndPopWindow(getApplicationContext());
        mFloatingWindow = new FloatingWindow(this, findViewById(R.id.rl_large_root), courseInfo);
        // Binding starts the socket path; mWsConnection takes over once the service is bound.
        bindService(WebSocketService.createIntent(this), mWsConnection, Context.BIND_AUTO_CREATE);
    }

    private void showTab(Fragment tab) {
        // Hiding every tab before showing the chosen one leaves exactly one visible, whatever was
        // open before.
        getSupportFragmentManager().beginTransaction()
                .hide(mCourseWareFragment).hide(mChatFragment).hide(mPersonFragment)
                .show(tab).commitNow();
    }

    /**
     * The courseware over the whole screen (true), or back under the videos and tabs.
     */
    public void showFullScreenLayout(boolean full) {
        // Remembered so the back key first leaves full screen instead of leaving the room.
        mFullScreen = full;
        mVideoArea.setVisibility(full ? View.GONE : View.VISIBLE);
        mTabs.setVisibility(full ? View.GONE : View.VISIBLE);
        mNetStatusView.setVisibility(full ? View.GONE : View.VISIBLE);
        if (full) {
            // Full screen always brings the courseware tab forward, even if chat or members was
            // open.
            showTab(mCourseWareFragment);
        }
    }

    private void raiseHand() {
        // Before class the button does nothing at all, not even a toast.
        if (!classOn) {
            return;
        }
        // A hand raise is sent as a mic request from this user to the teacher of this room.
        SendUtils.applyConnectMic(GlobalParams.getInstance().getRoomId(), GlobalParams.getInstance().getTeacherId(),
                GlobalParams.getInstance().getUID());
        toastShort(R.string.live_hand_sent);
    }

    @Override
    public void onBackPressed() {
        if (mFullScreen) {
            showFullScreenLayout(false);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (mFloatingWindow != null) {
            // Returning to the screen removes any floating window that onStop put up.
            mFloatingWindow.closeFloatWindow();
        }
    }

    @Override
    protected void onStop() {
        // Like the standard room: leaving during class, with the teacher in the room, keeps a
        // floating window over the other apps.
        if (!mLeaving && classOn && RoomStore.getInstance().getTeacherUserInfo() != null) {
            mFloatingWindow.showFloatWindowDelay();
        }
        super.onStop();
    }

    @Override
    public void finish() {
        mLeaving = true;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // Tear-down runs in order: the popups, the join sending and the CDN player first, then the
        // exit message, then the socket service, the shared room state and the RTC engine, and
        // last the floating window and the status view.
        super.onDestroy();
        mAnswerStartPopWindow.answerPopWindowDismiss();
        mAnswerEndPopWindow.resultrPopWindowDismiss();
        mLargeClass2Copy.stopSendJoinRoom();
        mLargeClass2Copy.stopIjkPlyerVieo(mRoomLiveHelp);
        SendUtils.sendExitRoomMessage(GlobalParams.getInstance().getRoomId(), GlobalParams.getInstance().getUID());
        if (Constant.wsService != null) {
            // Listeners are removed before the shared reference is cleared, so no socket callback
            // reaches this finished screen. The next screen's onServiceConnected then finds null
            // and stores its own service.
            Constant.wsService.removeAllListeners();
            Constant.wsService.prepareShutdown();
            Constant.wsService = null;
        }
        unbindService(mWsConnection);
        // RoomStore is process-wide, so its maps and lists must be emptied here or the next room
        // would start with this room's users.
        RoomStore.getInstance().clearVerifyMap();
        RoomStore.getInstance().removeAllList();
        mRoomLiveHelp.exitHelp();
        mRoomLiveHelp.exitReceiver();
        mFloatingWindow.closeFloatWindow();
        mNetStatusView.cancel();
    }

    /* ======================== the room socket ======================== */

    @Override
    public void onUserSelfJoinRoom(JoinResDataBean dto, double mScreenRatio, List<UserInfo> roomUserList, List<UserInfo> connectedUserList) {
        // The answer has arrived, so the join sending started on connect stops.
        mLargeClass2Copy.stopSendJoinRoom();
        classOn = dto.getData().isClassOn();
        if (dto.getData().isChatAllBanned()) {
            mChatFragment.setmBanned(true);
        }
        mFloatingWindow.checkPermission();
        if (mReconnected) {
            // who left the mic while the socket was down loses the video before the lists change
            mLargeClass2Copy.largeBrokenWebConnectList(connectedUserList, this);
        }
        mLargeClass2Copy.onUserListJoinRoom(roomUserList, dto.getData().getUserNum(), connectedUserList);
        mLargeClass2Copy.multimediaJoinClass(dto);
        mPersonFragment.refresh();
        if (!mJoinedSdk) {
            mJoinedSdk = true;
            mLargeClass2Copy.joinSDKRoomView(mRoomLiveHelp);
            mLargeClass2Copy.openTeacherCDNVideo(mRoomLiveHelp, this, courseInfo, mTeacherVideoLayout);
        }
        // The class state from the answer goes through the same handlers as the live messages,
        // with an empty value. classOn, the status view and the courseware therefore change in one
        // place.
        if (classOn) {
            courseStart("");
        } else {
            courseLeave("");
        }
    }

    @Override
    public void onMemberJoinRoom(UserInfo userInfo) {
        // The teacher is stored apart from the other users; onStop checks that entry before
        // showing the floating window.
        if (userInfo.getId().equals(GlobalParams.getInstance().getTeacherId())) {
            RoomStore.getInstance().setTeacherUserInfo(userInfo);
        } else {
            RoomStore.getInstance().addRoomUser(userInfo);
        }
        mPersonFragment.refresh();
    }

    @Override
    public void kickOutRoom(String userId) {
        // When this user is the one kicked out, the screen closes. For anyone else, the user
        // leaves every list, video and the member tab.
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            finish();
            return;
        }
        if (userId.equals(GlobalParams.getInstance().getTeacherId())) {
            RoomStore.getInstance().removeTeacherUserInfo();
        }
        RoomStore.getInstance().removeRoomUser(userId);
        RoomStore.getInstance().removeConnectedUser(userId);
        mLargeClass2Copy.removeUser(userId);
        mPersonFragment.refresh();
    }

    @Override
    public void receiveTextMessage(String messageData) {
        // The anonymous TypeToken keeps the generic ChatMessageBean type for Gson. A message that
        // parses to null or carries no data is dropped.
        BaseData<ChatMessageBean> message = mGson.fromJson(messageData, new TypeToken<BaseData<ChatMessageBean>>() {
        }.getType());
        if (message != null && message.getData() != null) {
            mChatFragment.addMessage(message.getData());
        }
    }

    @Override
    public void agreeConnectMic(String userId) {
        // Every accepted user joins the on-mic list. Only when it is this user does the role
        // become 2, in both GlobalParams and the engine, and a video window open with the user id
        // as both ids.
        RoomStore.getInstance().addUserToConnectList(userId);
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            GlobalParams.getInstance().setSdkRole(2);
            mRoomLiveHelp.setClientRole(2);
            mLargeClass2Copy.openOtherUserVideo(userId, userId);
        }
        mPersonFragment.refresh();
    }

    @Override
    public void refuseConnectMic(String userId) {
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            toastShort(R.string.live_hand_refused);
        }
    }

    @Override
    public void interruptMic(String userId) {
        // The reverse of agreeConnectMic: the user leaves the on-mic list and loses the video, and
        // this user's own role goes back to 3. DisConSocketView calls it for users missing after a
        // reconnect.
        RoomStore.getInstance().removeConnectUserToUserList(userId);
        mLargeClass2Copy.removeVideoView(userId);
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            GlobalParams.getInstance().setSdkRole(3);
            mRoomLiveHelp.setClientRole(3);
        }
        mPersonFragment.refresh();
    }

    @Override
    public void forbidUserSpeak(String userId) {
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            toastShort(R.string.live_banned);
            mChatFragment.setmBanned(true);
        }
    }

    @Override
    public void allowUserSpeak(String userId) {
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            toastShort(R.string.live_banned_false);
            mChatFragment.setmBanned(false);
        }
    }

    @Override
    public void forbidAllSpeak() {
        // Banning everyone is handled as banning this user, so the same toast and chat lock apply;
        // allowAllSpeak works the same way.
        forbidUserSpeak(GlobalParams.getInstance().getUID());
    }

    @Override
    public void allowAllSpeak() {
        allowUserSpeak(GlobalParams.getInstance().getUID());
    }

    @Override
    public void courseStart(String value) {
        classOn = true;
        mNetStatusView.setClassOn(true);
        mCourseWareFragment.switchNoCourseware(false);
        mCourseWareFragment.reloadWebView();
    }

    @Override
    public void courseLeave(String value) {
        classOn = false;
        mNetStatusView.setClassOn(false);
        mCourseWareFragment.switchNoCourseware(true);
        // Only a floating window that is showing gets gotoRoom when the class leaves.
        if (mFloatingWindow.isShowFloatWindow()) {
            mFloatingWindow.gotoRoom();
        }
    }

    @Override
    public void endCourse() {
        toastShort(R.string.live_experience_end_time);
        // The course-end code is recorded in RoomManager before the screen closes.
        RoomManager.getInstance().setError(RoomManager.ERROR_CODE_COURSE_END);
        finish();
    }

    @Override
    public void trophyAward(String userId, int trophyNum) {
        RoomStore.getInstance().setCupNumUserId(userId, trophyNum);
        mPersonFragment.refresh();
    }

    @Override
    public void statrAnswer(String value, String problemAnswer, String status, String extra) {
        View anchor = findViewById(R.id.rl_large_root);
        // The status picks the step. published opens the answer card sized by the length of value.
        // ended swaps the card for the result window. inactivated closes both, and any other
        // status is ignored.
        if ("published".equals(status)) {
            mAnswerEndPopWindow.resultrPopWindowDismiss();
            mAnswerStartPopWindow.showAnswerLayout(value.length(), anchor);
        } else if ("ended".equals(status)) {
            mAnswerStartPopWindow.answerPopWindowDismiss();
            mAnswerEndPopWindow.showResultePopWindow(anchor);
            StringBuilder solution = mAnswerStartPopWindow.getAnswerSolution();
            // The result text is set only when the start window has a solution to put next to
            // problemAnswer.
            if (solution != null) {
                mAnswerEndPopWindow.setAnswerText(getApplicationContext(), solution, problemAnswer);
            }
        } else if ("inactivated".equals(status)) {
            mAnswerStartPopWindow.answerPopWindowDismiss();
            mAnswerEndPopWindow.resultrPopWindowDismiss();
        }
    }

    @Override
    public void statisicsAnswer(String value) {
    }

    @Override
    public void roomDocConect(String value) {
    }

    @Override
    public void roomPersonnelList(String value) {
    }

    @Override
    public void whiteboardAccess(String userId) {
    }

    @Override
    public void cancelWhiteboardAccess(String userId) {
    }

    @Override
    public void videoStatusChanged(String userId, boolean enabled) {
    }

    @Override
    public void audioStatusChanged(String userId, boolean enabled) {
        // Only this user's own audio state is applied to the local engine; changes for others are
        // not acted on here.
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            mRoomLiveHelp.controlLocalAudio(enabled);
        }
    }

    @Override
    public void error(int code) {
        // With 104, the room-full message and error code are used. Every other code is reported as
        // a socket disconnection, and both cases close the screen.
        if (code == 104) {
            toastShort(R.string.room_person_full);
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_NUMBER_FULL);
        } else {
            toastShort(R.string.already_in_the_classroom);
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_SOCKET_DISCONNECTED);
        }
        finish();
    }

    @Override
    public void streamOpened(StreamSwitchBean dto) {
        mLargeClass2Copy.addSockUserMap(dto.getUserId(), dto.getMediaId(), dto.getType(), true);
        // Every stream opening is recorded in the user map; media video and audio streams are also
        // passed to multimediaSock.
        if ("mediaVideo".equals(dto.getType()) || "mediaAudio".equals(dto.getType())) {
            mLargeClass2Copy.multimediaSock(dto);
        }
    }

    @Override
    public void streamClosed(StreamSwitchBean dto) {
        // Closing is split the other way: media streams go to mediaSockStop, and other streams are
        // marked closed in the user map.
        if ("mediaVideo".equals(dto.getType()) || "mediaAudio".equals(dto.getType())) {
            mLargeClass2Copy.mediaSockStop(dto);
        } else {
            mLargeClass2Copy.addSockUserMap(dto.getUserId(), dto.getMediaId(), dto.getType(), false);
        }
    }

    @Override
    public void modeChangeReq(String mode, double scale) {
    }

    @Override
    public void updateServiceNum(String serviceNum) {
    }

    /* ======================== the RTC engine ======================== */

    @Override
    public void enterRoomSuccess() {
        LogAarUtil.i(TAG_CLASS, " enterRoomSuccess");
    }

    @Override
    public void enterRoomFail(int errorCode) {
        RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_FAILED);
        finish();
    }

    @Override
    public void onDisconnected(int errorCode) {
        // The engine's own error code goes to RoomManager unchanged before the room closes.
        RoomManager.getInstance().setError(errorCode);
        finish();
    }

    @Override
    public void onMemberEnter(long uid, int identity) {
    }

    @Override
    public void onMemberExit(long mUid) {
        // The RTC uid is a long, turned into the string id that the room lists use.
        mLargeClass2Copy.removeUser(String.valueOf(mUid));
    }

    @Override
    public void onUpdateLiveView(EnterUserInfo record) {
    }

    @Override
    public void sendMessageResult(int error, String data) {
    }

    @Override
    public void onUserEnableVideo(long uid, String deviceId, int videoType, boolean isEnableVideo) {
        mLargeClass2Copy.onUserEnableVideoView(this, isEnableVideo, uid, deviceId, videoType, isEnableVideo);
    }

    @Override
    public void onFirstLocalVideoFrame() {
        // The room is told only once the camera has produced its first frame, with this user's id
        // in both id places and the stream type "camera".
        String uid = GlobalParams.getInstance().getUID();
        SendUtils.streamOpened(uid, GlobalParams.getInstance().getRoomId(), uid, "camera");
    }

    @Override
    public void onFirstRemoteVideoDecoded(long uid, String deviceId) {
        mLargeClass2Copy.onFirstRemoteVideoDecoded(this, uid, deviceId);
    }

    @Override
    public void onFirstRemoteVideoFrame(long uid, String deviceId, int vW, int vH) {
        // The first real RTC frame takes the place of the CDN video in the teacher layout, which
        // is passed as both layouts.
        mLargeClass2Copy.removeCDNVideoLayout(String.valueOf(uid), deviceId, mTeacherVideoLayout, mTeacherVideoLayout);
    }

    @Override
    public void onVideoMixerCreated() {
    }

    @Override
    public void onLocalVideoFrameCaptured(IxdeTiaFrame data, int vW, int vH) {
    }

    @Override
    public void onClientRoleChanged(long uid, int newRole) {
        // Role changes for other users are ignored; only this user's role is mirrored into
        // GlobalParams.
        if (GlobalParams.getInstance().getUID().equals(String.valueOf(uid))) {
            GlobalParams.getInstance().setSdkRole(newRole);
        }
    }

    /* ======================== the teacher's CDN video ======================== */

    @Override
    public void ijkVideoViewError(IMediaPlayer mp, int what, int extra) {
        LogAarUtil.e(TAG_CLASS, " CDN video error " + what);
    }

    @Override
    public void ijkVideoViewSuccess(VideoViewRoomLayout videoViewRoomLayout) {
        LogAarUtil.i(TAG_CLASS, " CDN video on screen : " + videoViewRoomLayout.getUserId());
    }

    private final WsListener mWsListener = new WsListener() {
        @Override
        public void onSocketConnected() {
            // A first connection sends the join with 0. A reconnection first sets mReconnected and
            // then sends it with 1, so the next join answer reconciles the mic list.
            mLargeClass2Copy.startSendJoinRoom(0, courseInfo);
        }

        @Override
        public void webSocketDiSuccessful() {
            mReconnected = true;
            mLargeClass2Copy.startSendJoinRoom(1, courseInfo);
        }

        @Override
        public void handleData(String dataType, String message) {
            // A new RoomMessageType is built for every message.
            new RoomMessageType(LargeClassActivity.this).appendData(dataType, message);
        }

        @Override
        public void webSocketDisIng() {
            // No join is sent while the socket is dropping; webSocketDiSuccessful starts it again.
            mLargeClass2Copy.stopSendJoinRoom();
        }
    };

    private final ServiceConnection mWsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            WebSocketService wsService = ((WebSocketService.ServiceBinder) service).getService();
            // The first screen to bind publishes the service in Constant; an existing reference is
            // kept.
            if (Constant.wsService == null) {
                Constant.wsService = wsService;
            }
            // The socket may already be open when binding finishes. In that case the join starts
            // right away instead of waiting for onSocketConnected.
            if (wsService.webSocket != null && wsService.webSocket.isOpen()) {
                mLargeClass2Copy.startSendJoinRoom(0, courseInfo);
            }
            wsService.registerListener(mWsListener);
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            mLargeClass2Copy.stopSendJoinRoom();
            // Losing the service ends the room with the socket-disconnected code.
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_SOCKET_DISCONNECTED);
            finish();
        }
    };
}
