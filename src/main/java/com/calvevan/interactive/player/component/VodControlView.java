/*
 * Shows playback progress as a bar between a current-time label and a total-time label, and
 * reports each update to an optional VideoListener. AcademyVideoController calls setProgress about
 * once a second while playing. The two time getters read back whatever text was last set.
 */
package com.calvevan.interactive.player.component;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.calvevan.interactive.callback.VideoListener;

import java.util.Locale;

/**
 * 播放器控制组件：点播的底部栏，当前时间、进度条、总时长；进度同时交给 VideoListener
 */
public class VodControlView extends LinearLayout {

    private final TextView currTimeView;
    private final SeekBar seekBar;
    private final TextView totalTimeView;
    private VideoListener videoListener;

    public VodControlView(Context context) {
        super(context);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(Color.parseColor("#80000000"));
        currTimeView = timeView(context);
        addView(currTimeView);
        seekBar = new SeekBar(context);
        addView(seekBar, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        totalTimeView = timeView(context);
        addView(totalTimeView);
        // Starts at 00:00 on both labels; no listener is set yet, so nothing is reported here.
        setProgress(0, 0);
    }

    private static TextView timeView(Context context) {
        TextView view = new TextView(context);
        view.setTextColor(Color.WHITE);
        view.setPadding(24, 12, 24, 12);
        return view;
    }

    public void setVideoListener(VideoListener videoListener) {
        this.videoListener = videoListener;
    }

    /**
     * 不允许拖动进度时，进度条只显示
     */
    public void setCanChangePosition(boolean canChangePosition) {
        seekBar.setEnabled(canChangePosition);
    }

    /**
     * 播放进度（毫秒）
     */
    public void setProgress(long duration, long position) {
        // The bar's range is the duration in milliseconds, so position and max share one unit.
        seekBar.setMax((int) duration);
        seekBar.setProgress((int) position);
        currTimeView.setText(stringForTime(position));
        totalTimeView.setText(stringForTime(duration));
        // The listener receives position first and then duration, the reverse of this method's
        // parameter order.
        if (videoListener != null) {
            videoListener.progress(position, duration);
        }
    }

    public String currTime() {
        return currTimeView.getText().toString();
    }

    public String totalTime() {
        return totalTimeView.getText().toString();
    }

    private static String stringForTime(long millis) {
        // Whole seconds, truncated: 125999 ms gives 125 s, shown as 02:05. Minutes are not wrapped
        // into hours, so 3725000 ms shows as 62:05.
        long seconds = millis / 1000;
        return String.format(Locale.getDefault(), "%02d:%02d", seconds / 60, seconds % 60);
    }
}
