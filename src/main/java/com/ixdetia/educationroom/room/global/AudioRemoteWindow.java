/*
 * A draggable tile that shows one room member's TTTRtcEngine video surface, with overlay marks for
 * muted microphone, closed camera, whiteboard access and a teacher tag. show binds a UserInfo: it
 * updates the marks and creates a renderer surface, which is set up as local video when the id
 * equals GlobalParams' UID and as remote video otherwise. muteAudio, muteVideo, muteWhiteBoard and
 * displayScreen then change the overlays and record the mute flags. muteVideo calls equals on the
 * stored user id, so setUserId must come first. Dragging in onTouch stays within the parent size
 * captured in onMeasure, and getValueAnimator builds an animation that resizes and moves the tile.
 */
package com.ixdetia.educationroom.room.global;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.messagebean.UserInfo;
import com.ixdetia.educationroom.util.LogAarUtil;
import com.wushuangtech.wstechapi.TTTRtcEngine;
import com.wushuangtech.wstechapi.model.VideoCanvas;

import java.lang.ref.WeakReference;

public class AudioRemoteWindow extends RelativeLayout implements View.OnTouchListener{

    /**
     * TAG
     */
    private static final String TAG_CLASS = "AudioRemoteWindow";

    private static final String PROPERTY_WIDTH = "width";
    private static final String PROPERTY_HEIGHT = "height";
    private static final String PROPERTY_X = "x";
    private static final String PROPERTY_Y = "y";

    /**
     * 动画执行时间
     */
    private static final long DURATION = 500;

    private FrameLayout mVideoLayout;
    private ImageView iv_mute_audio;
    private ImageView iv_mute_video;
    private ImageView iv_white_access;
    private TextView tv_teacher_tag;
    private TextView tv_nickName;
    private ImageView iv_bg_mute_video;
    private LinearLayout mLlDisplayScreen;

    /**
     * When false, onTouch returns false, so drags are ignored and the touch is not consumed.
     */
    protected boolean touchable = true;

    private String userId;
    private String nickName;

    private boolean mIsMuteWhiteBoard;// 是否静音白板
    private boolean mIsMutedAudio;// 是否静音麦克风
    private boolean mIsMutedVideo;// 是否关闭摄像头

    /**
     * Parent size from the latest measure pass; onTouch uses it as the drag bounds, and it stays 0
     * until the tile has been measured inside a parent.
     */
    private int mParentWidth;
    private int mParentHeight;

    private Context mContext;

    private TTTRtcEngine mTTTEngine;

    public AudioRemoteWindow(Context context) {
        this(context, null);
    }

    public AudioRemoteWindow(final Context context, AttributeSet attrs) {
        super(context, attrs);

        mContext = context;
        // With attachToRoot true the returned view is this tile, so the lookups below search the
        // inflated children.
        View view = LayoutInflater.from(context).inflate(R.layout.audio_remote_window, this, true);
        mVideoLayout = (FrameLayout) view.findViewById(R.id.video_layout);
        iv_mute_audio = (ImageView) view.findViewById(R.id.iv_mute_audio);
        iv_mute_video = (ImageView) view.findViewById(R.id.iv_mute_video);
        iv_white_access = (ImageView) view.findViewById(R.id.iv_white_access);
        tv_nickName = (TextView) view.findViewById(R.id.tv_nickName);
        tv_teacher_tag = view.findViewById(R.id.tv_teacher_tag);
        iv_bg_mute_video = (ImageView) view.findViewById(R.id.iv_bg_mute_video);
        mLlDisplayScreen = (LinearLayout)view.findViewById(R.id.ll_display_screen);
        mTTTEngine = TTTRtcEngine.getInstance();
        setOnTouchListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's size is read from its last layout; before that layout the values are 0.
        ViewGroup parentView = (ViewGroup) getParent();
        if (parentView != null) {
            mParentWidth = parentView.getWidth();
            mParentHeight = parentView.getHeight();
        }
    }

