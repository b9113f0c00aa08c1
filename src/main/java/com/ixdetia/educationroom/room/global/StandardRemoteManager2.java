/*
 * Keeps one StandardRemoteWindow per connected classroom user and arranges them in one of three
 * modes. "normal" puts fixed-size tiles in the small LinearLayout, "video" tiles up to seven
 * windows over the large container, and "screen" centres the teacher's window and moves the local
 * user's SurfaceView into a separate frame. Socket and room events enter through the public
 * methods, which update the shared RoomStore room and connected lists and then add, remove or
 * relayout windows. Container sizes come from one-shot layout listeners set in the constructor, so
 * layout calls made before the first layout pass produce zero-sized tiles.
 */
package com.ixdetia.educationroom.room.global;

import android.app.Activity;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.AbsoluteLayout;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.ixdetia.educationroom.data.VerifySdkBean;
import com.ixdetia.educationroom.room.live.ViewInfo;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.ixdetia.educationroom.util.ScreenUtils;
import com.ixdetia.educationroom.weiget.StandNetStatusView;
import com.wushuangtech.wstechapi.TTTRtcEngine;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class StandardRemoteManager2 {

    /**
     * Only "normal", "video" and "screen" are acted on by the layout code. With any other value,
     * insertUserVideoWindow adds the window to the list but to no container, and
     * removeVideoWindowById searches mContainerMax.
     */
    private String classMode = "normal";//当前讲台模式

    /**
     * Within this class it is written only by onModeChange. When true, showConnectedUsers and
     * onModeChange switch the mode to "video", and the teacher's window is told to show the
     * sharing state.
     */
    public boolean isScreen = false;//是否有视频共享
    /**
     * Order matters here. insertUserVideoWindow keeps the teacher at index 0 and the local user at
     * index 1, and showConnectedUsers reads this list by the same index as the list it is given.
     * Clearing the list does not detach the views from their containers.
     */
    private ArrayList<StandardRemoteWindow> mRemoteWindowList = new ArrayList<>();//视频窗口的集合列表
    private Activity activity;
    /**
     * Width of the small container, captured once by the constructor's layout listener; it stays 0
     * until that first layout pass.
     */
    private int singleWidth;//list中每个宽度
    /**
     * Derived as singleWidth * 11 / 16 with integer division, e.g. a width of 320 gives 220.
     */
    private int singleHeight;//list中高度

    /**
     * Width divided by height of the teacher's picture, used by countScreenSize and by the
     * screen-mode sizing in showConnectedUsers.
     */
    public double mScreenRatio = 1; //视频的比例，默认为1
    /**
     * parentHeight is the screen height minus the status bar and parentWidth is parentHeight * 16
     * / 9. These two values bound the area that getViewInfoList splits into tiles and that
     * countScreenSize fits the teacher into.
     */
    private int parentWidth;//最大容器的宽度
    private int parentHeight;//最大容器的高度

    private LinearLayout mContainerSmall;//小窗口的父容器
    private RelativeLayout mContainerMax;//最大和win speicl窗口的父容器
    private RelativeLayout mVideoRoot;//最大窗口的得windows 父容器
    private static final String TAG_CLASS="StandardRemoteManager2";
    private RoomLiveHelp mRoomLiveHelp;
    /**
     * Measured height of the status bar view passed to the constructor.
     */
    private int netBarHeight;//导航栏的高度
    /**
     * Set by setMode or setRemoteVideoMode. reloadTeacherAndLocalVideo calls equals on it, so it
     * must be non-null before that call.
     */
    private String remoteVideoMode;//记录最近一次远端是以什么形式进行视频显示的
    /**
     * Frame that holds the local user's SurfaceView in screen mode. It must be supplied through
     * setUserSelfVideoView before any mode change reaches setTypeSelfVideo, which calls methods on
     * it without a null check.
     */
    private FrameLayout userSelfVideoView;

    /**
     * userStatusBar is used only for its measured height. Both views need to be laid out for their
     * listeners to fire and fill in the size fields.
     */
    public StandardRemoteManager2(Activity activity, RelativeLayout mContainerMax, LinearLayout mContainerSmall, StandNetStatusView userStatusBar, RelativeLayout mVideoRoot, RoomLiveHelp SDKHelp) {
        this.activity = activity;
        this.mVideoRoot = mVideoRoot;
        this.mRoomLiveHelp = SDKHelp;
        this.mContainerMax = mContainerMax;
        mNotchHeight = ScreenUtils.getNotchHeight(activity);
        this.mContainerSmall = mContainerSmall;
        // The listener runs after the first layout pass and then removes itself, so the tile size
        // is fixed at the first measured width and is not updated on later resizes.
        mContainerSmall.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                singleWidth =mContainerSmall.getMeasuredWidth();
                singleHeight = singleWidth *11/16;
                mContainerSmall.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
        userStatusBar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                netBarHeight = userStatusBar.getMeasuredHeight();
                // Example: a 1080 px screen with an 80 px bar gives parentHeight 1000 and
                // parentWidth 1000 * 16 / 9 = 1777.
                parentHeight = ScreenUtils.getScreenHeight(activity) - netBarHeight;
                parentWidth = parentHeight*16/9;
                userStatusBar.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });
    }


    public ArrayList<StandardRemoteWindow> getRemoteWindowList() {
        return mRemoteWindowList;
    }

    /**主动断网时解散改处的麦事件的处理，比如此时在此处举手
     * @param disBeanId  disBeanId 就是 实际和用讲话的用户id
     */
    public void webSockDisIng(String disBeanId) {
        // Acts only when the disconnected id is the local user's own id. In that case
        // controlLocalAudio(true) is called once for each connected-list entry carrying that id,
        // and not at all if the user is not connected.
        String uid = GlobalParams.getInstance().getUID();
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        LogAarUtil.i(TAG_CLASS," webSockDisIng muid : "+uid);
        if(TextUtils.isEmpty(uid)||TextUtils.isEmpty(disBeanId))
        {
            return;
        }
        if(uid.equals(disBeanId))
        {
            // The connected list is iterated without a null check, so RoomStore must return a list
            // whenever the ids match.
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(uid)) {
                    mRoomLiveHelp.controlLocalAudio(true);
                }
            }
        }
    }

    //判断是否竟拥有在麦上的权限或者拥有讲台模式的权限
    public boolean getUserConnectedPre(String uid) {
        // The result is true when any connected entry has this id; a null or empty connected list
        // gives false. The loop keeps going after a match, which does not change the result.
        boolean isConnectedPre = false;
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(uid)) {
                    isConnectedPre = true;
                }
            }
        }
        return isConnectedPre;
    }

    //进入房间首先需要初始化数据
    public void setRoomUsers(List<UserInfo> roomUserList, int userCount, List<UserInfo> connectedUserList) {
        // Both RoomStore lists are emptied before they are refilled, so calling this again on
        // re-entry replaces the users rather than appending them. userCount is passed straight
        // through to addRoomUsers.
        RoomStore.getInstance().removeAllRoomUsers();
        RoomStore.getInstance().removeAllConnectedUsers();
        RoomStore.getInstance().addRoomUsers(roomUserList, userCount);
        RoomStore.getInstance().setConnectedUserList(connectedUserList);
    }

    //首次进入房间用来标记讲台模式与比例，之后用来接口回调
    public void setMode(String classMode, double screenRatio) {
        // The same value goes into remoteVideoMode, so the last mode given here is what
        // reloadTeacherAndLocalVideo later compares against.
        this.classMode = classMode;
        mScreenRatio = screenRatio;
        remoteVideoMode=classMode;
        // Only "normal" hides mVideoRoot; "video", "screen" and any other string show it.
        // classMode must not be null.
        if(classMode.equals("normal")) {
            mVideoRoot.setVisibility(View.GONE);
        }else{
            mVideoRoot.setVisibility(View.VISIBLE);
        }
    }


    //断网重连的处理
    public void brokenWebConnectList() {
        // Rebuilds the windows from the connected list after a reconnect. Because
        // clearRemoteWindowList empties mRemoteWindowList first, createVideoWindowList finds
        // nothing to reuse and makes a fresh window for every connected user; the list is filled
        // before showConnectedUsers runs.
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        LogAarUtil.i(TAG_CLASS," brokenWebConnectList connectedUserList :  "+connectedUserList+" remoteWindowListSize : "+mRemoteWindowList.size());
        if (connectedUserList != null && connectedUserList.size() > 0) {
            if (mRemoteWindowList != null) {
                //每次数据列表回来的时候，应该先清理麦上的窗口
                clearRemoteWindowList();
                //然后创建新的麦位视频窗口
               List<StandardRemoteWindow> videoWindowList = createVideoWindowList(connectedUserList);
                // 将麦位视频窗口添加进麦位视频列表
                mRemoteWindowList.addAll(videoWindowList);
                //注意这里应该要更新嘛位列表
                showConnectedUsers(videoWindowList);
            }
        } else {
            //如果此刻在麦列表我没有权限了，麦列表为空,那么应该要清空麦上没有的
            if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
                //不需要断掉自己
                ArrayList<String> list = new ArrayList<>(mRemoteWindowList.size());
                // With an empty connected list, every window except the teacher's is dropped.
                // teacherId must be non-null, since equals is called on it.
                String teacherId = GlobalParams.getInstance().getTeacherId();
                for (StandardRemoteWindow windowT : mRemoteWindowList) {
                    if (!teacherId.equals(windowT.getUserId())) {
                        LogAarUtil.i(TAG_CLASS, "删除视频userid: " + windowT.getUserId());
                        // Ids are collected first and removed afterwards, so removeVideoWindowById
                        // does not change mRemoteWindowList while the for-each loop is iterating
                        // it. Doing that would throw ConcurrentModificationException.
                        list.add(windowT.getUserId());
                    }
                }
                if (list.size() > 0) {
                    for (String userId : list) {
                        removeVideoWindowById(userId);
                        RoomStore.getInstance().removeConnectedUser(userId);
                    }
                    list.clear();
                }
                // Runs even when only the teacher's window is left, so the margins and the
                // video-mode grid are refreshed for the smaller count.
                onUserSub();
            }
        }
    }

    //通过sock
    public void videoStatusChanged(String disbeanId, boolean isClose) {
        // Socket entry point that forwards to muteVideo, which updates both the window and the
        // camera flag in the connected list.
        muteVideo(disbeanId,isClose);
    }

    //通过sock
    public void audioStatusChanged(String disbeanId, boolean disClose) {
        // Socket entry point that forwards to muteAudio, which updates both the window and the mic
        // flag in the connected list.
        muteAudio(disbeanId,disClose);
    }

    //通过sock
    public void onSoKetMemberJoinRoom(UserInfo userMeb,boolean isOpenData) {
        //先从房间内查找用户列表，查找是否存在userList
        UserInfo disInfo = RoomStore.getInstance().findUserById(userMeb.getId());
        //如果房间列表存在，则删除它
        if(disInfo!=null) {
            // The old entry is dropped first so that the re-added one carries the fresh state from
            // the socket message.
            RoomStore.getInstance().removeRoomUser(disInfo.getId());
        }
        //然后重新添加
        RoomStore.getInstance().addRoomUser(userMeb);
        //如果状态就是已经在麦上
        if(isOpenData) {
            // isOpenData gates the reconnect handling, and only a user whose state is exactly
            // "connected" is restored to the mic windows. getState must not return null here.
            if (userMeb.getState().equals("connected")) {
                //将用户添加进麦上的选项就是断网重连回来，进行dialog提示
                brokenWebJoinRoom(userMeb);
            }
        }
    }

    //如果进入房间，权限还是拥有打开视频权限，就需要打开本地的画面
    public void openLocalVideo(){
        // Does nothing when there are no windows or when the local user is missing from the room
        // list. Otherwise the first window with the local id gets openLocalVideo on its own video
        // layout.
        if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
            UserInfo userInfo = RoomStore.getInstance().findUserById(GlobalParams.getInstance().getUID());
            if(userInfo==null)
            {
                //如果在麦列表没有权限，是不可能打开视频的
                return;
            }
            for (StandardRemoteWindow window : mRemoteWindowList) {
                if (GlobalParams.getInstance().getUID().equals(window.getUserId())) {
                    window.openLocalVideo(window.getmVideoLayout(),userInfo,mRoomLiveHelp);
                    break;
                }
            }
        }
    }


    //断网重连回来，重新添如
    private void brokenWebJoinRoom(UserInfo userInfo) {
        // The window check runs before the connected-list check. For a user who already has a
        // window, the mute calls below update connected-list flags only if an entry for that user
        // already exists.
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();

        //再查找麦列表是否存在
        boolean isVideoExsit = false;
        if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
            for (int k = 0; k < mRemoteWindowList.size(); k++) {
                if (userInfo.getId().equals(mRemoteWindowList.get(k).getUserId())) {
                    isVideoExsit = true;
                    break;
                }
            }
        }
        //如果不存在，再添加。
        if (!isVideoExsit) {//处理list刚重连进来此时在麦上，首次加入此状态disbean应该是非在麦状态
            // A new window goes through insertUserVideoWindow, which applies the teacher-first,
            // self-second ordering and the current mode's layout.
            insertUserVideoWindow(createVideoWindow(userInfo));
        }else{
            //将状态复位,以麦位上的状态为准
            audioStatusChanged(userInfo.getId(),userInfo.isMicClosed());
            // Together with the audio call above, this keeps an existing window's view in place
            // and only resets its mic and camera state from the incoming user data.
            videoStatusChanged(userInfo.getId(),userInfo.isCamClosed());
        }

        // The user is added to the connected list only when no entry with this id exists, so a
        // repeated reconnect message does not add the user a second time.
        boolean isConnectExsit = false;
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int j = 0; j < connectedUserList.size(); j++) {
                if (userInfo.getId().equals(connectedUserList.get(j).getId())) {
                    isConnectExsit = true;
                    break;
                }
            }
        }
        //最后判断麦列表有没有数据，没有就添加
        if (!isConnectExsit) {//而麦列表因为是另外一条消息，所以在麦列表中不一定是有的,而却房间应该是有的
            //这个时候应该将房间的该状态恢复问normal
            //再将麦列表disbean添加到我麦列表，因为没有了
            //只要房间内有，麦内一定有，所以此时只需要操作麦列表就可以了
            RoomStore.getInstance().addConnectedUser(userInfo);
        }
    }

    //同意用户连麦的处理,将该用户在房间列表的状态烧苗为已在麦上，再将改用户的信息有mrangeList
    public void agreeConnectedMic(String disbeanId) {
        // Marks every room entry with this id as "connected". If several entries match,
        // agreeDisBean is the last of them.
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        int agreeDisBeanPosition = -1;
        UserInfo agreeDisBean = null;
        //获取在麦列表，便于判断前后麦列表
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();

        //首先就是地毯同意连麦的用户，然后更已它在房间列表的状态
        //找到此时的状态进行转变，同时判断其是否在麦上，如果其在麦上，则将之前在麦上的关闭线程
        if (roomUserList != null && roomUserList.size() > 0) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (disbeanId.equals(roomUserList.get(i).getId())) {
                    agreeDisBeanPosition = i;
                    roomUserList.get(agreeDisBeanPosition).setState("connected");
                }
            }
        }
        if (agreeDisBeanPosition != -1) {
            agreeDisBean = roomUserList.get(agreeDisBeanPosition);
        }

        //查找连麦列表，属于是否存在该id,若不存在，则先添加进麦列表，然后在判断是否在麦位视频列表中
        //若存在，则是在麦上的
        int removePosition = -1;
        // The connected list is indexed without a null check. Removing the old entry and appending
        // agreeDisBean moves this user to the end of the connected list.
        for (int i = 0; i < connectedUserList.size(); i++) {
            if (connectedUserList.get(i).getId().equals(disbeanId)) {
                removePosition = i;
                break;
            }
        }
        if (removePosition != -1) {
            connectedUserList.remove(removePosition);
        }
        RoomStore.getInstance().addConnectedUser(agreeDisBean);

        //再判断是否存在在麦上的
        int removeIndex = -1;
        // An existing window for the user is removed and the rest are relaid out before the new
        // window is inserted. Agreeing twice therefore replaces the window rather than adding a
        // second one.
        for (int i = 0; i < mRemoteWindowList.size(); i++) {
            if (mRemoteWindowList.get(i).getUserId().equals(disbeanId)) {
                removeIndex = i;
                break;
            }
        }
        if (removeIndex != -1) {
            removeVideoWindowById(disbeanId);
            onUserSub();
        }
        //新增麦上
        if (agreeDisBean != null) {
            //其他人讲台模式处理
            insertUserVideoWindow(createVideoWindow(agreeDisBean));
        }
    }

    //创建单一窗口
    private StandardRemoteWindow createVideoWindow(UserInfo userBean) {
        // The nickname comes from the room list; when the id is not there, no nickname is set,
        // unlike createVideo, which falls back to the id. The video is shown in the window's own
        // video layout using the activity's requested orientation.
        StandardRemoteWindow window = new StandardRemoteWindow(activity);
        window.setUserId(userBean.getId());
        //获取到房间列表该用户的昵称
        UserInfo user = RoomStore.getInstance().findUserById(userBean.getId());
        if(user!=null) {
            window.setNickName(user.getNickName());
        }
        //展示choose麦位界面
        window.showVideoView(window.getmVideoLayout(), userBean, activity.getRequestedOrientation(), mRoomLiveHelp);
        return window;
    }


    //插入一条数据，一定是在较为全面的数据下进行的，所以在前面已经更改必要的状态
    private void insertUserVideoWindow(StandardRemoteWindow window) {
        //首先将用户加入麦位集合
        if (GlobalParams.getInstance().getTeacherId().equals(window.getUserId())) {
            // The teacher always goes to index 0 of the list.
            mRemoteWindowList.add(0, window);
        } else {
            if(window.getUserId().equals(GlobalParams.getInstance().getUID()))
            {
                if(mRemoteWindowList.size()>0) {
                    // The local user goes to index 1 when the list is non-empty, e.g. [teacher, A]
                    // plus self gives [teacher, self, A]. All other users are appended at the end.
                    mRemoteWindowList.add(1, window);
                }else{
                    mRemoteWindowList.add(window);
                }
            }else {
                mRemoteWindowList.add(window);
            }
        }
        //如果此时其他人是讲台模式，则插入新的布局参数
        if ("normal".equals(classMode)) {
            // Normal mode repeats the same ordering in mContainerSmall, based on its child count,
            // with fixed singleWidth x singleHeight tiles.
            LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(singleWidth, singleHeight);
            window.setLayoutParams(parames);
            if (GlobalParams.getInstance().getTeacherId().equals(window.getUserId())) {
                mContainerSmall.addView(window, 0);
            } else {
                if(GlobalParams.getInstance().getUID().equals(window.getUserId()))
                {
                    if(mContainerSmall.getChildCount()>0) {
                        mContainerSmall.addView(window, 1);
                    }else{
                        mContainerSmall.addView(window);
                    }
                }else{
                    mContainerSmall.addView(window);
                }
            }
        } else if ("video".equals(classMode)) {//注意以下新增加的是不带比例的
            //视频讲台
            if (mRemoteWindowList == null) return;
            //插入改用户后，需要重新排序的到新的布局结构（布局参数）
            ArrayList<ViewInfo> infoList = getViewInfoList(mRemoteWindowList.size());
            //对右边的竖排布局进行从新改变布局
            if (infoList == null) return;
            // In video mode the grid is recomputed for the new count, and every window, including
            // the new one, gets its slot from infoList at the same index.
            for (int i = 0; i < mRemoteWindowList.size(); i++) {
                // Counts above seven get an empty grid. This size test then returns before any
                // layout change and before the new window is added to mContainerMax.
                if (infoList.size() != mRemoteWindowList.size()) {
                    return;
                }
                ViewInfo lineInfo = infoList.get(i);
                FrameLayout moveLayout = mRemoteWindowList.get(i).getmVideoLayout();
                // The cast assumes that the first child of each video layout, if there is one, is
                // a SurfaceView.
                SurfaceView videoSurFace = (SurfaceView) moveLayout.getChildAt(0);
                int viewWidth = lineInfo.getWidth();
                int viewHeight = lineInfo.getHeight();
                //添加布局规则
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                mLayoutParams.leftMargin = lineInfo.getX();
                mLayoutParams.topMargin = lineInfo.getY();
                // removeAllViews followed by addView leaves the surface as the only child of the
                // video layout and drops any other children.
                if (videoSurFace != null) {
                    mRemoteWindowList.get(i).getmVideoLayout().removeAllViews();
                    mRemoteWindowList.get(i).getmVideoLayout().addView(videoSurFace);
                }
                mRemoteWindowList.get(i).setLayoutParams(mLayoutParams);
            }
            // Only the new window is added here; the others are already children of mContainerMax
            // and just receive new params.
            mContainerMax.addView(window);
        } else if ("screen".equals(classMode)) {
            // In screen mode the teacher's window is sized by countScreenSize and centred in
            // mContainerMax.
            if (GlobalParams.getInstance().getTeacherId().equals(window.getUserId())) {//此时远端在讲台模式，说明插入的一定是讲台的userId(也就是老师)
                int[] countScreenSize = countScreenSize();
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(countScreenSize[0], countScreenSize[1]);
                mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                window.displayScreen(isScreen);//老师的最大的宽和高
                // Restores full opacity if the window had been made fully transparent.
                if (window.getAlpha() == 0) {
                    window.setAlpha(1.0f);
                }
                window.setLayoutParams(mLayoutParams);
                mContainerMax.addView(window);
            } else {
                // Any other user in screen mode gets a 5 x 5 window in mContainerMax.
                // setTypeSelfVideo then moves the local user's surface into userSelfVideoView.
                window.setLayoutParams(new RelativeLayout.LayoutParams(5,5));
                mContainerMax.addView(window);
                setTypeSelfVideo(classMode);
            }
        }
    }

    /**
     * 通过得到老师的比例和父容器的比例，通过分析得到自己大小
     */
    private int[] countScreenSize() {
        // Fits the teacher's aspect ratio inside parentWidth x parentHeight. With 1777 x 1000, a
        // ratio of 2.0 gives 2000 > 1777, so the size is 1777 x 888; a ratio of 1.5 gives 1500, so
        // the size is 1500 x 1000. The int casts truncate any fractions.
        int[] size = new int[2];
        if(parentHeight*mScreenRatio>parentWidth)
        {//如果按照比例，大于最大宽度，则按照最大宽度来设定，以最大宽度为base
            size[0]= parentWidth;
            size[1]= (int) (parentWidth/mScreenRatio);
        }else{
            size[0]= (int) (parentHeight*mScreenRatio);
            size[1]= parentHeight;
        }
        return size;
    }

    //打断麦上连线的处理，就是断网我知道
    public void interruptMic(String disbeanId) {
        // The connected entry is looked up before it is removed, so onUserSub relayouts the
        // remaining windows only when the user had really been connected. The window is removed
        // either way, and the room entry is then reset.
        UserInfo removeUser = RoomStore.getInstance().findConnectedUserById(disbeanId);
        RoomStore.getInstance().removeConnectedUser(disbeanId);
        //如果当前的房间模式是讲台模式，再讲窗口去掉
        removeVideoWindowById(disbeanId);
        if(removeUser!=null) {
            onUserSub();
        }
        //将所有的状态都回复正常
        resetUserType(disbeanId);
    }

    //将房间列表的参数恢复至初始状态
    private void resetUserType(String userId) {
        // Clears the camera and mic flags and sets the state to "normal" on every room entry with
        // this id; userId must be non-null.
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        if (roomUserList != null && roomUserList.size() > 0) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (userId.equals(roomUserList.get(i).getId())) {
                    roomUserList.get(i).setCamClosed(false);
                    roomUserList.get(i).setMicClosed(false);
                    roomUserList.get(i).setState("normal");
                }
            }
        }
    }

    //通过userID来移除单一窗口
    private void removeVideoWindowById(String userId) {
        // An empty or null id returns right after logging. Only the first matching window is taken
        // out of the list.
        LogAarUtil.i(TAG_CLASS, String.format("removeVideoWindowById userId = %s", userId));
        if(TextUtils.isEmpty(userId)) return;
        int removePosition = -1;
        for (int k = 0; k < mRemoteWindowList.size(); k++) {
            if (mRemoteWindowList.get(k).getUserId().equals(userId)) {
                removePosition = k;
                break;
            }
        }
        if (removePosition != -1) {
            mRemoteWindowList.remove(removePosition);
        }
        // The container searched follows the current classMode: "normal" searches mContainerSmall,
        // and every other value searches mContainerMax.
        if (classMode.equals("normal")) {
            if (mContainerSmall == null || mContainerSmall.getChildCount() <= 0) {
                return;
            }
            for (int j = 0; j < mContainerSmall.getChildCount(); j++) {
                // Every child is cast to StandardRemoteWindow, so the containers must hold only
                // such windows. The loop breaks after the first removal, so the index shift caused
                // by removeView does not matter.
                StandardRemoteWindow childAt = (StandardRemoteWindow) mContainerSmall.getChildAt(j);
                if (childAt.getUserId().equals(userId)) {
                    LogAarUtil.i(TAG_CLASS, String.format("removeVideoWindowById = %s", childAt.getUserId()));
                    mContainerSmall.removeView(childAt);
                    break;
                }
            }
        } else {
            if (mContainerMax == null || mContainerMax.getChildCount() <= 0) {
                return;
            }
            for (int j = 0; j < mContainerMax.getChildCount(); j++) {
                StandardRemoteWindow childAt = (StandardRemoteWindow) mContainerMax.getChildAt(j);
                if (childAt.getUserId().equals(userId)) {
                    mContainerMax.removeView(childAt);
                    break;
                }
            }
        }
    }

    /**
     * 在 下麦,离开或者踢出房间的时候     需要更新右边item 列表
     */
    private void onUserSub() {
        // setContainerMargin runs in every mode, but only video mode rebuilds the grid for the
        // remaining count. For example, going from three windows to two turns the two stacked
        // right-hand tiles into one full-height right half.
        int subCount = mRemoteWindowList.size();
        setContainerMargin();
        if (classMode.equals("video")) {//更新讲台模式和非讲台模式的区别
            ArrayList<ViewInfo> infoList = getViewInfoList(subCount);
            for (int i = 0; i < subCount; i++) {
                StandardRemoteWindow childAt = mRemoteWindowList.get(i);
                SurfaceView videoSurFace = (SurfaceView) childAt.getmVideoLayout().getChildAt(0);
                int viewWidth = infoList.get(i).getWidth();
                int viewHeight = infoList.get(i).getHeight();
                //添加布局规则
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                mLayoutParams.leftMargin = infoList.get(i).getX();
                mLayoutParams.topMargin = infoList.get(i).getY();
                childAt.setLayoutParams(mLayoutParams);//刷新布局
                // After the new params are set, the SurfaceView is removed from the window's video
                // layout and added back to it.
                if (videoSurFace != null) {
                    childAt.getmVideoLayout().removeView(videoSurFace);
                    childAt.getmVideoLayout().addView(videoSurFace);
                }
            }
        }
    }

    /**
     * 封装一个方法，传递当前窗口的个数，然后返回一个从前到后，每个窗口位置和大小的集合
     *
     * @param size 窗口个数
     */
    private ArrayList<ViewInfo> getViewInfoList(int size) {
        // 通过单视频窗口个数来保存每个视频窗口大小
        ArrayList<ViewInfo> lineInfoList = new ArrayList<>();
        // Each ViewInfo is built from width, height, x and y. Counts 1 to 7 have fixed grids,
        // while 0 and anything above 7 return an empty list, so callers that index the result must
        // stay within 1 to 7 windows.
        switch (size) {
            case 1:
                lineInfoList.add(new ViewInfo(parentWidth, parentHeight, 0, 0));
                break;
            // Two windows sit side by side, each half wide and full height; with parentWidth 1777,
            // each is 888 wide and the second starts at x 888.
            case 2:
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight, parentWidth / 2, 0));
                break;
            // Three windows: a full-height left half, plus two stacked quarter-area tiles in the
            // right half.
            case 3:
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, parentWidth / 2, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, parentWidth / 2, parentHeight / 2));
                break;
            // Four windows form a 2 x 2 grid of equal quarters.
            case 4:
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, parentWidth / 2, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, 0, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, parentWidth / 2, parentHeight / 2));
                break;
            // Five windows: the top row holds one tile two thirds wide and one tile a third wide,
            // and the bottom row holds three thirds. With 1777 the top row is 1184 + 592.
            case 5:
                lineInfoList.add(new ViewInfo(parentWidth * 2 / 3, parentHeight / 2, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth * 2 / 3, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, 0, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth / 3, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth * 2 / 3, parentHeight / 2));
                break;
            // Six windows form a 3 x 2 grid of equal tiles.
            case 6:
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth / 3, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth * 2 / 3, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, 0, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth / 3, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 3, parentHeight / 2, parentWidth * 2 / 3, parentHeight / 2));
                break;
            // Seven windows: the top row is a half plus two quarters, and the bottom row is four
            // quarters. With 1777 the quarters are 444 wide, and the top-row quarters start at x
            // 888 and 1332.
            case 7:
                lineInfoList.add(new ViewInfo(parentWidth / 2, parentHeight / 2, 0, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, parentWidth / 2, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, parentWidth * 3 / 4, 0));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, 0, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, parentWidth / 4, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, parentWidth / 2, parentHeight / 2));
                lineInfoList.add(new ViewInfo(parentWidth / 4, parentHeight / 2, parentWidth * 3 / 4, parentHeight / 2));
                break;
            default:
                break;
        }
        return lineInfoList;
    }


    //房间踢出处理
    public void kickOutRoom(String userid) {
        // A null id is ignored.
        LogAarUtil.i(TAG_CLASS,"  kickOutRoom : "+userid);
        if(userid == null)return;
        //销毁整个窗口
        if (userid.equals(GlobalParams.getInstance().getUID())) {
            // If the local user is kicked, both RoomStore lists and all windows are cleared, audio
            // mixing is stopped, the RTC channel is left and the activity finishes.
            RoomStore.getInstance().removeAllRoomUsers();
            RoomStore.getInstance().removeAllConnectedUsers();
            clearRemoteWindowList();
            mContainerMax.removeAllViews();
            mContainerSmall.removeAllViews();
            TTTRtcEngine.getInstance().stopAudioMixing();
            TTTRtcEngine.getInstance().leaveChannel();
            activity.finish();
        } else {
            //不需要断掉自己
            UserInfo disBean = RoomStore.getInstance().findConnectedUserById(userid);
            // For another user, the connected entry was fetched before removal so that onUserSub
            // relayouts only when that user had been on the mic. The room entry and the window are
            // removed either way.
            RoomStore.getInstance().removeConnectedUser(userid);
            RoomStore.getInstance().removeRoomUser(userid);
            removeVideoWindowById(userid);
            if(disBean!=null) {
                onUserSub();
            }
        }
    }

    //销毁窗口，将在麦列表以及在麦的窗口都制空
    public void endLiveRemoveAll() {
        // Clears RoomStore through removeAllList, then the window list and the views of both
        // containers. mVideoRoot visibility and classMode stay as they were.
        RoomStore.getInstance().removeAllList();
        clearRemoteWindowList();
        mContainerSmall.removeAllViews();
        mContainerMax.removeAllViews();
    }

    //开始上课
    public void startClass() {
        // setContainerMargin runs first, so mVideoRoot is shown in a non-normal mode if the
        // teacher is already in the connected list before openTeacherVideo builds the teacher's
        // window.
        setContainerMargin();
        openTeacherVideo();
    }

    //打开远端的相机
    public void openTeacherVideo() {
        // Any old teacher window is removed from the list and the container first. The whole
        // window list is then cleared, and it ends up holding only the teacher's window if the
        // teacher is in the room list and RoomStore returns a VerifySdkBean for index 0; otherwise
        // the method returns after the clear.
        String teacherId = GlobalParams.getInstance().getTeacherId();
        removeVideoWindowById(teacherId);
        if (!TextUtils.isEmpty(teacherId)) {
            clearRemoteWindowList();
            UserInfo disInfo = RoomStore.getInstance().findUserById(teacherId);
            if(disInfo==null)return;
            VerifySdkBean videoMepView =RoomStore.getInstance().getUserVideoMepView(disInfo.getId(),0);
            if(videoMepView==null) return ;
            // The media id from that bean is copied onto the room entry before createVideoWindow
            // uses the entry to show video.
            disInfo.setMediaId(videoMepView.getMediaId());
            StandardRemoteWindow standardRemoteWindow = createVideoWindow(disInfo);
            // The teacher is added to the connected list here.
            RoomStore.getInstance().addConnectedUser(disInfo);
            mRemoteWindowList.add(standardRemoteWindow);
            // Normal mode uses a singleWidth x singleHeight tile, and video mode fills parentWidth
            // x parentHeight at 0, 0. In screen mode the window is only put in the list and is not
            // added to any container.
            if (classMode.equals("normal")) {
                // 当前为讲台模式,讲上课view放至小窗口中
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(singleWidth, singleHeight);
                standardRemoteWindow.setLayoutParams(parames);
                mContainerSmall.addView(standardRemoteWindow);
            } else if (classMode.equals("video")) {
                // 当前为视频模式,讲上课view添加至大窗口中
                AbsoluteLayout.LayoutParams parames = new AbsoluteLayout.LayoutParams(parentWidth, parentHeight, 0, 0);
                mContainerMax.addView(standardRemoteWindow, parames);
            }
        }
    }

    //禁画工功能的处理
    public void muteWhiteBoard(String userId, boolean isMute) {
        // Applies the flag to every window, every connected entry and every room entry with this
        // id, so all three copies stay in step.
        for (int i = 0; i < mRemoteWindowList.size(); i++) {
            StandardRemoteWindow standardRemoteWindow = mRemoteWindowList.get(i);
            if (standardRemoteWindow.getUserId().equals(userId)) {
                standardRemoteWindow.muteWhiteBoard(isMute);
            }
        }
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(userId)) {
                    connectedUserList.get(i).setWhiteBoardAccess(isMute);
                }
            }
        }
        List<UserInfo> roomUserList = RoomStore.getInstance().getRoomUserList();
        if (roomUserList != null && roomUserList.size() > 0) {
            for (int i = 0; i < roomUserList.size(); i++) {
                if (roomUserList.get(i).getId().equals(userId)) {
                    roomUserList.get(i).setWhiteBoardAccess(isMute);
                }
            }
        }
    }

    /**
     * 关闭远端的画面，可能是断网踢出，所以，先退出，再全部删除
     */
    public void stopClass() {
        // Keeps only the teacher in the connected list. If the local user is connected,
        // setClientRole(3) and controlLocalAudio(true) are called for them before the list is
        // cleared.
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        String techerId = GlobalParams.getInstance().getTeacherId();
        UserInfo userBean = null;
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (!TextUtils.isEmpty(techerId) && connectedUserList.get(i).getId().equals(techerId)) {
                    userBean = connectedUserList.get(i);
                } else if (connectedUserList.get(i).getId().equals(GlobalParams.getInstance().getUID())) {
                    mRoomLiveHelp.setClientRole(3);
                    mRoomLiveHelp.controlLocalAudio(true);
                }
            }
            // The list returned by RoomStore is cleared in place, and the teacher entry found
            // above is then appended to it.
            connectedUserList.clear();
        }
        if (userBean != null) {
            connectedUserList.add(userBean);
        }
        // Windows are dropped from the list and from whichever container the current mode uses.
        clearRemoteWindowList();
        //清空讲台上的布局
        if (classMode.equals("normal")) {
            mContainerSmall.removeAllViews();
        } else {
            mContainerMax.removeAllViews();
        }
    }

    //复位布局的最终准备
    private void clearRemoteWindowList() {
        // Only empties the list; the views stay in their containers until a caller removes them.
        if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
            mRemoteWindowList.clear();
        }
    }

    /**
     * Notch height, read once in the constructor.
     */
    private final int mNotchHeight;

    /**
     * 更改 讲台模式的时候状态栏是否显示
     */
    private void setContainerMargin() {
        // The only effect is to show mVideoRoot when the teacher is in the connected list and the
        // mode is not "normal"; this method never hides it. The connected list is iterated without
        // a null check.
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        for (UserInfo userBean : connectedUserList) {
            if (userBean.getId().equals(GlobalParams.getInstance().getTeacherId())) {
                // A null mContainerMax returns before the visibility change.
                if (mContainerMax == null) return;
                if (!classMode.equals("normal")) {
                    mVideoRoot.setVisibility(View.VISIBLE);
                }
                break;
            }
        }
    }

    //回调横竖竖屏转换的时候，同样的方法也要讲比例发过来，同事是否操作闪扉屏，若操作闪飞屏就说明直接在讲台这个界面
    public synchronized void onModeChange(String modeClassE, double ratio, boolean isScreens) {
        // Synchronized on this manager, while the other methods are not. Both containers are
        // emptied first and the windows are then added back under the new mode, so each window
        // ends up in at most one container.
        isScreen = isScreens;
        mScreenRatio = ratio;
        //既然是切换，先将大小窗口共同制空，然后重新插入布局结构
        mContainerSmall.removeAllViews();
        mContainerSmall.requestLayout();
        mContainerMax.removeAllViews();
        if (isScreens) {
            // Screen sharing overrides the requested mode with "video", so when isScreens is true
            // the screen branch below is never taken.
            modeClassE = "video";//如果是闪现屏幕，则强制变为视频模式
        }
        classMode = modeClassE;
        if(!"normal".equals(modeClassE))
        {
            mVideoRoot.setVisibility(View.VISIBLE);
        }else{
            mVideoRoot.setVisibility(View.GONE);
        }
        // Normal mode: every window, in list order, gets a singleWidth x singleHeight tile with
        // zero margins. Only the window at index 0 has displayScreen set.
        if ("normal".equals(modeClassE)) {
            mVideoRoot.setVisibility(View.GONE);
            for (int i = 0; i < mRemoteWindowList.size(); i++) {
                //如果是分享屏幕的话，只有老师的窗口才会有按钮显示对方正在分享的按钮
                if (i == 0) {
                    mRemoteWindowList.get(i).displayScreen(isScreens);
                }
                LinearLayout.LayoutParams parames = new LinearLayout.LayoutParams(singleWidth, singleHeight);
                parames.leftMargin=0;
                parames.topMargin=0;
                parames.rightMargin=0;
                parames.bottomMargin=0;
                mRemoteWindowList.get(i).setLayoutParams(parames);
                mContainerSmall.addView(mRemoteWindowList.get(i));
                //讲台模式使用下面的list更新，也就说视频在这种上边的布局中
            }
        } else if ("video".equals(modeClassE)) {
            // Video mode: the grid comes from getViewInfoList for the window count, and only the
            // teacher's window gets displayScreen.
            ArrayList<ViewInfo> infoList = getViewInfoList(mRemoteWindowList.size());
            String teacherId = GlobalParams.getInstance().getTeacherId();
            for (int i = 0; i < mRemoteWindowList.size(); i++) {
                ViewInfo viewInfo = infoList.get(i);
                //设定布局
                int childWidth = viewInfo.getWidth();
                int childHeight = viewInfo.getHeight();
                RelativeLayout.LayoutParams windowParames = new RelativeLayout.LayoutParams(childWidth, childHeight);
                windowParames.leftMargin = viewInfo.getX();
                windowParames.topMargin = viewInfo.getY();
                //刷新布局（内部）
                mRemoteWindowList.get(i).setLayoutParams(windowParames);
                if (mRemoteWindowList.get(i).getUserId().equals(teacherId)) {
                    mRemoteWindowList.get(i).displayScreen(isScreens);
                }
                mRemoteWindowList.get(i).setLayoutParams(windowParames);//刷新布局（外部）
                mContainerMax.addView(mRemoteWindowList.get(i));
            }
        } else if ("screen".equals(modeClassE)) {//横竖屏幕切换，就代表用户本身是在闪屏这种状态
            // Screen mode: only the teacher's window is placed back, centred at the
            // countScreenSize fit. Other windows stay detached, and the local user's surface is
            // moved by setTypeSelfVideo.
            for (int i = 0; i < mRemoteWindowList.size(); i++) {
                if (GlobalParams.getInstance().getTeacherId().equals(mRemoteWindowList.get(i).getUserId())) {
                    int[] countScreenSize = countScreenSize();
                    RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(countScreenSize[0], countScreenSize[1]);
                    mLayoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
                    mRemoteWindowList.get(i).displayScreen(isScreens);
                    if (mRemoteWindowList.get(i).getAlpha() == 0) {
                        mRemoteWindowList.get(i).setAlpha(1.0f);
                    }
                    mRemoteWindowList.get(i).setLayoutParams(mLayoutParams);//刷新布局（外部）
                    mContainerMax.addView(mRemoteWindowList.get(i));
                    break;
                }
            }
        }
        // Runs last, after the windows are reattached, to move the local SurfaceView between its
        // window and userSelfVideoView.
        setTypeSelfVideo(modeClassE);
    }


    //当时视频模式的时候（讲台和非讲台都算进这里）讲就进行挂接的操作，此时发生了
    //1、从讲台转向视频模式，原本是展示在讲台视频，转向视频模式，那就应该分配给它应有的一个像素流的位置，然这个布局就是遵循给它分配的
    //2、视频模式转向讲台模式，此时，原本应该整个窗口变化，但是,它并不是（PS:数据在安卓系统不能重复挂在）  那么我就先拿下来，然后用户基础动版的去插入，也就是换一个角度通过有视频无大小去使用
    private void setTypeSelfVideo(String modeClassE) {//自己的画面在讲台模式或者闪现屏幕模式下才可以的
        // An Android View can have only one parent, so in both branches the surface is removed
        // from its current parent before it is added to the other frame.
        String u_id = GlobalParams.getInstance().getUID();

        // Screen mode moves the local user's surface out of their window into userSelfVideoView
        // and shows that frame.
        if (modeClassE.equals("screen")) {
            // 讲台模式下，找到正在说话的窗口
            for (int j = 0; j < mRemoteWindowList.size(); j++) {
                if (u_id.equals(mRemoteWindowList.get(j).getUserId())) {
                    StandardRemoteWindow remoteWindow = mRemoteWindowList.get(j);
                    SurfaceView childAt = (SurfaceView) remoteWindow.getmVideoLayout().getChildAt(0);
                    if (childAt != null) {
                        remoteWindow.getmVideoLayout().removeView(childAt);
                        getUserSelfVideoView().removeAllViews();
                        getUserSelfVideoView().addView(childAt);
                        // 将正在说话的人的头像放置在右下角
                        getUserSelfVideoView().setVisibility(View.VISIBLE);
                    }
                }
            }
        } else {
            // Any other mode brings a surface held in userSelfVideoView back into the local user's
            // window and hides the frame. If the frame is empty, nothing happens.
            SurfaceView childAt = (SurfaceView) getUserSelfVideoView().getChildAt(0);
            if (childAt != null) {
                for (int i = 0; i < mRemoteWindowList.size(); i++) {
                    if (u_id.equals(mRemoteWindowList.get(i).getUserId())) {
                        StandardRemoteWindow standardRemoteWindow = mRemoteWindowList.get(i);
                        getUserSelfVideoView().removeView(childAt);
                        standardRemoteWindow.getmVideoLayout().addView(childAt);
                        getUserSelfVideoView().setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Teacher windows use muteTeacherAudio and other users use muteAudio. Only the first matching
     * window and the first matching connected entry are updated.
     */
    private void muteAudio(String userId, boolean isMute) {
        for (int j = 0; j < mRemoteWindowList.size(); j++) {
            StandardRemoteWindow standardRemoteWindow = mRemoteWindowList.get(j);
            if (standardRemoteWindow.getUserId().equals(userId)) {
                if (userId.equals(GlobalParams.getInstance().getTeacherId())) { // 老师
                    standardRemoteWindow.muteTeacherAudio(isMute);

                } else { // 学生
                    standardRemoteWindow.muteAudio(isMute);
                }
                break;
            }
        }

        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(userId)) {
                    connectedUserList.get(i).setMicClosed(isMute);
                    break;
                }
            }
        }
    }


    /**
     * Unlike muteAudio, every connected entry with this id gets the camera flag, while only the
     * first matching window is muted.
     */
    private void muteVideo(String userId, boolean isMute) {
        for (int j = 0; j < mRemoteWindowList.size(); j++) {
            StandardRemoteWindow standardRemoteWindow = mRemoteWindowList.get(j);
            if (standardRemoteWindow.getUserId().equals(userId)) {
                standardRemoteWindow.muteVideo(isMute);
                break;
            }
        }
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                if (connectedUserList.get(i).getId().equals(userId)) {
                    connectedUserList.get(i).setCamClosed(isMute);
                }
            }
        }
    }

    /**
     * Windows are built before the list is cleared, so existing windows for users who are still
     * connected are reused rather than recreated. The list is then replaced and laid out.
     */
    private void onUserSelfJoinRoom() {
        setContainerMargin();
        // 初始化右侧已经连麦人窗口
        List<UserInfo> connectedUserList = RoomStore.getInstance().getConnectedUserList();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            //1.得到一个base布局，这个布局里面有窗口，会根据需求来变化这个大小和位置，但是不会发生窗口的重复创造
            List<StandardRemoteWindow> videoWindowList = createVideoWindowList(connectedUserList);
            //2、有了base布局，就进行base布局的语法操作，也就是，remote布局的转向操作
            clearRemoteWindowList();
            mRemoteWindowList.addAll(videoWindowList);
            showConnectedUsers(videoWindowList);
        }
    }

    //当锁屏，屏幕解锁进行的状态复位
    public void reloadTeacherAndLocalVideo() {
        // Walks the windows until both the teacher's and the local user's windows have been
        // rebuilt, or until the list ends. Each rebuild empties the window's video layout and
        // shows the video again from the room entry.
        if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
            Iterator<StandardRemoteWindow> iterator = mRemoteWindowList.iterator();
            boolean updateTeacherVideoView = true, updataLocalVideoView = true;
            LogAarUtil.e(TAG_CLASS, " reloadTeacherAndLocalVideo classMode : " + classMode + "   remoteVideoMode : " + remoteVideoMode);
            while (iterator.hasNext() && (updateTeacherVideoView || updataLocalVideoView)) {
                StandardRemoteWindow standRemoteWindow = iterator.next();
                if (updateTeacherVideoView && GlobalParams.getInstance().getTeacherId().equals(standRemoteWindow.getUserId())) {
                    // 重新设置老师的关键代码
                    standRemoteWindow.getmVideoLayout().removeAllViews();
                    UserInfo teacherInfo = RoomStore.getInstance().findUserById(GlobalParams.getInstance().getTeacherId());
                    standRemoteWindow.showVideoView(standRemoteWindow.getmVideoLayout(), teacherInfo, activity.getRequestedOrientation(), mRoomLiveHelp);
                    // The teacher's window re-shows the sharing state only when remoteVideoMode is
                    // "screen" and the current mode is "video".
                    if(remoteVideoMode.equals("screen")&&classMode.equals("video")) {
                        standRemoteWindow.displayScreen(true);
                    }
                    updateTeacherVideoView = false;
                }
                if (updataLocalVideoView && GlobalParams.getInstance().getUID().equals(standRemoteWindow.getUserId())) {
                    // 重新设置自己的关键代码
                    standRemoteWindow.getmVideoLayout().removeAllViews();
                    UserInfo localUserInfo = RoomStore.getInstance().findUserById(GlobalParams.getInstance().getUID());
                    // When both modes are "screen", the local video is shown in userSelfVideoView
                    // instead of in the window.
                    if(remoteVideoMode.equals("screen")&&classMode.equals("screen")) {//老师不开屏幕分享那么就走这里，但是如果老师打开屏幕分享，讲台就不在走这里
                        standRemoteWindow.showVideoView(getUserSelfVideoView(), localUserInfo, activity.getRequestedOrientation(), mRoomLiveHelp);
                    }else{
                        standRemoteWindow.showVideoView(standRemoteWindow.getmVideoLayout(), localUserInfo, activity.getRequestedOrientation(), mRoomLiveHelp);
                    }
                    updataLocalVideoView = false;
                }
            }
        }
    }

    /**
     * 展示在麦上的用户
     *
     * @param allUserInfo 麦上的用户   初始化,创造自对应的StandardRemoteWindow,就是一个base布局
     */
    private void showConnectedUsers(List<StandardRemoteWindow> allUserInfo) {
        // Empty or null input does nothing. Callers add the same windows to mRemoteWindowList
        // first, so index i names the same window in both lists.
        if (allUserInfo == null || allUserInfo.size() == 0) return;
        int subCount = allUserInfo.size();//标记小窗口的个数

        // Screen sharing switches classMode to "video" here as well, and that value persists for
        // later calls.
        if(isScreen)
        {
            classMode = "video";
        }
        //只是对讲台布局重新刷新，其余模式只是补充在麦列表
        String teacherId = GlobalParams.getInstance().getTeacherId();
        // Video mode: mContainerMax is emptied, and each window gets the grid slot at its index.
        if ("video".equals(classMode)) {
            // 当前是讲台模式全屏模式,遍历在麦窗口集合，赋值父视图，将体育与在麦窗口添加进讲台窗口
            mContainerMax.removeAllViews();
            //通过大小窗口模式来分析布局结构
            ArrayList<ViewInfo> infoList = getViewInfoList(subCount);
            //对右边的竖排布局进行从新改变布局
            for (int i = 0; i < subCount; i++) {
                int viewWidth = infoList.get(i).getWidth();
                int viewHeight = infoList.get(i).getHeight();
                //添加布局规则
                RelativeLayout.LayoutParams mLayoutParams = new RelativeLayout.LayoutParams(viewWidth, viewHeight);
                mLayoutParams.leftMargin = infoList.get(i).getX();
                mLayoutParams.topMargin = infoList.get(i).getY();
                //在外层刷新布局（这一行可写可不写）
                allUserInfo.get(i).setLayoutParams(mLayoutParams);
                if (mRemoteWindowList.get(i).getUserId().equals(teacherId)) {//如果是老师就进行老师的闪屏操作
                    mRemoteWindowList.get(i).displayScreen(isScreen);
                }
                mContainerMax.addView(allUserInfo.get(i));
            }
        } else if ("normal".equals(classMode)) {
            // 当前是讲台模式小窗口模式,遍历在麦窗口集合，赋值父视图，将体育与在麦窗口添加进讲台窗口，只展示第一个视图
            mContainerSmall.removeAllViews();
            for (int i = 0; i < subCount; i++) {
                //其中left这个参数比较打，float(int width)代表的是布局宽
                int left = (i % 4) * singleWidth;
                // Four tiles fit per row, so window i = 5 gets left = singleWidth (5 % 4 = 1) and
                // top = singleHeight.
                int top = i >= 4 ? singleHeight : 0;//由于一排只能放4个，所以超过4个之后top就可以设置为height
                StandardRemoteWindow window = allUserInfo.get(i);
                AbsoluteLayout.LayoutParams parames = new AbsoluteLayout.LayoutParams(singleWidth, singleHeight, left, top);
                mContainerSmall.addView(window, parames);
            }
        } else {
            // Screen mode: the teacher's window replaces everything in mContainerMax, and the
            // local user's surface moves to userSelfVideoView.
            for (int i = 0; i < subCount; i++) {
                if (allUserInfo.get(i).getUserId().equals(teacherId)) {
                    // 老师，闪现屏幕模式
                    RelativeLayout.LayoutParams loyoutParames = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
                    // The size is taken from the height alone, e.g. a height of 1000 at ratio 1.5
                    // gives 1500 x 1000.
                    loyoutParames.width=(int) (parentHeight * mScreenRatio);
                    loyoutParames.height=parentHeight;
                    allUserInfo.get(i).setLayoutParams(loyoutParames);
                    mContainerMax.removeAllViews();
                    mContainerMax.addView(allUserInfo.get(i));
                } else if (allUserInfo.get(i).getUserId().equals(GlobalParams.getInstance().getUID())) {
                    // 自己
                    StandardRemoteWindow standRemoteWindow = mRemoteWindowList.get(i);
                    // Same move as setTypeSelfVideo performs in screen mode: the surface leaves
                    // the window and goes into the self-view frame.
                    SurfaceView childAt = (SurfaceView) standRemoteWindow.getmVideoLayout().getChildAt(0);
                    if (childAt != null) {
                        standRemoteWindow.getmVideoLayout().removeView(childAt);
                        getUserSelfVideoView().removeAllViews();
                        getUserSelfVideoView().addView(childAt);
                        // 将正在说话的人的头像放置在右下角
                        getUserSelfVideoView().setVisibility(View.VISIBLE);
                    }
                }
            }
        }
    }

    /**
     * 生成在麦人的窗口
     *
     * @param connectedUserList 房间在麦中已经连麦的用户
     */
    private List<StandardRemoteWindow> createVideoWindowList(List<UserInfo> connectedUserList) {
        // Returns windows in connected-list order. A user who already has a window in
        // mRemoteWindowList gets that window back (the last match if there are several); all
        // others get a new one from createVideo.
        List<StandardRemoteWindow> videoWindowList = new ArrayList<>();
        if (connectedUserList != null && connectedUserList.size() > 0) {
            for (int i = 0; i < connectedUserList.size(); i++) {
                // 过滤在麦窗口中已经拥有的人的UID
                if (mRemoteWindowList != null && mRemoteWindowList.size() > 0) {
                    int filterIndex = -1;
                    for (int j = 0; j < mRemoteWindowList.size(); j++) {
                        if (connectedUserList.get(i).getId().equals(mRemoteWindowList.get(j).getUserId())) {
                            filterIndex = j;
                        }
                    }
                    if (filterIndex == -1) {
                        videoWindowList.add(createVideo(connectedUserList, i));
                    } else {
                        // 再次添加已经存在在麦数据的bean，如果不添加则视频被移除
                        videoWindowList.add(mRemoteWindowList.get(filterIndex));
                    }
                } else {
                    videoWindowList.add(createVideo(connectedUserList, i));
                }
            }
        }
        return videoWindowList;
    }

    //分配多少个就是多少个
    private StandardRemoteWindow createVideo(List<UserInfo> connectedUserList, int i) {
        // The nickname falls back to the user id when the user is missing from the room list. The
        // video is shown from the connected entry, not from the room entry.
        StandardRemoteWindow stdRemoteView = new StandardRemoteWindow(activity);
        //设置当前麦位重点的用户UserId,方便之后对内部进行操作
        stdRemoteView.setUserId(connectedUserList.get(i).getId());

        //获取到房间列表该用户的昵称
        UserInfo user = RoomStore.getInstance().findUserById(connectedUserList.get(i).getId());
        if(user==null) {
            stdRemoteView.setNickName(connectedUserList.get(i).getId());
        }else{
            stdRemoteView.setNickName(user.getNickName());
        }

        //展示在状压和麦位界面
        stdRemoteView.showVideoView(stdRemoteView.getmVideoLayout(), connectedUserList.get(i), activity.getRequestedOrientation(), mRoomLiveHelp);
        return stdRemoteView;
    }

    public String getClassMode() {
        return classMode;
    }

    public FrameLayout getUserSelfVideoView() {
        return userSelfVideoView;
    }

    /**
     * Must be called with the self-view frame before any mode change, because setTypeSelfVideo and
     * showConnectedUsers use it without a null check.
     */
    public void setUserSelfVideoView(FrameLayout userSelfVideoView) {
        this.userSelfVideoView = userSelfVideoView;
    }

    /**
     * Read by reloadTeacherAndLocalVideo, where it is compared with "screen".
     */
    public void setRemoteVideoMode(String remoteVideoMode) {
        this.remoteVideoMode = remoteVideoMode;
    }

    public String getRemoteVideoMode() {
        return remoteVideoMode;
    }
}
