/*
 * Runs a landscape live class for a large group: it shows the teacher's and connected students'
 * video, the shared document or media content, a bottom tool grid and sliding side panels for the
 * member list, chat and whiteboard. The base activity's findView and initView build the screen and
 * its helpers; initView needs the views that findView looked up. Messages from a bound WebSocket
 * service reach notifyListener, which hands them to RoomMessageType, and that calls back into this
 * class through the RoomSocketMsg methods. The media SDK reports room entry, frames and roles
 * through the other callbacks. The handlers share classOn, brokenWebSockets and the GlobalParams
 * and RoomStore singletons.
 */
package com.ixdetia.educationroom.room.live2;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.IBinder;
import android.support.annotation.RequiresApi;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.ixdetia.educationroom.Interface.JsAndroidChangeInterface;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.RoomManager;
import com.ixdetia.educationroom.base.BaseResponse;
import com.ixdetia.educationroom.constant.Constant;
import com.ixdetia.educationroom.data.CourseInfo;
import com.ixdetia.educationroom.room.BaseLiveActivityAar;
import com.ixdetia.educationroom.room.RoomMessageType;
import com.ixdetia.educationroom.room.RoomPresenter;
import com.ixdetia.educationroom.room.RoomSocketMsg;
import com.ixdetia.educationroom.room.UploadFilePresenter;
import com.ixdetia.educationroom.room.bean.JoinResDataBean;
import com.ixdetia.educationroom.room.bean.UploadImageBean;
import com.ixdetia.educationroom.room.global.GlobalParams;
import com.ixdetia.educationroom.room.global.RoomStore;
import com.ixdetia.educationroom.room.global.StandardRemoteManager2;
import com.ixdetia.educationroom.room.messagebean.BaseData;
import com.ixdetia.educationroom.room.messagebean.ChatMessageBean;
import com.ixdetia.educationroom.room.messagebean.StreamSwitchBean;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.EnterUserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.room.sdk.TTTSDK;
import com.ixdetia.educationroom.room.socket.WebSocketService;
import com.ixdetia.educationroom.room.socket.WsListener;
import com.ixdetia.educationroom.room.viewtool.LiveToolAdapter;
import com.ixdetia.educationroom.room.viewtool.LiveToolBean;
import com.ixdetia.educationroom.room.viewtool.floatwin.FloatingWindow;
import com.ixdetia.educationroom.uicallbackinterface.UploadFileUI;
import com.ixdetia.educationroom.util.BaseTools;
import com.ixdetia.educationroom.util.ImagePathUtil;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.ScreenUtils;
import com.ixdetia.educationroom.util.SendUtils;
import com.ixdetia.educationroom.util.Standard2Copy;
import com.ixdetia.educationroom.util.StatusBarUtil;
import com.ixdetia.educationroom.util.Tools;
import com.ixdetia.educationroom.weiget.MagicTextView;
import com.ixdetia.educationroom.weiget.MiddleViewDropdownView;
import com.ixdetia.educationroom.weiget.StandNetStatusView;
import com.ixdetia.educationroom.weiget.StandardRelativeLayout;
import com.ixdetia.educationroom.weiget.SurfaceViewAnimation;
import com.wushuangtech.bean.IxdeTiaFrame;

import java.io.ByteArrayOutputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * ================================================
 * 标准大班课Activity
 * <p>
 * ================================================
 */
public class StandardActivityTwo extends BaseLiveActivityAar implements RoomSocketMsg, UploadFileUI, JsAndroidChangeInterface {
    /**
     * Set to this activity in initView. The tool-click listener uses it to build the layout
     * parameters of the side panels.
     */
    private Context mContext;
    /**
     * Extra key written by createIntent and read back in findView. The two must use the same key
     * or courseInfo arrives null.
     */
    private static final String KEY_COURSE_INFO = "key_course_info";
    private static final String TAG_CLASS = "StandardActivityTwo";
    /**
     * One parser for chat payloads and for the stream JSON strings embedded in the join response.
     */
    private Gson sGson = new Gson();
    private RecyclerView rvLiveToolView;
    /**
     * Built once in initRightView. Each tool click re-adds the same instance to rightFrameLayout,
     * so chat history and list state survive closing the panel.
     */
    private View perView, chatView;
    private RightChatLayout rightChatLayout;
    private RightPersonnelLayout rightPersonnelLayout;
    private RightWhiteboardLayout rightWhiteboardLayout;
    /**
     * Holds at most one side panel at a time. Back handling and the chat red dot both inspect its
     * child at index 0.
     */
    private FrameLayout rightFrameLayout;
    private CourseInfo courseInfo;
    /**
     * True while the lesson runs. It is set by the join response and by courseStart/courseLeave,
     * and it gates stream handling, whiteboard and raise-hand tools, the floating window in onStop
     * and the value sent in duration uploads.
     */
    private boolean classOn;
    private View inToolView;
    //房间及module
    private RoomLiveHelp mRoomLiveHelp;
    private RoomPresenter mPresenter;
    private List<LiveToolBean> mToolList;
    private ScrollView scorllToolView;
    private LiveToolAdapter mLiveToolAdapter;
    private StandardRelativeLayout standardMainView;
    private LinearLayout scrollVideoView;
    private RelativeLayout mRlStudentVideoView;
    private FrameLayout rlUserSelfVideoView;
    private RelativeLayout mVideoRoot;
    private ImageView ivIconScreentovideo, ivIconClose;
    private View idAnimationCup;
    private RelativeLayout llTrophyPersonel, rlRoomAhowAnim;
    private SurfaceViewAnimation sufAnimCup;
    /**
     * These listeners are created when the activity is constructed, so they exist before initView
     * attaches them.
     */
    ButtonToolOnClickListener buttonToolOnClickListener = new ButtonToolOnClickListener();
    CloseOnClickListener mCloseOnCLickListener = new CloseOnClickListener();
    AnimCupOnFrameListener animCupOnFrameListener = new AnimCupOnFrameListener();
    /**
     * Frame resource ids loaded from R.array.trophy_first in initView and handed to every new cup
     * animation.
     */
    private int[] mFramesTrophy;
    private TextView tvTrophyNum, tvWebTotalPage;
    private MagicTextView mtvGifNum;
    /**
     * brokenWebSockets becomes true after a socket reconnect, and the next join response then
     * takes the reconnect path; courseLeave clears it. isUploadAddDevice marks that the local
     * user's mic request was accepted and the device config is still to be sent.
     */
    private boolean brokenWebSockets = false,isUploadAddDevice = false;
    private StandardRemoteManager2 mRemoteManager2;
    /**
     * Handle of the 10-second repeating duration upload. It is replaced on each first-time join
     * and unsubscribed in onDestroy.
     */
    private Subscription mUploadUserLongTimeSubscription;
    /**
     * Bitmap decoded from the latest captured frame. It is recycled before the next frame is
     * decoded so that only one frame bitmap is held.
     */
    private Bitmap videoBitmap;
    /**
     * Makes uploadImage ignore the first captured frame it receives.
     */
    private boolean isFirstUploadImage = true;
    private UploadFilePresenter mUploadFilePresenter;
    private Standard2Copy standard2Copy;
    /**
     * roomError is set before finish on socket errors 104 and 105, so onDestroy skips the exit
     * message. isgiftend allows only one cup animation at a time. createFloatWindow is cleared by
     * finish so that leaving the room never opens the floating window.
     */
    private boolean roomError = false,isgiftend=true,createFloatWindow=true;
    private LinearLayout llAnimationFilling;
    /**
     * Media id of the latest mediaVideo or mediaAudio stream opened during class.
     * onFirstRemoteVideoFrame compares against it to find the teacher's media player stream.
     */
    private String mMediaId;
    /**
     * Screen height in pixels, read from the default display in findView.
     */
    private int mapHeight;
    private ContentRootLayout mFlContentRoot;
    /**
     * Set by agreeConnectMic and consumed by onFirstLocalVideoFrame, so the camera stream-opened
     * message is sent once per accepted mic request.
     */
    private boolean mFirstLocalVideo = false;

    /**
     * Dropdown under the close icon. CloseOnClickListener dismisses the previous one before
     * building a new one.
     */
    private MiddleViewDropdownView mMiddleViewDropdownView;

    /**
     * Ensures the disconnect handling in webSocketDisIng runs once per outage.
     * webSocketDiSuccessful resets it.
     */
    private boolean sendSocked = false;