    /**
     * 设置需要显示的UserInfo
     *
     * @param userInfo 用户信息
     */
    public void show(UserInfo userInfo, int orientation) {
        if (null == userInfo) {
            // 不显示图像
            return;
        }

        LogAarUtil.i(TAG_CLASS, " userInfo : " + userInfo.toString() + "    orientation : " + orientation);
        showViewWithUserInfo(userInfo);

        // Each call creates a new renderer surface and puts it in mVideoLayout in place of any earlier one.
        mTTTEngine = TTTRtcEngine.getInstance();
        SurfaceView surfaceView = mTTTEngine.CreateRendererView(mContext);
        // setZOrderMediaOverlay places this surface above the window's other, non-overlay
        // surfaces.
        surfaceView.setZOrderMediaOverlay(true);

        // The local user's own stream is unmuted and set up with the given orientation. Any other
        // user is set up as remote video, with its audio muted to match isMicClosed.
        // Long.parseLong throws if the id is not numeric.
        if (GlobalParams.getInstance().getUID().equals(userInfo.getId())) {
            mTTTEngine.muteLocalAudioStream(false);
            mTTTEngine.setVideoMirrored(false, false);
            mTTTEngine.setupLocalVideo(new VideoCanvas(Long.parseLong(userInfo.getId()), 160102, surfaceView), orientation);
        } else {
            mTTTEngine.setupRemoteVideo(new VideoCanvas(Long.parseLong(userInfo.getId()), 160102, surfaceView));
            mTTTEngine.muteRemoteAudioStream(Long.parseLong(userInfo.getId()), userInfo.isMicClosed());
        }
        // Clearing first keeps exactly one surface in the video frame after repeated show calls.
        mVideoLayout.removeAllViews();
        mVideoLayout.addView(surfaceView);
    }

    /**
     * "normal" pins the teacher tag to the top right; any other value, null included, pins it to
     * the top left.
     */
    public void setTeacherTagDisplayPosition(String stylePosition){
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        if ("normal".equals(stylePosition)) {
            layoutParams.addRule(ALIGN_PARENT_RIGHT);
            layoutParams.addRule(ALIGN_PARENT_TOP);
        } else {
            layoutParams.addRule(ALIGN_PARENT_LEFT);
            layoutParams.addRule(ALIGN_PARENT_TOP);
        }
        tv_teacher_tag.setLayoutParams(layoutParams);
    }

    /**
     * 根据userInfo显示画面
     */
    private void showViewWithUserInfo(UserInfo userInfo) {
        if (null == userInfo) {
            return;
        }

        String strUid = userInfo.getId();

        // The teacher tag and the nickname take each other's place: the teacher gets the tag,
        // everyone else gets the name.
        boolean isTeacher = GlobalParams.getInstance().getTeacherId().equals(strUid);
        if (isTeacher) {
            tv_teacher_tag.setVisibility(View.VISIBLE);;
            tv_nickName.setVisibility(View.GONE);
        } else {
            tv_teacher_tag.setVisibility(View.GONE);;
            tv_nickName.setVisibility(View.VISIBLE);
        }

        boolean isMuteAudio = userInfo.isMicClosed();
        boolean isPauseVideo = userInfo.isCamClosed();
        boolean isWhiteBoardAccess = userInfo.isWhiteBoardAccess();

        // The text comes from the nickName field set by setNickName, not from userInfo.
        tv_nickName.setText(nickName);
        iv_mute_audio.setVisibility(isMuteAudio ? View.VISIBLE : View.GONE);
        iv_mute_video.setVisibility(isPauseVideo ? View.VISIBLE : View.GONE);
        iv_bg_mute_video.setVisibility(isPauseVideo ? View.VISIBLE : View.GONE);
        iv_white_access.setVisibility(isWhiteBoardAccess ? View.VISIBLE : View.GONE);
    }

    /**
     * 触屏事件
     */
    private int lastX;
    private int lastY;

    /**
     * lastX and lastY hold the ACTION_DOWN point in the tile's own coordinates. Because getX is
     * relative to the view, which moves with each setX, the offset from that point is how far the
     * finger has moved past the grab point, so the tile follows the finger. The position is
     * clamped to between 0 and the parent size minus the tile size; for example, with a 1000-pixel
     * parent and a 300-pixel tile, x stays within 0..700. Returning true consumes the gesture so
     * later move events keep arriving.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if (!touchable) {
            return false;
        }

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                int dx = (int) (event.getX() - lastX);
                int dy = (int) (event.getY() - lastY);
                float newX = getX() + dx;
                float newY = getY() + dy;

                if (newX < 0) {
                    newX = 0;
                }

                if (newY < 0) {
                    newY = 0;
                }

                if (newX > mParentWidth - getWidth()) {
                    newX = mParentWidth - getWidth();
                }

                if (newY > mParentHeight - getHeight()) {
                    newY = mParentHeight - getHeight();
                }

                setX(newX);
                setY(newY);

                break;
            case MotionEvent.ACTION_UP:
                lastX = (int) event.getX();
                lastY = (int) event.getY();
                break;
        }

        return true;
    }

    /**
     * The mark is inverse to the flag: muted hides the access mark and unmuted shows it.
     */
    public void muteWhiteBoard(boolean isMuted) {
        mIsMuteWhiteBoard = isMuted;
        iv_white_access.setVisibility(isMuted ? View.GONE : View.VISIBLE);
    }

