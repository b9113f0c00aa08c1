/*
 * A centered white TextView that always shows the load-failure text; AcademyVideoController shows
 * it only in the error state and leaves it alone when a tap toggles components.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 播放器控制组件：提示“视频加载失败”
 */
public class ErrorView extends TextView {

    public ErrorView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("视频加载失败");
    }
}
