/*
 * Adds nothing to VideoPrepareView, but as a subclass it passes AcademyVideoController's
 * instanceof checks and so follows play state.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;

/**
 * 播放器控制组件：视频准备好之前提示“加载中...”
 */
public class PrepareView extends VideoPrepareView {

    public PrepareView(Context context) {
        super(context);
    }
}