    private AnswerEndPopWindow answerEndPopWindow;
    private AnswerStartPopWindow answerStartPopWindow;

    private FloatingWindow mFloatingWindow;

    private StandNetStatusView inNetworkView;

    /**
     * FLAG_ACTIVITY_NEW_TASK lets callers that are not activities, such as a service or the
     * application context, start this screen.
     */
    public static Intent createIntent(Context context, CourseInfo courseInfo) {
        Intent intent = new Intent(context, StandardActivityTwo.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_COURSE_INFO, courseInfo);
        return intent;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_standard_two_land;
    }

    @Override
    protected void findView() {
        // The course arrives as the Parcelable extra stored by createIntent.
        courseInfo = getIntent().getParcelableExtra(KEY_COURSE_INFO);
        inToolView = findViewById(R.id.in_tool_view);
        rvLiveToolView = (RecyclerView) findViewById(R.id.rv_live_tool_view);
        inNetworkView = (StandNetStatusView) findViewById(R.id.in_network_view);
        scorllToolView = (ScrollView) findViewById(R.id.scorll_tool_view);
        standardMainView = (StandardRelativeLayout) findViewById(R.id.rl_activity_standard_two_view);
        scrollVideoView = (LinearLayout) findViewById(R.id.scroll_video_view);
        mRlStudentVideoView = (RelativeLayout) findViewById(R.id.rl_student_video_view);
        rlUserSelfVideoView = (FrameLayout) findViewById(R.id.rl_user_self_video_view);
        mVideoRoot = (RelativeLayout) findViewById(R.id.video_root);
        ivIconScreentovideo = (ImageView) findViewById(R.id.iv_icon_screentovideo);
        ivIconClose = (ImageView) findViewById(R.id.iv_icon_close);
        idAnimationCup = findViewById(R.id.id_animation_cup);
        llTrophyPersonel = (RelativeLayout) findViewById(R.id.ll_trophy_personel);
        rlRoomAhowAnim = (RelativeLayout) findViewById(R.id.room_live_show_anim_layout);
        llAnimationFilling = (LinearLayout) findViewById(R.id.ll_animation_filling);
        tvTrophyNum = (TextView) findViewById(R.id.tv_trophy_num);
        mtvGifNum = (MagicTextView) findViewById(R.id.mtv_gif_num);
        tvWebTotalPage = (TextView) findViewById(R.id.tv_web_total_page);
        // The display metrics are read here, before any layout pass, so the height is the screen's
        // and not the view's.
        DisplayMetrics outMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        mapHeight = outMetrics.heightPixels;
        mFlContentRoot = (ContentRootLayout) findViewById(R.id.fl_content_root);
    }

    @Override
    protected void initView() {
        mContext = this;
        // The keyboard starts hidden, and the window resizes rather than pans when it opens, so
        // the chat input stays above it.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // The SDK is initialised first in initView, with the application context, the global app
        // id and this activity, before the room helper and managers are built.
        TTTSDK.init(getApplicationContext(), GlobalParams.getInstance().getAppId(), this);
        mRoomLiveHelp = new RoomLiveHelp(this, this);
        mPresenter = new RoomPresenter(this);
        // The remote manager gets the student, scroll, network and video containers plus the room
        // helper. standard2Copy is then given both the helper and the manager, so most room
        // actions below go through it.
        mRemoteManager2 = new StandardRemoteManager2(this, mRlStudentVideoView, scrollVideoView,inNetworkView, mVideoRoot, mRoomLiveHelp);
        standard2Copy = new Standard2Copy(this, mRoomLiveHelp, mRemoteManager2);
        standard2Copy.setContentRootLayout(mFlContentRoot);
        standard2Copy.setIvContentZoom(ivIconScreentovideo);
        mUploadFilePresenter = new UploadFilePresenter(this);
        // The listener and the tool grid are set up before the right panels, because initRightView
        // passes the already-built standard2Copy to the panel helpers.
        initListener();
        initButtonToolView();
        initRightView();
        ScreenUtils.setButtonToolHeight(this, inToolView);
        StatusBarUtil.setTitleRelativeLayoutBar(this, inNetworkView);
        ScreenUtils.setVideoWidth(this, scorllToolView);
        inNetworkView();
        ivIconClose.setOnClickListener(mCloseOnCLickListener);
        // Binds the socket service; stWsConnection sends the join request once the service is
        // connected. BIND_AUTO_CREATE starts the service if it is not running.
        bindService(WebSocketService.createIntent(this), stWsConnection, Context.BIND_AUTO_CREATE);
        standard2Copy.setTvTrophyNum(tvTrophyNum);
        standard2Copy.setMtvGifNum(mtvGifNum);
        // Loads the trophy frames through the helper after the trophy views have been handed to
        // it.
        mFramesTrophy = standard2Copy.getData(R.array.trophy_first);
        mRemoteManager2.setUserSelfVideoView(rlUserSelfVideoView);
        // Built up front so onResume and onStop can use it. onStop rebuilds it if it is ever null.
        mFloatingWindow = new FloatingWindow(this,standardMainView,courseInfo);
        standard2Copy.setWebChangeJsAndroid(this);
        // Starts the status bar's heartbeat timer; onDestroy stops it with unStopTimeHeart.
        inNetworkView.startTimeHeart();
    }

    /**
     * When the course type is "3" the title shows the class name, otherwise the course name.
     * setData still runs with a null courseInfo.
     */
    private void inNetworkView() {
        if (courseInfo != null) {
            if ("3".equals(courseInfo.getType())) {
                inNetworkView.setCourseName(courseInfo.getClass_name());
            } else {
                inNetworkView.setCourseName(courseInfo.getCourse_name());
            }
        }
        inNetworkView.setData(this, courseInfo);
    }

    /**
     * Adds a right-aligned, wrap-content container above all other children so side panels overlay
     * the video, registers it with the main view and the helper, and pre-creates the panels and
     * answer popups once.
     */
    private void initRightView() {
        rightFrameLayout = new FrameLayout(this);

        standard2Copy.setRightFrameLayout(rightFrameLayout);

        RelativeLayout.LayoutParams lpa = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lpa.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        standardMainView.addView(rightFrameLayout, lpa);
        // bringChildToFront keeps the panel above views added earlier to the same parent.
        standardMainView.bringChildToFront(rightFrameLayout);
        standardMainView.setRightFrameLayout(rightFrameLayout);
        perView = initPersonnelLayout();
        chatView = initChatLayout();
        initAnswerPopWindow();
        initAnswerEndPopWindow();
    }


    /**
     * Builds one tool per name in R.array.live_button_tool_name, pairing it with the icon at the
     * same index in live_button_tool_normal. For example the third name gets index 2 and the third
     * icon. A missing icon index yields resource id 0.
     */
    private void initButtonToolView() {
        mToolList = new ArrayList<>();
        // Seven columns, so the grid wraps to a second row from the eighth tool.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 7);//七列网格布局
        rvLiveToolView.setLayoutManager(gridLayoutManager);
        TypedArray buttonNormalRes = getResources().obtainTypedArray(R.array.live_button_tool_normal);
        String[] buttonName = getResources().getStringArray(R.array.live_button_tool_name);
        for (int i = 0; i < buttonName.length; i++) {
            mToolList.add(new LiveToolBean(i, buttonNormalRes.getResourceId(i, 0), buttonName[i]));
        }
        mLiveToolAdapter = new LiveToolAdapter(this, mToolList, rvLiveToolView);
        rvLiveToolView.setAdapter(mLiveToolAdapter);
        mLiveToolAdapter.setButtonOnClickListener(buttonToolOnClickListener);
        standard2Copy.setmLiveToolAdapter(mLiveToolAdapter);
        // The reversal, camera and microphone tools start hidden; the helper can show them later.
        mLiveToolAdapter.goneIconItem("reversal");
        mLiveToolAdapter.goneIconItem("camera");
        mLiveToolAdapter.goneIconItem("microphone");
    }

