/*
 * Lays out a horizontal bar of three children in this order: the left text button, the title and
 * the back icon. Both buttons share one click listener set through setLeftClickCallback, and
 * setTitle changes the title.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calvevan.interactive.R;

/**
 * 播放器标题栏：左侧按钮、标题、返回键（两者的点击回调由页面设置）
 */
public class VideoTitleView extends LinearLayout {

    public final ImageView backView;
    private final TextView leftView;
    private final TextView titleView;

    public VideoTitleView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#80000000"));
        leftView = new TextView(context);
        leftView.setText("全屏");
        leftView.setTextColor(Color.WHITE);
        leftView.setPadding(24, 12, 24, 12);
        addView(leftView);
        titleView = new TextView(context);
        titleView.setTextColor(Color.WHITE);
        // Zero width with weight 1 makes the title take all the space the two buttons leave, which
        // pushes the back icon to the right edge.
        addView(titleView, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        backView = new ImageView(context);
        backView.setImageResource(R.drawable.ic_webframe_back_white);
        addView(backView);
    }

    public void setTitle(String title) {
        titleView.setText(title);
    }

    public void setLeftClickCallback(OnClickListener listener) {
        leftView.setOnClickListener(listener);
        // A later call replaces the listener on both views; passing null removes it from both.
        backView.setOnClickListener(listener);
    }
}
