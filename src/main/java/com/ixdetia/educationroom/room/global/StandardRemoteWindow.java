/*
 * Draws one participant's tile in a room: the video container plus a nickname or teacher tag and
 * overlay icons for a muted mic, a closed camera and whiteboard access. showVideoView first
 * applies a UserInfo to the overlays and then picks the stream. For the local user with SDK role 2
 * it opens local video and sets local audio, for the local user with another role it only sets
 * client role 2, and for anyone else it opens remote video by numeric id. Later, the mute and
 * display methods update single flags and icons, and getValueAnimator moves and resizes the tile
 * during layout changes.
 */
package com.ixdetia.educationroom.room.global;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Property;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.room.sdk.RoomLiveHelp;
import com.ixdetia.educationroom.util.LogAarUtil;

import java.lang.ref.WeakReference;

import lombok.Getter;
import lombok.Setter;

public class StandardRemoteWindow extends RelativeLayout {
    private static final long DURATION = 500;

    private static final String TAG_CLASS = "StandardRemoteWindow";

    // 用户的id & nickName
    @Setter
    @Getter
    private String userId;

    @Setter
    @Getter
    private String nickName;

    /**
     * 视频布局
     */
    private FrameLayout mVideoLayout;

    /**
     * 是否已被封麦
     */
    private boolean mIsMutedAudio;

    /**
     * 老师是否静音
     */
    private boolean mIsMutedTeacherAudio;

    /**
     * 视频是否已关闭
     */
    private boolean mIsMutedVideo;

    /**
     * Set by muteWhiteBoard, where true shows the iv_white_access icon.
     */
    private boolean mIsMuteWhiteBoard;

    private ImageView iv_mute_audio;

    private ImageView iv_mute_video;
    private ImageView iv_white_access;
    private TextView tv_nickName;
    private TextView tv_teacher_tag;
    private ImageView iv_bg_mute_video;
    private LinearLayout mLlDisplayScreen;
    private ImageView ivMuteAudioTeacher;

    /**
     * ObjectAnimator resolves X and Y to setters on the target by name, for example "x" to
     * setX; W and H are applied through the layout params.
     */
    private static final String W = "width";
    private static final String H = "height";
    private static final String X = "x";
    private static final String Y = "y";

    /**
     * Chains to the two-argument constructor with no attributes, so both paths inflate the layout.
     */
    public StandardRemoteWindow(Context context) {
        this(context, null);
    }