    /**
     * 实现返回按键动画
     */
    @Override
    public void onBackPressed() {
        // If a side panel is showing, Back slides it out and stays in the room. Only an empty or
        // hidden panel lets Back reach the exit dialog.
        if (rightFrameLayout != null) {
            View childAt = rightFrameLayout.getChildAt(0);
            if (childAt != null && childAt.getVisibility() == View.VISIBLE) {
                Tools.rightTranslateAnimation(rightFrameLayout, false);
                return;
            }
        }
        standard2Copy.exitRoomDialog(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The content area follows the activity lifecycle: resumed here, paused in onStop and
        // destroyed in onDestroy.
        if (mFlContentRoot != null) {
            mFlContentRoot.onResume();
        }
        // Coming back to the foreground closes any floating window and asks the remote manager to
        // reload the teacher and local video.
        if(mFloatingWindow!=null) {
            mFloatingWindow.closeFloatWindow();
            mRemoteManager2.reloadTeacherAndLocalVideo();
        }
    }

    @Override
    protected void onStop() {
        // The floating window opens only if the activity is not finishing, the lesson is on and
        // RoomStore still lists the teacher.
        if (createFloatWindow && classOn && RoomStore.getInstance().findTeacherById(GlobalParams.getInstance().getTeacherId())) {
            if(mFloatingWindow==null) {
                mFloatingWindow = new FloatingWindow(this, standardMainView, courseInfo);
                // A newly created floating window checks overlay permission before it is asked to
                // show.
                mFloatingWindow.checkPermission();
            }
            mFloatingWindow.showFloatWindowDelay();
        }
        // The content area is paused after the superclass onStop, and after the floating-window
        // decision.
        super.onStop();
        if (mFlContentRoot != null) {
            mFlContentRoot.onPause();
        }
    }

    @Override
    public void finish() {
        // Clearing the flag before super.finish makes the onStop that follows skip the floating
        // window.
        createFloatWindow = false;
        super.finish();
    }

    @Override
    protected void onDestroy() {
        // The content area is destroyed before the superclass teardown, and the rest of the
        // cleanup follows.
        mFlContentRoot.onDestroy();
        super.onDestroy();
        answerPopWindowDismiss();//答案PopWindow隐藏
        resultrPopWindowDismiss();//结果PopWindow隐藏
        // Sends a final duration record with state "1" and the early-leave text, using the current
        // classOn.
        sendUploadUserLongTime(classOn, this.getResources().getString(R.string.live_early_refund), "1", mPresenter);
        standard2Copy.stopSendJoinRoom();//取消延迟发送加入房间数据
        standard2Copy.clearMapTrophy();
        standard2Copy.unsubscribeClassEndDelay();//结束延迟下课
        // An exit message goes out only when the room was not closed by socket error 104 or 105.
        if (!roomError) {//如果是房间内部错误导致销毁房间，不需要发送退出消息
            SendUtils.sendExitRoomMessage(GlobalParams.getInstance().getRoomId(), GlobalParams.getInstance().getUID());
            roomError = false;
        }
        if (notifyListener != null) {
            notifyListener = null;
        }
        // The service is held in a static field. Listeners are removed, it is told to shut down,
        // and the field is cleared so the next instance stores a fresh service in
        // onServiceConnected, which only assigns when the field is null.
        if (Constant.wsService != null) {
            Constant.wsService.removeAllListeners();
            Constant.wsService.prepareShutdown();
            Constant.wsService = null;
        }
        if (mUploadUserLongTimeSubscription != null) {
            mUploadUserLongTimeSubscription.unsubscribe();
            mUploadUserLongTimeSubscription = null;
        }
        // Unbinds the connection bound in initView; the field is always set at construction.
        if (stWsConnection != null) {
            unbindService(stWsConnection);
        }
        if (rightChatLayout != null) {
            rightChatLayout.closeChatPopuWindow();
        }

        inNetworkView.unSubscribe();
        inNetworkView.unStopTimeHeart();

        // Room-wide state is cleared last: the verify map, all remote videos, then the room
        // helper's session and receivers.
        RoomStore.getInstance().clearVerifyMap();
        mRemoteManager2.endLiveRemoveAll();
        mRoomLiveHelp.exitHelp();
        mRoomLiveHelp.exitReceiver();
        if(mFloatingWindow!=null){
            mFloatingWindow.closeFloatWindow();
        }
    }

    /**
     * 文档变化导致的width，height 的变化
     *
     * @param json
     */
    @Override
    public void parameterStrChange(String json) {
        // Called from the web content when the document's size changes. The JSON goes to the
        // helper, which updates the page-count view using the current classOn.
        Log.e(TAG_CLASS, " parameterStrChange :  " + json);
        standard2Copy.setWebTextView(getApplicationContext(),classOn,json,tvWebTotalPage);//设置网页
    }

    @Override
    public void netChange(String message, int type) {
        toastShort(message);
    }


    @Override
    public void enterRoomSuccess() {
        LogAarUtil.i(TAG_CLASS, "  enterRoomSuccess 进入房间成功  ");
        // Records room entry so addLocalSDKVerify, which checks this flag, adds the local user's
        // video.
        mEnterRoomSuccess = true;
        addLocalSDKVerify();//本地用户加入视频列表
    }

    private boolean mEnterRoomSuccess = false;

    @Override
    public void enterRoomFail(int errorCode) {
        // Records the enter-room failure code in RoomManager for the caller, then closes the room.
        LogAarUtil.d(TAG_CLASS, "  enterRoomFailue 进入房间失败  " + errorCode);
        RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_FAILED);
        finish();
    }

    @Override
    public void onDisconnected(int errorCode) {
        // The SDK's error code is recorded unchanged before finishing.
        LogAarUtil.i(TAG_CLASS, "  onDisconnected 直播中断线  " + errorCode);
        RoomManager.getInstance().setError(errorCode);
        finish();
    }

    @Override
    public void onMemberExit(long userId) {
        // The numeric SDK id is turned into a string to match the string ids used by the helper's
        // maps.
        standard2Copy.removeSdkVerify(userId + "");
    }