    public void muteAudio(boolean isMuted) {
        mIsMutedAudio = isMuted;
        iv_mute_audio.setVisibility(isMuted ? View.VISIBLE : View.GONE);
    }

    /**
     * A closed camera hides the video frame and shows the placeholder background and mark. The
     * nickname is hidden too, except for the teacher, whose name visibility is left as
     * showViewWithUserInfo set it.
     */
    public void muteVideo(boolean isMuted) {
        mIsMutedVideo = isMuted;
        iv_mute_video.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        iv_bg_mute_video.setVisibility(isMuted ? View.VISIBLE : View.GONE);
        mVideoLayout.setVisibility(isMuted ? View.GONE : View.VISIBLE);
        if (!getUserId().equals(GlobalParams.getInstance().getTeacherId())){
            tv_nickName.setVisibility(isMuted ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * While the screen display is on, the video frame is made invisible. When it is off, the frame
     * shows again only if mIsMutedVideo is false. INVISIBLE keeps the frame's space in the layout,
     * unlike GONE.
     */
    public void displayScreen(boolean isDisplay){
        mVideoLayout.setVisibility(isDisplay ? View.INVISIBLE : (mIsMutedVideo ? View.INVISIBLE : View.VISIBLE));
        mLlDisplayScreen.setVisibility(isDisplay ? View.VISIBLE : View.GONE);
    }

    /**
     * 获取动画
     */
    public ValueAnimator getValueAnimator(int width, int height, float x, float y) {
        // Animates width and height from their current values, and x and y from their current
        // positions, to the targets over DURATION milliseconds. The update listener copies the
        // animated width and height into the layout params on each frame, so the tile must already
        // be attached (getLayoutParams non-null). The caller must start the returned animator.
        ValueAnimator animator = ObjectAnimator.ofPropertyValuesHolder(
                new WeakReference<>(this).get(),
                PropertyValuesHolder.ofInt(PROPERTY_WIDTH, getWidth(), width),
                PropertyValuesHolder.ofInt(PROPERTY_HEIGHT, getHeight(), height),
                PropertyValuesHolder.ofFloat(PROPERTY_X, x),
                PropertyValuesHolder.ofFloat(PROPERTY_Y, y)
        ).setDuration(DURATION);
        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                ViewGroup.LayoutParams lp = getLayoutParams();
                lp.width = (Integer) animation.getAnimatedValue(PROPERTY_WIDTH);
                lp.height = (Integer) animation.getAnimatedValue(PROPERTY_HEIGHT);
                setLayoutParams(lp);
            }
        });
        return animator;
    }

    public void setTouchable(boolean mTouchable) {
        this.touchable = mTouchable;
    }

    public String getUserId(){
        return userId;
    }

    public void setUserId(String userId){
        this.userId = userId;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getNickName(){
        return this.nickName;
    }

    public boolean ismIsMuteWhiteBoard() {
        return mIsMuteWhiteBoard;
    }

    /**
     * These setters only record the flag; unlike muteAudio, muteVideo and muteWhiteBoard they
     * leave the overlay marks unchanged.
     */
    public void setmIsMuteWhiteBoard(boolean mIsMuteWhiteBoard) {
        this.mIsMuteWhiteBoard = mIsMuteWhiteBoard;
    }

    public boolean ismIsMutedAudio() {
        return mIsMutedAudio;
    }

    public void setmIsMutedAudio(boolean mIsMutedAudio) {
        this.mIsMutedAudio = mIsMutedAudio;
    }

    public boolean ismIsMutedVideo() {
        return mIsMutedVideo;
    }

    public void setmIsMutedVideo(boolean mIsMutedVideo) {
        this.mIsMutedVideo = mIsMutedVideo;
    }
}
