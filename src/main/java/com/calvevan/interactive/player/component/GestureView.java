/*
 * A centered white TextView that starts with empty text; nothing here handles touches, it only
 * sets the text style.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.TextView;

/**
 * 播放器控制组件：手势区域
 */
public class GestureView extends TextView {

    public GestureView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setText("");
    }
}