    public StandardRemoteWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout is attached to this view, so the lookups below search this view's own
        // children. The methods below use these children without null checks.
        View view = LayoutInflater.from(context).inflate(R.layout.standard_remote_window, this, true);
        mVideoLayout = view.findViewById(R.id.video_layout);
        iv_mute_audio = view.findViewById(R.id.iv_mute_audio);
        iv_mute_video = view.findViewById(R.id.iv_mute_video);
        iv_white_access = view.findViewById(R.id.iv_white_access);
        tv_nickName = view.findViewById(R.id.tv_nickName);
        tv_teacher_tag = view.findViewById(R.id.tv_teacher_tag);
        iv_bg_mute_video = view.findViewById(R.id.iv_bg_mute_video);
        mLlDisplayScreen = view.findViewById(R.id.ll_display_screen);
        ivMuteAudioTeacher = view.findViewById(R.id.iv_mute_audio_teacher);
    }

    /**
     * draw is only logged. GlobalParams UID must be non-null, and a remote user's id must parse as
     * a long, or parseLong throws.
     */
    public void showVideoView(FrameLayout videoViewRoomMin, UserInfo userInfo, int draw, RoomLiveHelp mRoomLiveHelp) {
        if(userInfo == null) {
            return ;
        }
        LogAarUtil.i(TAG_CLASS, " showVideoView  userInfo : "+userInfo.toString()+"    orientation : "+draw);
        // The overlays are set before any stream is opened, so they show even when opening the
        // video fails.
        showViewWithUserInfo(userInfo);
        if (GlobalParams.getInstance().getUID().equals(userInfo.getId())) {
            LogAarUtil.i("wzg","showVideoView........");
            if (2 == GlobalParams.getInstance().getSdkRole()) { //打开本地视频
                openLocalVideo(videoViewRoomMin,userInfo,mRoomLiveHelp);
            } else {//设置用户角色
                mRoomLiveHelp.setClientRole(2);
            }
        } else { //打开远端视频
            mRoomLiveHelp.openIdRemoteVideo(videoViewRoomMin, Long.parseLong(userInfo.getId()), userInfo.getMediaId(),false,true);
        }
    }

    public void openLocalVideo(FrameLayout videoViewRoomMin,UserInfo userInfo,RoomLiveHelp mRoomLiveHelp) {
        LogAarUtil.i("wzg","openLocalVideo.......");
        mRoomLiveHelp.openLocalVideo(videoViewRoomMin, false, true);
        // The user's mic-closed flag is passed straight to the local audio control.
        mRoomLiveHelp.controlLocalAudio(userInfo.isMicClosed());
    }

    private void showViewWithUserInfo(UserInfo userInfo) {
        if(userInfo == null) {
            return;
        }
        String userId = userInfo.getId();
        boolean muteAudio = userInfo.isMicClosed();
        boolean muteVideo = userInfo.isCamClosed();
        boolean whiteBoardAccess = userInfo.isWhiteBoardAccess();
        // getTeacherId must be non-null here, and a user counts as the teacher only on an exact id
        // match.
        boolean isTeacher = GlobalParams.getInstance().getTeacherId().equals(userId);
        if (isTeacher) {
            tv_teacher_tag.setVisibility(VISIBLE);
            tv_nickName.setVisibility(GONE);
            // The teacher has a separate mute icon because the nickname row is hidden for them.
            ivMuteAudioTeacher.setVisibility(muteAudio ? VISIBLE : GONE);
        } else {
            tv_teacher_tag.setVisibility(GONE);
            tv_nickName.setVisibility(VISIBLE);
            ivMuteAudioTeacher.setVisibility(GONE);
        }
        // The text comes from the nickName field, not from UserInfo, so setNickName must be called
        // before this to show the right name.
        tv_nickName.setText(nickName);
        // This icon is set for every role, so a muted teacher shows both it and
        // ivMuteAudioTeacher.
        iv_mute_audio.setVisibility(muteAudio ? VISIBLE : GONE);
        iv_mute_video.setVisibility(muteVideo ? VISIBLE : GONE);
        iv_bg_mute_video.setVisibility(muteVideo ? VISIBLE : GONE);
        iv_white_access.setVisibility(whiteBoardAccess ? VISIBLE : GONE);
    }

    /**
     * 禁写
     */
    public void muteWhiteBoard(boolean muteWhiteBoard) {
        mIsMuteWhiteBoard = muteWhiteBoard;
        iv_white_access.setVisibility(muteWhiteBoard ? VISIBLE : GONE);
    }

    /**
     * 封禁麦克风
     */
    public void muteAudio(boolean muteAudio) {
        // Only the flag and the icon change; the audio stream is not touched here.
        mIsMutedAudio = muteAudio;
        iv_mute_audio.setVisibility(muteAudio ? VISIBLE : GONE);
    }

    public void muteTeacherAudio(boolean muteAudio) {
        mIsMutedTeacherAudio = muteAudio;
        ivMuteAudioTeacher.setVisibility(mIsMutedTeacherAudio ? VISIBLE : GONE);
    }


    public void muteVideo(boolean muteVideo) {
        mIsMutedVideo = muteVideo;
        iv_mute_video.setVisibility(muteVideo ? VISIBLE : GONE);
        iv_bg_mute_video.setVisibility(muteVideo ? VISIBLE : GONE);
        // While the camera is off, the video container is GONE and the placeholder background
        // takes its place.
        mVideoLayout.setVisibility(muteVideo ? GONE : VISIBLE);
        // userId must be set before this call, because getUserId() is dereferenced directly.
        if (!getUserId().equals(GlobalParams.getInstance().getTeacherId())) { //不是老师
            tv_nickName.setVisibility(muteVideo ? GONE : VISIBLE);
        }
    }

    public void displayScreen(boolean showScreen) {
        // Example: with showScreen false and video muted, the container becomes INVISIBLE, so it
        // keeps its space, unlike the GONE set by muteVideo.
        mVideoLayout.setVisibility(showScreen || mIsMutedVideo ? INVISIBLE : VISIBLE);
        mLlDisplayScreen.setVisibility(showScreen ? VISIBLE : GONE);
    }

    /**
     * Animates width and height to preWidth and preHeight and moves the view to left and top over
     * 500 ms. Each start value is read from the current state through the property getters. The
     * target is this view, read back from a WeakReference made in the same call.
     */
    public ValueAnimator getValueAnimator(int preWidth,int preHeight,float left,float top){
        @SuppressWarnings("unchecked")
        WeakReference<StandardRemoteWindow> weak = new WeakReference(this);
        StandardRemoteWindow target = weak.get();
        PropertyValuesHolder pvhw = PropertyValuesHolder.ofInt(sizeProperty(W), preWidth);
        PropertyValuesHolder pvhh = PropertyValuesHolder.ofInt(sizeProperty(H), preHeight);
        PropertyValuesHolder pvhx = PropertyValuesHolder.ofFloat(X, left);
        PropertyValuesHolder pvhy = PropertyValuesHolder.ofFloat(Y, top);
        return ObjectAnimator.ofPropertyValuesHolder(target,pvhw,pvhh,pvhx,pvhy).setDuration(DURATION);
    }

    /**
     * get reads the current width or height. set writes the layout params and reapplies them so
     * the parent lays the view out again, so the view must already have layout params. Any name
     * other than W is treated as height.
     */
    private static Property<View, Integer> sizeProperty(final String name) {
        return new Property<View, Integer>(Integer.class, name) {
            @Override
            public Integer get(View view) {
                return W.equals(name) ? view.getWidth() : view.getHeight();
            }

            @Override
            public void set(View view, Integer value) {
                ViewGroup.LayoutParams lp = view.getLayoutParams();
                if (W.equals(name)) {
                    lp.width = value;
                } else {
                    lp.height = value;
                }
                view.setLayoutParams(lp);
            }
        };
    }

    public boolean ismIsMuteWhiteBoard() {
        return mIsMuteWhiteBoard;
    }

    /**
     * Changes only the flag; unlike muteWhiteBoard, the icon stays as it is.
     */
    public void setmIsMuteWhiteBoard(boolean mIsMuteWhiteBoard) {
        this.mIsMuteWhiteBoard = mIsMuteWhiteBoard;
    }

    public boolean ismIsMutedAudio() {
        return mIsMutedAudio;
    }

    /**
     * Changes only the flag; unlike muteAudio, the icon stays as it is.
     */
    public void setmIsMutedAudio(boolean mIsMutedAudio) {
        this.mIsMutedAudio = mIsMutedAudio;
    }

    public boolean ismIsMutedVideo() {
        return mIsMutedVideo;
    }

    /**
     * Changes only the flag; unlike muteVideo, the icons and container stay as they are.
     * displayScreen reads this flag.
     */
    public void setmIsMutedVideo(boolean mIsMutedVideo) {
        this.mIsMutedVideo = mIsMutedVideo;
    }

    /**
     * Exposes the container into which callers place the video surface.
     */
    public FrameLayout getmVideoLayout() {
        return mVideoLayout;
    }

}
