/*
 * A centered white TextView with the loading text; AcademyVideoController shows it only while idle
 * or preparing and skips it when a tap toggles components.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 播放器控制组件：提示“加载中...”
 */
public class VideoPrepareView extends TextView {

    public VideoPrepareView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("加载中...");
    }
}
