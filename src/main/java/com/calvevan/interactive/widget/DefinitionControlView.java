/*
 * Builds one text button per map entry, with the key as the label and the value as the URL, in the
 * map's insertion order. It tracks the highlighted button by its index. Clicking another button
 * moves the highlight and hands that button's URL to the listener. toggleFullScreen finds the
 * enclosing VideoView by walking up the view tree.
 */
package com.calvevan.interactive.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.ViewParent;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dueeeke.videoplayer.player.VideoView;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * 清晰度切换：每个清晰度一个按钮，选中的高亮，点击把它的地址交给 OnRateSwitchListener；
 * 也负责切换所在播放器的全屏
 */
public class DefinitionControlView extends LinearLayout {

    public interface OnRateSwitchListener {
        void onRateChange(String url);
    }

    private OnRateSwitchListener onRateSwitchListener;
    /**
     * Index of the highlighted child; setData resets it to 0, so the first entry is selected after
     * each load.
     */
    private int selected;

    public DefinitionControlView(Context context) {
        super(context);
        setOrientation(HORIZONTAL);
        setBackgroundColor(Color.parseColor("#80000000"));
    }

    public void setData(LinkedHashMap<String, String> videoList) {
        removeAllViews();
        selected = 0;
        int index = 0;
        for (Map.Entry<String, String> entry : videoList.entrySet()) {
            // Each button captures its own index and URL when it is built.
            final int position = index++;
            final String url = entry.getValue();
            TextView item = new TextView(getContext());
            item.setText(entry.getKey());
            item.setPadding(24, 12, 24, 12);
            item.setOnClickListener(v -> {
                // Clicking the button that is already selected does nothing, so the listener fires
                // only on a real change.
                if (position == selected) {
                    return;
                }
                selected = position;
                highlight();
                if (onRateSwitchListener != null) {
                    onRateSwitchListener.onRateChange(url);
                }
            });
            addView(item);
        }
        // With an empty map no buttons exist, and this colors nothing.
        highlight();
    }

    private void highlight() {
        for (int i = 0; i < getChildCount(); i++) {
            ((TextView) getChildAt(i)).setTextColor(i == selected ? Color.parseColor("#FFA42DD4") : Color.WHITE);
        }
    }

    public void setOnRateSwitchListener(OnRateSwitchListener listener) {
        this.onRateSwitchListener = listener;
    }

    /**
     * 所在播放器进入或退出全屏
     */
    public void toggleFullScreen() {
        ViewParent parent = getParent();
        // If no ancestor is a VideoView, the loop ends at null and the call does nothing.
        while (parent != null && !(parent instanceof VideoView)) {
            parent = parent.getParent();
        }
        if (parent != null) {
            VideoView videoView = (VideoView) parent;
            if (videoView.isFullScreen()) {
                videoView.stopFullScreen();
            } else {
                videoView.startFullScreen();
            }
        }
    }
}