    @Override
    public void onMemberEnter(long userId, int role) {
        LogAarUtil.i(TAG_CLASS, "onMemberEnter userid =" + userId + "   self userid = " + GlobalParams.getInstance().getUID() + " teacherid = " + GlobalParams.getInstance().getTeacherId());
        // Only the teacher joining during a lesson matters here: if the floating window is up, it
        // switches to the teacher's video.
        if(classOn && GlobalParams.getInstance().getTeacherId().equals(String.valueOf(userId))) {
            if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
                mFloatingWindow.showTeacherVideo();
            }
        }
    }


    /**
     * =======================API Call Back 本地视频相关回调========================
     */
    @Override
    public void onLocalVideoFrameCaptured(IxdeTiaFrame ixdeTiaFrame, int width, int height) {
        // Each captured local frame's raw buffer goes to the screenshot upload with its size.
        uploadImage(ixdeTiaFrame.buf,width,height);
    }

    /**
     * Turns a captured NV21 frame into an uploaded screenshot. The first call only clears
     * isFirstUploadImage. Each later call recycles the previous bitmap, encodes the whole frame to
     * JPEG at quality 100, decodes it into videoBitmap, and then uploads through OSS or as base64.
     * A null buffer is ignored and does not consume the first-frame skip.
     */
    private void uploadImage(final byte[] nv21, final int mWidth, final int mHeight) {
        if (nv21 == null) return;
        if (isFirstUploadImage) {
            isFirstUploadImage = false;
        } else {
            if (videoBitmap != null) {
                videoBitmap.recycle();
                videoBitmap = null;
            }

            // The frame is NV21 (YUV), so it is decoded through a JPEG rather than copied as pixels.
            ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
            new YuvImage(nv21, ImageFormat.NV21, mWidth, mHeight, null).compressToJpeg(new Rect(0, 0, mWidth, mHeight), 100, jpeg);
            videoBitmap = BitmapFactory.decodeByteArray(jpeg.toByteArray(), 0, jpeg.size());
            // The OSS request carries six entries. The file name uses seconds since the epoch from
            // the local clock, while timeStamp comes from GlobalParams. For example, 12345678 ms
            // gives "android_edu_12345.jpg".
            if (Constant.OSS_SUPPORTED == 1) {
                HashMap<String, String> params = new HashMap<>(6);
                params.put("UID", GlobalParams.getInstance().getUID());
                params.put("safeKey", GlobalParams.getInstance().getSafeKey());
                String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                params.put("timeStamp", GlobalParams.getInstance().getTimeStamp());
                params.put("type", "screenshot");
                String fileName = String.format("android_edu_%s.jpg", timestamp);
                params.put("fileName", fileName);
                params.put("classId", GlobalParams.getInstance().getRoomId());
                // Observable.just evaluates its argument at once, so saveBitmap runs on the
                // calling thread. The io scheduler only affects the subscription, and the saved
                // path is delivered on the main thread for the OSS upload.
                Observable.just(ImagePathUtil.saveBitmap(this, videoBitmap)).onBackpressureDrop()
                        .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                        .subscribe(path -> mUploadFilePresenter.uploadFileOss(params, path),
                                error -> LogAarUtil.e(TAG_CLASS, String.format("saveBitmap error=%s", error)));
            }else{
                // Without OSS, the bitmap is sent as base64 with the room id as the class id.
                upload(ImagePathUtil.bitmapToBase64(videoBitmap), GlobalParams.getInstance().getRoomId());
            }
        }
    }

    /**
     * 上传图片接口
     *
     * @param imgBase64 上传文件的base64
     * @param classId   上传文件的classId
     */
    public void upload(String imgBase64, String classId) {
        // Adds the screenshot type, image and class id to the shared parameter map from
        // GlobalParams. The presenter was built with this activity, so its result is reported
        // through this class's upload callbacks.
        HashMap<String, String> map = GlobalParams.getInstance().getGlobalParams();
        map.put("type", "screenshot");
        map.put("imgBase64", imgBase64);
        map.put("classId", classId);
        if (mUploadFilePresenter == null) {
            mUploadFilePresenter = new UploadFilePresenter(this);
        }
        mUploadFilePresenter.uploadFile(map);
    }

    @Override
    public void onFirstLocalVideoFrame() {
        // Fires only after agreeConnectMic set the flag. It announces the local camera stream with
        // the user id also used as the media id, then clears the flag so later first-frame
        // callbacks send nothing.
        if (mFirstLocalVideo) {
            String uid = GlobalParams.getInstance().getUID();
            SendUtils.streamOpened(uid, courseInfo.getClass_id(), uid, "camera");
            mFirstLocalVideo = false;
        }
    }

    @Override
    public void onUserEnableVideo(long devId, String mediaId, int bigSmallIndex, boolean bVideotag) {
        LogAarUtil.i(TAG_CLASS, " onUserEnableVideo uid : " + devId+" deviceID : "+mediaId + " videoType : "+bigSmallIndex + " enabled : "+bVideotag);
        // The local user's own video events are ignored; the local video is added through
        // addLocalSDKVerify instead.
        if(GlobalParams.getInstance().getUID().equals(String.valueOf(devId))){
            return;
        }
        // Each remote video toggle updates both the general verify list and the teacher map,
        // passing the stream index only to the latter.
        standard2Copy.addSDKVerify(String.valueOf(devId),mediaId,bVideotag);
        standard2Copy.addSdkTeacherMap(String.valueOf(devId),mediaId,bigSmallIndex,bVideotag);
    }

    @Override
    public void onFirstRemoteVideoDecoded(long userId, String mediaId) {
    }

    @Override
    public void onFirstRemoteVideoFrame(long userId, String mediaId, int width, int height) {
        LogAarUtil.w(TAG_CLASS, " onFirstRemoteVideoFrame : " + userId);
        // Only the teacher's media-player stream, matched by mMediaId, resizes the content area to
        // the decoded frame size.
        if (String.valueOf(userId).equals(courseInfo.getTeacherId())&&mediaId.equals(mMediaId)) {//老师
            mFlContentRoot.updateVideoSize(width,height);
        }

    }

    @Override
    public void onUpdateLiveView(EnterUserInfo enterUserInfo) {
    }

    @Override
    public void onVideoMixerCreated() {

    }

    @Override
    public void onClientRoleChanged(long uid, int newRole) {
        // Role changes for other users are ignored. For the local user the role is stored, and
        // role 2, the connected-mic role, opens the local camera.
        if (GlobalParams.getInstance().getUID().equals(String.valueOf(uid))) {
            GlobalParams.getInstance().setSdkRole(newRole);
            if (newRole == 2) {
                mRemoteManager2.openLocalVideo();
            }
        }
    }

    /**
     * ======================== 接收socket消息========================
     */

    /**
     * 体验结束
     */
    @Override
    public void endCourse() {
        // The course has ended: the user sees a notice, code 2201 is recorded for RoomManager and
        // the room closes.
        LogAarUtil.i(TAG_CLASS, "  endCourse :  体验结束 ");
        toastShort(getResources().getString(R.string.live_experience_end_time));
        RoomManager.getInstance().setError(2201);
        finish();
    }

    /**
     * =======================接收消息类型========================
     */
    @Override
    public void receiveTextMessage(String messageData) {
        // Parses the chat payload and appends it to the chat panel. The chat tool gets a red dot
        // when the panel is empty or shows another panel, for example the member list. The check
        // is on which view is child 0, not on its visibility.
        BaseData<ChatMessageBean> mToDto = sGson.fromJson(messageData, new TypeToken<BaseData<ChatMessageBean>>() {
        }.getType());
        if (rightChatLayout != null) {
            rightChatLayout.showChatList(mToDto.getData());
        }
        if (rightFrameLayout != null) {
            View childAt = rightFrameLayout.getChildAt(0);
            if (childAt != null) {
                if (childAt != rightChatLayout) {
                    mLiveToolAdapter.updateRedItem(true);
                }
            } else {
                mLiveToolAdapter.updateRedItem(true);
            }
        }
    }


    @Override
    public void onUserSelfJoinRoom(JoinResDataBean dto, double mScreenRatio, List<UserInfo> roomUserList, List<UserInfo> connectedUserList) {
        // Handles the server's reply to this user's join, both on first entry and after a socket
        // reconnect. It restores lesson state, the user's chat ban and mic role, the video layout,
        // and the teacher's camera and media streams. It ends by replaying courseStart or
        // courseLeave.
        classOn = dto.getData().isClassOn();//判断课程是否开始
        if (dto.getData().isChatAllBanned()) {//判断是否全员禁言
            forbidUserSpeak(GlobalParams.getInstance().getUID());//禁止自己文字
        }
        // The overlay permission check happens on every join reply, before any floating window is
        // needed.
        mFloatingWindow.checkPermission();
        // A reply has arrived, so the helper stops resending the join request.
        standard2Copy.stopSendJoinRoom();//停止发送加入教室消息
        standard2Copy.setToolAdapter(roomUserList, mLiveToolAdapter);//检查工具栏是否存在手的图标
        // A per-user chat ban is only looked for during a lesson; a room-wide ban was already
        // applied above.
        if (classOn) {//显示 显示在课程之内
            if (!roomUserList.isEmpty()) {
                for (UserInfo userInfo : roomUserList) {
                    if (GlobalParams.getInstance().getUID().equals(userInfo.getId())) {//自己
                        if (userInfo.isChatBanned()) {//禁言
                            forbidUserSpeak(GlobalParams.getInstance().getUID());//禁止自己文字
                            break;
                        }
                    }
                }
            }
        }
        //判断是否有连麦用户
        boolean hasMicrophone = false;
        // Having the local user in the connected list during a lesson sets role 2 and skips the
        // audience setup below.
        if (classOn) {//显示 是连麦用户
            if (!connectedUserList.isEmpty()) {
                for (UserInfo userInfo : connectedUserList) {
                    // Every connected user is added as a camera source, including those listed
                    // after the local user.
                    standard2Copy.addSocketVerify(userInfo.getId(),userInfo.getMediaId(),"camera",true);
                    if (GlobalParams.getInstance().getUID().equals(userInfo.getId())) {//自己
                        GlobalParams.getInstance().setSdkRole(2);
                        hasMicrophone = true;
                    }
                }
            }
        }
        // Not connected, or no lesson, makes the user role 3, the plain audience role, both in
        // GlobalParams and in the SDK.
        if (!hasMicrophone) {//普通观众
            GlobalParams.getInstance().setSdkRole(3);
            mRoomLiveHelp.setClientRole(3);
        }

        mRemoteManager2.setRoomUsers(roomUserList,dto.getData().getUserNum(),connectedUserList);//设置显示老师和连麦用户
        mRemoteManager2.setMode(dto.getData().getMode(), mScreenRatio);//检查视频显示状态等信息
        standard2Copy.setBottomToolView(this,dto.getData().getMode(),scorllToolView,inToolView);//检查底部操作按钮
        // While media video is playing, the full-screen toggle stays visible whatever the mode;
        // otherwise it shows only in "screen" mode.
        if (mFlContentRoot.isOpenMediaPlayer() && mFlContentRoot.isVideo()) {
            ivIconScreentovideo.setVisibility(View.VISIBLE);
        } else {
            ivIconScreentovideo.setVisibility(dto.getData().getMode().equals("screen") ? View.VISIBLE : View.GONE);//判断全屏按钮是否显示
        }

        standard2Copy.setRoomVideoMode(dto.getData().getMode());
        standard2Copy.setWebTotalVisibility(classOn,tvWebTotalPage);
        // Both member views are rebuilt from RoomStore's list after the remote manager has loaded
        // this reply's users.
        rightPersonnelLayout.refreshStudentUserList(RoomStore.getInstance().getRoomUserList());//检查学生列表
        rightPersonnelLayout.refreshAdapterUserList(RoomStore.getInstance().getRoomUserList());//检查连麦列表
        // On a reconnect during a lesson, the connection list is rebuilt and student videos are
        // cleared. Otherwise this is a first join: the extend-class timer is set, duration upload
        // "0" is sent and the 10-second timer starts, the device config is sent and entry actions
        // run.
        if (brokenWebSockets&&classOn) {//这个是断线重连机制
            mRemoteManager2.brokenWebConnectList();//断线重连列表
            mRlStudentVideoView.removeAllViews();//清除学生区域视频内容
        } else {
            standard2Copy.extendClassTime(courseInfo,this);//延时下课设置
            sendUploadUserLongTime(classOn, "", "0", mPresenter);//上麦用户计时
            startUploadUserLongTime();
            sendUploadDevicesConfig(mPresenter);
            standard2Copy.joinRoomEnter();//进入教室执行
        }
        String streamCamera = dto.getData().getStreamCamera();
        if (!TextUtils.isEmpty(streamCamera)) {
            JoinResDataBean.StreamCameraBean mStreamCameraBean = sGson.fromJson(streamCamera, JoinResDataBean.StreamCameraBean.class);
            if (mStreamCameraBean != null) {
                // Only the teacher's camera stream is restored. It joins the verify list only
                // during a lesson but always goes into the teacher map.
                if (mStreamCameraBean.getUserId().equals(courseInfo.getTeacherId())) {//老师ID
                    if(classOn) {
                        standard2Copy.addSocketVerify(mStreamCameraBean.getUserId(),mStreamCameraBean.getMediaId(), "camera", true);
                    }
                    standard2Copy.addSockTeacherMap(mStreamCameraBean.getUserId(),mStreamCameraBean.getMediaId(),"camera",true);
                }
            }
        }

        String streamMedia = dto.getData().getStreamMedia();
        if (!TextUtils.isEmpty(streamMedia)) {//判断多媒体播放不为空，
            JoinResDataBean.StreamMediaBean mStreamMediaBean = sGson.fromJson(streamMedia, JoinResDataBean.StreamMediaBean.class);
            if (mStreamMediaBean != null) {
                // A teacher media stream of type "video" is tracked as mediaVideo and any other
                // type as mediaAudio. After a reconnect the player is reconnected, otherwise the
                // stream is added as new. With no media stream, an open player is closed.
                if (mStreamMediaBean.getUserId().equals(courseInfo.getTeacherId())) {
                    String type = mStreamMediaBean.getType();
                    if (type.equals("video")) {
                        type = "mediaVideo";
                    } else {
                        type = "mediaAudio";
                    }
                    if(brokenWebSockets) {
                        standard2Copy.reconnectMediaPlayer(mStreamMediaBean.getUserId(), mStreamMediaBean.getMediaId(), type);
                    }else{
                        standard2Copy.addSocketVerify(mStreamMediaBean.getUserId(),mStreamMediaBean.getMediaId(), type, true);
                    }
                }
            }
        } else {
            if (mFlContentRoot.isOpenMediaPlayer()) {
                mFlContentRoot.closeMediaPlayer();//关闭多媒体播放视频
            }
        }
        // Replaying the lesson state here runs the same UI changes as a live start or end message.
        // courseStart skips startClass while brokenWebSockets is true.
        if (classOn) {
            courseStart("");
        } else {
            courseLeave("");
        }
        inNetworkView.startTimerAndSetState();
    }

    /**
     * Cancels any earlier timer, then sends a state "1" duration record with the current classOn
     * 10 seconds after start and every 10 seconds after that (10 s, 20 s, 30 s ...). Results are
     * observed on the main thread.
     */
    private void startUploadUserLongTime() {
        if (mUploadUserLongTimeSubscription != null) {
            mUploadUserLongTimeSubscription.unsubscribe();
        }
        mUploadUserLongTimeSubscription = Observable.interval(10, 10, TimeUnit.SECONDS).onBackpressureDrop()
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong-> sendUploadUserLongTime(classOn, "", "1", mPresenter));
    }

    @Override
    public void onMemberJoinRoom(UserInfo userInfo) {
        // The remote manager decides from classOn how to show the newcomer; the member panel lists
        // them.
        LogAarUtil.d(TAG_CLASS, "onMemberJoinRoom  userInfo =" + userInfo.getId());
        mRemoteManager2.onSoKetMemberJoinRoom(userInfo,classOn);//用户加入房间
        rightPersonnelLayout.addmemberJoin(userInfo);
    }

    @Override
    public void kickOutRoom(String userId) {
        // The kicked user is removed from video, the verify list and the member panel. If the
        // teacher was kicked, the media player closes, screen mode falls back to normal at ratio
        // 1.0, and the floating window closes unless the local user is still connected, in which
        // case only the teacher's video is hidden.
        mRemoteManager2.kickOutRoom(userId);//踢出用户
        standard2Copy.removeSocketVerify(userId);//删除消息中的用户移除列表
        rightPersonnelLayout.kickOutUser(userId);
        if (courseInfo.getTeacherId().equals(userId)) {//踢出的是老师
            closeMediaPlayer();//关闭多媒体播放视频
            if ("screen".equals(mRemoteManager2.getClassMode())) {
                setModeType("normal",  1.0);
            }
            if (!mRemoteManager2.getUserConnectedPre(GlobalParams.getInstance().getUID())) {
               if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
                   mFloatingWindow.closeFloatWindow();
                }
            } else {
                if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
                    mFloatingWindow.hiddenTeacherVideo();
                }
            }
        }
    }


    @Override
    public void agreeConnectMic(String userId) {
        // During a lesson, any accepted mic request arms the first-frame stream announcement. Only
        // an accepted request for the local user adds its camera, with the user id as the media
        // id, and marks the device config for sending.
        LogAarUtil.d(TAG_CLASS, "agreeConnectMic  userId =" + userId);
        if (classOn) {//课程在课程状态中
            mFirstLocalVideo = true;//首帧本地视频时发送开流消息
            if (GlobalParams.getInstance().getUID().equals(userId)) {//如果是自己
                isUploadAddDevice = true;
                standard2Copy.addSocketVerify(userId, userId, "camera", true);
            }
        }
    }

    /**
     * Does nothing until enterRoomSuccess has set the flag, so the local video is only added once
     * the SDK room is entered.
     */
    private void addLocalSDKVerify() {
        if(mEnterRoomSuccess) {
            String uid = GlobalParams.getInstance().getUID();
            standard2Copy.addSDKVerify(uid, uid, true);
        }
    }

    @Override
    public void refuseConnectMic(String userId) {
        LogAarUtil.d(TAG_CLASS, "refuseConnectMic userid = " + userId);
        // If the refused userId is the local user and they are in the connected list, their own
        // mic is dropped.
        boolean hasMicPhone = false;
        // Scans the whole connected list for the local user; the refused id is checked afterwards.
        List<UserInfo> mConnectedUserList = RoomStore.getInstance().getConnectedUserList();
        for (UserInfo userInfo : mConnectedUserList) {
            if (userInfo.getId().equals(GlobalParams.getInstance().getUID())) {
                hasMicPhone = true;
            }
        }
        if (hasMicPhone && GlobalParams.getInstance().getUID().equals(userId)) {//如果自己在连麦列表中
            interruptMic(GlobalParams.getInstance().getUID());//断开连麦
        }
        if (GlobalParams.getInstance().getUID().equals(userId)) {//如果是自己
            isUploadAddDevice = false;
        }
    }


    @Override
    public void interruptMic(String userId) {
        LogAarUtil.d(TAG_CLASS, "interruptMic  userId =" + userId);
        // The remote manager drops the user's mic link first. For the local user, role 3 is set in
        // GlobalParams and the SDK, audio is controlled with true and video with false, and the
        // floating window hides the local video.
        mRemoteManager2.interruptMic(userId);//断开用户连麦
        if (userId.equals(GlobalParams.getInstance().getUID())) {//如果是自己
            isUploadAddDevice = false;
            GlobalParams.getInstance().setSdkRole(3);
            mRoomLiveHelp.setClientRole(3);//设置自己为观众
            mRoomLiveHelp.controlLocalAudio(true);
            mRoomLiveHelp.controlLocalVideo(false);
            if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
                mFloatingWindow.hiddenLocalVideo();
            }
        }
        // The camera entry is removed and the member panel's connection state refreshed for any
        // user, local or not.
        standard2Copy.removeSocketVerify(userId);//删除用户摄像头
        rightPersonnelLayout.updateConnect();
    }

    /**
     * Only a ban aimed at the local user has an effect. It also closes any open chat input popup.
     */
    @Override
    public void forbidUserSpeak(String userId) {
        if (userId.equals(GlobalParams.getInstance().getUID())) {
            toastShort(getResources().getString(R.string.live_banned));
            if (rightChatLayout != null) {
                rightChatLayout.setBanned(true);
                rightChatLayout.closeChatPopuWindow();
            }
        }
    }

    @Override
    public void allowUserSpeak(String userId) {
        if (userId.equals(GlobalParams.getInstance().getUID())) {
            toastShort(getResources().getString(R.string.live_banned_false));
            rightChatLayout.setBanned(false);
        }
    }

    /**
     * The room-wide ban and unban reuse the per-user handlers with the local user's id.
     */
    @Override
    public void forbidAllSpeak() {
        forbidUserSpeak(GlobalParams.getInstance().getUID());
    }

    @Override
    public void allowAllSpeak() {
        allowUserSpeak(GlobalParams.getInstance().getUID());
    }

    @Override
    public void courseStart(String value) {
        //课程开始的回调
        classOn = true;
        if (!brokenWebSockets) {
            mRemoteManager2.startClass();
        }
        inNetworkView.setClassOn(true);
        mFlContentRoot.courseStart();
        standard2Copy.setWebTotalVisibility(classOn,tvWebTotalPage);//老师开始课程，显示文档页数
        if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
            mFloatingWindow.showTeacherVideo();
        }
        if (!mRemoteManager2.getRemoteVideoMode().equals(mRemoteManager2.getClassMode())) {
            setModeType(mRemoteManager2.getRemoteVideoMode( ), mRemoteManager2.mScreenRatio);
        }

    }

    @Override
    public void courseLeave(String value) {
        /**
         * 课程下课
         */
        classOn = false;
        brokenWebSockets = false;
        mRemoteManager2.stopClass();//下课操作
        inNetworkView.setClassOn(false);
        mFlContentRoot.courseLeave();
        standard2Copy.closeRightFrameLayout(rightFrameLayout);//关闭rights窗口
        standard2Copy.setWebTotalVisibility(classOn,tvWebTotalPage);
        if (mFloatingWindow != null&&mFloatingWindow.isShowFloatWindow()) {
            mFloatingWindow.gotoRoom();
        }
        setModeType("normal" , 1.0);
    }

    @Override
    public void trophyAward(String userId, int trophyNum) {
        //老师发奖杯
        RoomStore.getInstance().setCupNumUserId(userId, trophyNum);
        if (mFloatingWindow == null || !mFloatingWindow.isShowFloatWindow()) {
            if (isgiftend) {
                isgiftend=false;
                sufAnimCup = new SurfaceViewAnimation(this);
                idAnimationCup.setVisibility(View.VISIBLE);
                llTrophyPersonel.setVisibility(View.VISIBLE);
                RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
                // The cup is a square half the window height, for example 540x540 on a
                // 1080-pixel-tall window. A height of 0 falls back to 480, giving 240x240.
                int screenHeight = BaseTools.getWindowsHeight(this);
                if (screenHeight == 0) {
                    screenHeight = 480;
                }
                screenHeight = screenHeight / 2;
                lp.width = lp.height = screenHeight;
                lp.addRule(RelativeLayout.CENTER_IN_PARENT);
                rlRoomAhowAnim.addView(sufAnimCup, lp);
                sufAnimCup.setOnFrameFinisedListener(animCupOnFrameListener);
                sufAnimCup.setActivity(this);
                sufAnimCup.setBitmapResoursID(mFramesTrophy);
                sufAnimCup.start();
            }
            standard2Copy.addTrophyList(userId);
            standard2Copy.start(llAnimationFilling,userId);
        }
        rightPersonnelLayout.updateCup();
    }

    @Override
    public void statrAnswer(String value, String problemAnswer, String status, String extra) {
        if ("published".equals(status)) {//开始答题
            resultrPopWindowDismiss();//结果PopWindow隐藏
            if (answerStartPopWindow != null) {
                answerStartPopWindow.showAnswerLayout(value.length(), standardMainView);
            }
        } else if ("ended".equals(status)) {//结束答题
            answerPopWindowDismiss();//答案PopWindow隐藏
            if (answerEndPopWindow != null && answerStartPopWindow != null) {
                answerEndPopWindow.showResultePopWindow(standardMainView);
                StringBuilder answerSolution = answerStartPopWindow.getAnswerSolution();
                if (answerSolution != null) {
                    answerEndPopWindow.setAnswerText(getApplicationContext(), answerSolution, problemAnswer);
                }
            }
        } else if ("inactivated".equals(status)) {
            resultrPopWindowDismiss();//结果PopWindow隐藏
            answerPopWindowDismiss();//答案PopWindow隐藏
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


    /**
     * Both dismiss helpers accept a popup that was never created.
     */
    private void answerPopWindowDismiss() {
        if (answerStartPopWindow != null) {
            answerStartPopWindow.answerPopWindowDismiss();
        }
    }

    private void resultrPopWindowDismiss() {
        if (answerEndPopWindow != null) {
            answerEndPopWindow.resultrPopWindowDismiss();
        }
    }

    @Override
    public void whiteboardAccess(String userId) {
        mRemoteManager2.muteWhiteBoard(userId, true);//设置白板权限
        String mode = mRemoteManager2.getClassMode( );
        LogAarUtil.i(TAG_CLASS, " mode : " + mode);
        if (GlobalParams.getInstance().getUID().equals(userId) && mode.equals("normal")) {
            mLiveToolAdapter.setAddLiveToolItem("whiteboard");
        }
    }

    @Override
    public void cancelWhiteboardAccess(String userId) {
        mRemoteManager2.muteWhiteBoard(userId, false);
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            mLiveToolAdapter.goneIconItem("whiteboard");
            standard2Copy.cancelWhiteTool();
        }
    }

    @Override
    public void videoStatusChanged(String userId, boolean enabled) {
        mRemoteManager2.videoStatusChanged(userId,enabled);
        rightPersonnelLayout.updateCamera(userId,enabled);
    }

    @Override
    public void audioStatusChanged(String userId, boolean enabled) {
        mRemoteManager2.audioStatusChanged(userId,enabled);
        if (GlobalParams.getInstance().getUID().equals(userId)) {
            mRoomLiveHelp.controlLocalAudio(enabled);
        }
        rightPersonnelLayout.updateMic(userId,enabled);
    }

    @Override
    public void error(int code) {
        if (code == 104) {//房间人数超过大班课最大人数
            toastShort(getResources().getString(R.string.room_person_full));
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_NUMBER_FULL);
            roomError = true;
            finish();
        } else if (code == 105) {
            if (brokenWebSockets) {
                toastShort(getResources().getString(R.string.msg_operation_live_out));
            } else {
                toastShort(getResources().getString(R.string.already_in_the_classroom));
            }
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_ENTER_ROOM_SOCKET_DISCONNECTED);
            roomError = true;
            finish();
        }
    }

    @Override
    public void streamOpened(StreamSwitchBean dto) {
        if (classOn) {
            standard2Copy.addSocketVerify(dto.getUserId(),dto.getMediaId(),dto.getType(),true);
            if ("mediaVideo".equals(dto.getType()) || "mediaAudio".equals(dto.getType())) {/** 多媒体播放视频 或者是音频*/
                mMediaId = dto.getMediaId();
                mRemoteManager2.onModeChange("normal", 1.777778, false);
                standard2Copy.setBottomToolView(this,"normal",scorllToolView,inToolView);
            }
        }
        standard2Copy.addSockTeacherMap(dto.getUserId(),dto.getMediaId(),dto.getType(),true);
    }

    @Override
    public void streamClosed(StreamSwitchBean dto) {
        standard2Copy.removeSocketVerify(dto.getUserId(),dto.getMediaId());
        standard2Copy.addSockTeacherMap(dto.getUserId(),dto.getMediaId(),dto.getType(),false);
        if (dto.getUserId().equals(courseInfo.getTeacherId())) {//老师
            if ("mediaVideo".equals(dto.getType()) || "mediaAudio".equals(dto.getType())) {//多媒体播放关闭
                closeMediaPlayer();//关闭多媒体播放视频
            }
        }
    }

    @Override
    public void modeChangeReq(String mode, double scale) {
        standard2Copy.setRoomVideoMode(mode);
        standard2Copy.setWebTotalVisibility(classOn,tvWebTotalPage);
        mRemoteManager2.setRemoteVideoMode(mode);//检查视频模式等信息
        if (!classOn) return;
        setModeType(mode, scale);
    }

    /**
     * 重点方法
     * @param mode
     * @param scale
     */
    private void setModeType(String mode, double scale) {
        if (mFlContentRoot.isOpenMediaPlayer()) return;
        ivIconScreentovideo.setVisibility(mode.equals("screen") ? View.VISIBLE : View.GONE);//判断全屏按钮是否显示
        mRemoteManager2.onModeChange(mode, scale, false);
        standard2Copy.setBottomToolView(this,mode,scorllToolView,inToolView);
    }

    @Override
    public void updateServiceNum(String serviceNum) {
        if (rightPersonnelLayout != null) {
            rightPersonnelLayout.updateSockNum(serviceNum);
        }
    }

    @Override
    public void onUploadFailed(BaseResponse.ErrorInfoBean errorInfo) {

    }

    @Override
    public void onUploadSuccess(UploadImageBean result) {
        sendUploadDevices(result.getUrl());//上传截图的地址
    }

    @Override
    public void onUploadScreenshotSuccess() {

    }

    @Override
    public void imageUploadSuccess(BaseResponse<UploadImageBean> ResultUploadImage) {
        sendImgMessage(ResultUploadImage.getData().getUrl());
    }

    /**
     * Shows the image in the local chat list first, then sends it to the room as message type "2",
     * the type the chat-image upload uses.
     */
    private void sendImgMessage(String url){
        ChatMessageBean messageBean = new ChatMessageBean();
        messageBean.setContent(url);
        messageBean.setType("2");
        messageBean.setUserId(GlobalParams.getInstance().getUID());
        messageBean.setTime(System.currentTimeMillis());
        rightChatLayout.showChatList(messageBean);
        SendUtils.sendTextMessage(courseInfo.getClass_id(), GlobalParams.getInstance().getUID(), url, "2");
    }

    @Override
    public void imageUploadOssSuc(String s) {
        sendImgMessage(s);
    }

    @Override
    public void imageUploadOssFailed(String error) {
        LogAarUtil.e(TAG_CLASS, String.format("imageUploadOssFailed error=%s", error));
    }

    @Override
    public void getUserInfo(UserInfo userInfo) {

    }

    /**
     * 响应PopuWindows上传文件点击事件
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A RESULT_OK is passed up as this activity's result. Request code 2 is the chat image
        // picker: it is refused while the user is banned and ignored without data. Chat uploads
        // use the room presenter, not the screenshot upload presenter.
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            this.setResult(RESULT_OK);
        }
        if (requestCode == 2) {//发送图片的消息
            if (rightChatLayout.isBanned()) {
                toastShort(R.string.live_banned);
                return;
            }
            if (data == null || data.getData() == null) {
                return;
            }
            Uri uri = data.getData();
            String imageAbsolutePath = ImagePathUtil.getImageAbsolutePath(this, uri);
            if (uri != null) {
                // The OSS branch uploads from the file path. The other branch decodes the file and
                // sends it as base64 with the course's class id.
                if (Constant.OSS_SUPPORTED == 1) {
                    HashMap<String, String> params = new HashMap<>(6);
                    params.put("UID", GlobalParams.getInstance().getUID());
                    params.put("safeKey", GlobalParams.getInstance().getSafeKey());
                    String timestamp = String.valueOf(System.currentTimeMillis() / 1000);
                    params.put("timeStamp", GlobalParams.getInstance().getTimeStamp());
                    params.put("type", "chat");
                    String fileName = String.format("android_edu_%s.jpg", timestamp);
                    params.put("fileName", fileName);
                    params.put("classId", courseInfo.getClass_id());
                    mPresenter.uploadFileOss(params,imageAbsolutePath);
                }else {
                    HashMap<String, String> map = GlobalParams.getInstance().getGlobalParams();
                    Bitmap bitmap = BitmapFactory.decodeFile(imageAbsolutePath);
                    String base64 = ImagePathUtil.bitmapToBase64(bitmap);
                    map.put("type", "chat");
                    map.put("imgBase64", base64);
                    map.put("classId", courseInfo.getClass_id());
                    mPresenter.uploadFile(map);
                }
                LogAarUtil.i(TAG_CLASS, "上传图片路径 : " + imageAbsolutePath);
            }

        }
    }

    /**
     * Ignores an empty URL. It stores the screenshot for preview and uploads it for the room. If a
     * mic request was accepted and the user is connected, the device config is sent once and the
     * flag cleared.
     */
    private void sendUploadDevices(String url){
        if(TextUtils.isEmpty(url)) return;
        RoomStore.getInstance().setScreensHotUrl(url); //预览图片
        HashMap<String, String> map = GlobalParams.getInstance().getGlobalParams();
        map.put("classId", GlobalParams.getInstance().getRoomId());
        map.put("screenshot", url);
        if(mUploadFilePresenter!=null) {
            mUploadFilePresenter.uploadScreenshot(map);
        }
        if (isUploadAddDevice&&standard2Copy.isSelfConnected()) {//是否上麦
            sendUploadDevicesConfig(mPresenter);
            isUploadAddDevice = false;
        }
    }

    @Override
    public void onUploadOssSuc(String s) {
        // OSS screenshot uploads follow the same path as the base64 ones.
        sendUploadDevices(s);
    }

    @Override
    public void onUploadOssFailed(String error) {
        LogAarUtil.e(TAG_CLASS, String.format("onUploadOssFailed error=%s", error));
    }

    @Override
    public void sendMessageResult(int socketType, String socketJson) {

    }


    /**
     * 延时下课
     * @param name
     */
    @Override
    public void sendExtendClassTime(String name) {
        // Called by the extend-class logic: the message is shown and the room closes.
        toastShort(name);
        finish();
    }


    /**
     * 底部工具按键的点击事件
     */
    class ButtonToolOnClickListener implements LiveToolAdapter.LiveButtonToolOnClickListener {
        /**
         * Each panel tool clears the panel and slides in its own view. Whiteboard and raise-hand
         * do nothing outside a lesson, and whiteboard is refused while media plays. unRaise only
         * shows a notice. Reversal, camera and microphone do nothing.
         */
        @Override
        public void buttonToolOnClick(LiveToolBean liveToolBean) {
            LogAarUtil.i(TAG_CLASS, liveToolBean.getIconName());
            switch (liveToolBean.getIconName()) {
                case "personnel":
                    //人员列表
                    rightFrameLayout.removeAllViews();
                    rightFrameLayout.addView(perView, ScreenUtils.getPersonnelView(mContext));
                    Tools.rightTranslateAnimation(rightFrameLayout, true);
                    break;
                case "chat":
                    //聊天
                    mLiveToolAdapter.updateRedItem(false);
                    rightFrameLayout.removeAllViews();
                    rightFrameLayout.addView(chatView, ScreenUtils.getChatView(mContext));
                    Tools.rightTranslateAnimation(rightFrameLayout, true);
                    break;
                case "whiteboard":
                    if (!classOn) return;
                    //白板
                    if (mFlContentRoot.isOpenMediaPlayer()) {
                        toastShort("多媒体播放中，暂不能使用画板。");
                    } else {
                        LinearLayout whiteboardLayout = initWhiteboardLayout();
                        rightFrameLayout.removeAllViews();
                        rightFrameLayout.addView(whiteboardLayout, ScreenUtils.getWhiteToolView(mContext));
                        Tools.rightTranslateAnimation(rightFrameLayout, true);
                    }
                    break;
                case "reversal":
                    //翻转
                    break;
                case "raise":
                    if (!classOn) return;
                    standard2Copy.updateHandIcon(true,mToolList);
                    break;
                case "unRaise":
                    toastShort("正在举手...");
                    break;
                case "camera":

                case "microphone":
                    break;
            }
        }
    }

    /**
     * 切换全屏/视频按钮的点击事件
     */
    private void initListener() {
        // Taps within 2 seconds of an accepted tap are dropped. With media playing it toggles the
        // player's full-screen state, hides the bottom tools while full and resizes the content.
        // Otherwise isScreen decides between "screen" and "video" mode at the stored ratio, and
        // the icon swaps to match.
        RxView.clicks(ivIconScreentovideo).throttleFirst(2, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (mFlContentRoot.isOpenMediaPlayer()) {//播放多媒体时，全屏/非全屏
                if (mFlContentRoot.isMediaPlayerFull()) {
                    mFlContentRoot.setMediaPlayerFull(false);
                    StandardActivityTwo.this.inToolView.setVisibility(View.VISIBLE);
                    ivIconScreentovideo.setImageDrawable(getResources().getDrawable(R.drawable.courseware_screen_select));
                } else {
                    mFlContentRoot.setMediaPlayerFull(true);
                    StandardActivityTwo.this.inToolView.setVisibility(View.GONE);
                    ivIconScreentovideo.setImageDrawable(getResources().getDrawable(R.drawable.largeclass_doc_to_small_select));
                }
                mFlContentRoot.updateContentSize();
            } else {
                if (mRemoteManager2 != null) {
                    if (mRemoteManager2.isScreen) {
                        mRemoteManager2.onModeChange("screen", mRemoteManager2.mScreenRatio, false);
                        ivIconScreentovideo.setImageDrawable(getResources().getDrawable(R.drawable.largeclass_doc_to_small_select));
                    } else {
                        mRemoteManager2.onModeChange("video", mRemoteManager2.mScreenRatio, true);
                        ivIconScreentovideo.setImageDrawable(getResources().getDrawable(R.drawable.courseware_screen_select));
                    }
                }
            }
        });
    }

    /**
     * 白板点击
     *
     * @return
     */
    private LinearLayout initWhiteboardLayout() {
        // Built once on first use, because it draws on the content area's web view.
        if (rightWhiteboardLayout == null) {
            rightWhiteboardLayout = new RightWhiteboardLayout(this, rightFrameLayout, mFlContentRoot.getX5WebView());
            standard2Copy.setRightWhiteboardLayout(rightWhiteboardLayout);
        }
        return rightWhiteboardLayout;
    }

    /**
     * 人员点击
     *
     * @return
     */
    private View initPersonnelLayout() {
        // The panel is registered with the helper on every call, but constructed only once.
        if (rightPersonnelLayout == null) {
            rightPersonnelLayout = new RightPersonnelLayout(this, rightFrameLayout);
        }
        standard2Copy.setmRightPersonnelLayout(rightPersonnelLayout);
        return rightPersonnelLayout;
    }

    /**
     * 聊天点击
     *
     * @return
     */
    private View initChatLayout() {
        // Built once with this activity passed twice, and tagged on creation.
        if (rightChatLayout == null) {
            rightChatLayout = new RightChatLayout(this, this);
            rightChatLayout.setTag("0x1");
        }
        return rightChatLayout;
    }

    /**
     * 答题卡
     *
     * @return
     */
    private PopupWindow initAnswerPopWindow() {

        // Both answer popups use the application context and are created once in initRightView.
        if (answerStartPopWindow == null) {
            answerStartPopWindow = new AnswerStartPopWindow(getApplicationContext(), this);
        }
        return answerStartPopWindow;
    }

    /**
     * 答题卡答案
     *
     * @return
     */
    private PopupWindow initAnswerEndPopWindow() {
        if (answerEndPopWindow == null) {
            answerEndPopWindow = new AnswerEndPopWindow(getApplicationContext());
        }
        return answerEndPopWindow;
    }


    /**
     * The previous dropdown is dismissed before a new one is built, so at most one is open. Its
     * single item closes the dropdown and opens the exit confirmation.
     */
    class CloseOnClickListener implements View.OnClickListener{
        private StandardActivityTwo outerActivity(){
            return StandardActivityTwo.this;
        }
        @Override
        public void onClick(View v) {
            if(outerActivity().mMiddleViewDropdownView!=null) {
                outerActivity().mMiddleViewDropdownView.dismiss();
                outerActivity().mMiddleViewDropdownView = null;
            }
            outerActivity().mMiddleViewDropdownView = new MiddleViewDropdownView(StandardActivityTwo.this,v,false,true);
            outerActivity().mMiddleViewDropdownView.appendChild("退出教室",(View view)->{
                outerActivity().mMiddleViewDropdownView.dismiss();
                outerActivity().standard2Copy.exitRoomDialog(outerActivity());
            });
            outerActivity().mMiddleViewDropdownView.popupWindwShowing(MiddleViewDropdownView.Position.BOTTOM_CENTER_LEFT30);
        }
    }

    /**
     * 动画结束监听
     */
    class AnimCupOnFrameListener implements SurfaceViewAnimation.OnFrameFinishedListener {
        /**
         * Runs when the cup animation ends. It resets isgiftend so the next trophy can animate,
         * removes the surface and clears the trophy map and views.
         */
        @Override
        public void onStart() {

        }

        @Override
        public void onStop() {
            sufAnimCup.stop();
            isgiftend = true;
            rlRoomAhowAnim.removeAllViews();
            standard2Copy.clearMapTrophy();
            llTrophyPersonel.setVisibility(View.GONE);
            idAnimationCup.setVisibility(View.GONE);
            sufAnimCup = null;
        }
    }


    /**
     * Closes the player and hides the toggle. The icon is reset so the next time the toggle
     * appears it starts in the same state.
     */
    private void closeMediaPlayer() {
        mFlContentRoot.closeMediaPlayer();
        ivIconScreentovideo.setVisibility(View.GONE);
        ivIconScreentovideo.setImageDrawable(getResources().getDrawable(R.drawable.largeclass_doc_to_small_select));
    }



    /**
     * Receives every socket event from the bound service. It is registered in onServiceConnected
     * and removed through removeAllListeners in onDestroy.
     */
    private WsListener notifyListener = new WsListener() {
        @Override
        public void onSocketConnected() {
            // A fresh connection sends the join request with argument 0.
            standard2Copy.startSendJoinRoom(0,courseInfo);
        }

        @Override
        public void webSocketDiSuccessful() {
            standard2Copy.setSendJoinRooms(false);
            standard2Copy.startSendJoinRoom(1,courseInfo);//进入课程教室
            brokenWebSockets = true;
            sendSocked = false;
        }

        @Override
        public void handleData(String dataType, String message) {
            // Each message builds a RoomMessageType over this activity and dispatches it at once.
            // The weak reference is dereferenced immediately, so the parser holds the activity for
            // the whole call.
            WeakReference<StandardActivityTwo> socketMsgWeakReference = new WeakReference<>(StandardActivityTwo.this);
            new RoomMessageType(socketMsgWeakReference.get()).appendData(dataType, message);
        }

        @Override
        public void webSocketDisIng() {
            LogAarUtil.i(TAG_CLASS, " webSocketDisIng : 断线重连中...");
            if(!sendSocked) {
                standard2Copy.stopSendJoinRoom();//停止发送本地进入教室数据
                mRemoteManager2.webSockDisIng(GlobalParams.getInstance().getUID());
                sendSocked = true;
            }
        }
    };

    /**
     * =======================WebSocketService的监听========================
     */
    private ServiceConnection stWsConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // The first bound service is stored in the static field and kept. If its socket is
            // already open, the join is sent now rather than waiting for onSocketConnected, and
            // the listener is registered afterwards.
            WebSocketService.ServiceBinder binder = (WebSocketService.ServiceBinder) service;
            WebSocketService wsService = binder.getService();
            if (Constant.wsService == null) {
                Constant.wsService = wsService;
            }
            if (wsService != null && wsService.webSocket != null && wsService.webSocket.isOpen()) {
                standard2Copy.startSendJoinRoom(0,courseInfo);
            }
            if(wsService !=null) {
                wsService.registerListener(notifyListener);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            toastShort(getResources().getString(R.string.no_know_error));
            standard2Copy.stopSendJoinRoom();//停止发送本地进入教室数据
            RoomManager.getInstance().setError(RoomManager.ERROR_CODE_SOCKET_DISCONNECTED);
            finish();

        }
    };

}
