/*
 * Wraps one video slot of the room layout. The video_view_large layout is inflated only by the
 * one-argument constructor, which exposes its inner FrameLayout for video rendering. The XML
 * constructors inflate nothing, so that container and the background view stay null on that path.
 * The class also stores user, device and RTMP values, and setUserId colors the background by
 * whether the user is the teacher.
 */
package com.ixdetia.educationroom.room.global;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.ixdetia.educationroom.R;

import lombok.Getter;

public class VideoViewRoomLayout extends RelativeLayout {

    private FrameLayout videoViewRoomMin;

    @Getter
    private String userId;

    @Getter
    private String deviceId;

    @Getter
    private String pullRtmp;

    private RelativeLayout rl_video_view_background;

    public VideoViewRoomLayout(Context context) {
        super(context);
        initLayout(context);
    }

    /**
     * Inflates nothing, so getVideoViewRoomMin returns null, and setUserId throws on the
     * background once both ids are non-empty.
     */
    public VideoViewRoomLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public VideoViewRoomLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void initLayout(Context context) {
        View videoViewRoom = inflate(context,R.layout.video_view_large, this);
        videoViewRoomMin = videoViewRoom.findViewById(R.id.relative_video_view_min);
        rl_video_view_background = videoViewRoom.findViewById(R.id.rl_video_view_background);
        // Assigns the same FrameLayout already stored two lines above.
        setVideoViewRoomMin(videoViewRoomMin);
    }

    public FrameLayout getVideoViewRoomMin() {
        return videoViewRoomMin;
    }

    public void setVideoViewRoomMin(FrameLayout videoViewRoomMin) {
        this.videoViewRoomMin = videoViewRoomMin;
    }

    public void setUserId(String userId) {
        this.userId = userId;
        String teacherId = GlobalParams.getInstance().getTeacherId();
        // The id is stored even when the background is left unchanged because either id is empty.
        if (TextUtils.isEmpty(teacherId) || TextUtils.isEmpty(userId)) {
            return;
        }
        if (userId.equals(teacherId)) {  //如果是老师,就是黑色背景; 如果是学生，就是白色背景
            rl_video_view_background.setBackgroundColor(Color.BLACK);
        } else {
            rl_video_view_background.setBackgroundColor(Color.WHITE);
        }
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPullRtmp(String pullRtmp) {
        this.pullRtmp = pullRtmp;
    }
}
