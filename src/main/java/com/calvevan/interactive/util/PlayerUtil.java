/*
 * Wraps VideoView.setVideoController so every page attaches its AcademyVideoController through one
 * method.
 */
package com.calvevan.interactive.util;

import com.calvevan.interactive.player.controller.AcademyVideoController;
import com.dueeeke.videoplayer.player.VideoView;

/**
 * 播放器的公共设置
 */
public class PlayerUtil {

    private PlayerUtil() {
    }

    /**
     * 把控制层盖到播放器上（重复调用时换掉旧的控制层），控制层跟着播放状态
     */
    public static void initPlayer(VideoView videoView, AcademyVideoController controller) {
        videoView.setVideoController(controller);
    }
}
