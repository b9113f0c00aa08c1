package com.calvevan.interactive.util;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.calvevan.interactive.player.controller.AcademyVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器的公共设置
 */
public class PlayerUtil {

    private PlayerUtil() {
    }

    /**
     * 把控制层盖到播放器上（重复调用时换掉旧的控制层），并让它跟着播放状态
     */
    public static void initPlayer(VideoView videoView, AcademyVideoController controller) {
        for (int i = videoView.getChildCount() - 1; i >= 0; i--) {
            if (videoView.getChildAt(i) instanceof AcademyVideoController) {
                videoView.removeViewAt(i);
            }
        }
        videoView.addView(controller, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        controller.onPlayStateChanged(videoView.getCurrentPlayState());
        videoView.addOnStateChangeListener(new VideoView.OnStateChangeListener() {
            @Override
            public void onPlayerStateChanged(int playerState) {
            }

            @Override
            public void onPlayStateChanged(int playState) {
                controller.onPlayStateChanged(playState);
            }
        });
    }
}
