package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand whiteboard panel of a student who got whiteboard access: picks the drawing tool of
 * the courseware page, which the page takes through its JavaScript function
 * setWhiteboardTool(name); "none" leaves drawing.
 */
public class RightWhiteboardLayout extends LinearLayout {
    private static final String[] TOOL_NAMES = {"pen", "eraser"};
    private static final String[] TOOL_LABELS = {"画笔", "橡皮擦"};
    private static final int COLOR_SELECTED = 0xFF1093ED;
    private static final int COLOR_NORMAL = 0xFF666666;

    private final FrameLayout mRightFrameLayout;
    private final WebView mWebView;
    private final List<TextView> mToolViews = new ArrayList<>();

    public RightWhiteboardLayout(Context context, FrameLayout rightFrameLayout, WebView webView) {
        super(context);
        mRightFrameLayout = rightFrameLayout;
        mWebView = webView;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);
        int padding = dp(12);
        setPadding(padding, padding, padding, padding);

        TextView close = newItem("收起");
        close.setOnClickListener(v -> Tools.rightTranslateAnimation(mRightFrameLayout, false));
        addView(close);
        for (int i = 0; i < TOOL_NAMES.length; i++) {
            final String name = TOOL_NAMES[i];
            TextView tool = newItem(TOOL_LABELS[i]);
            tool.setOnClickListener(v -> selectTool(name));
            mToolViews.add(tool);
            addView(tool);
        }
    }

    /**
     * Back to no tool: nothing selected and the page out of drawing mode.
     */
    public void defaultWite() {
        selectTool("none");
    }

    private void selectTool(String name) {
        for (int i = 0; i < mToolViews.size(); i++) {
            mToolViews.get(i).setTextColor(TOOL_NAMES[i].equals(name) ? COLOR_SELECTED : COLOR_NORMAL);
        }
        if (mWebView != null) {
            mWebView.evaluateJavascript("javascript:setWhiteboardTool('" + name + "')", null);
        }
    }

    private TextView newItem(String text) {
        TextView item = new TextView(getContext());
        item.setText(text);
        item.setTextColor(COLOR_NORMAL);
        item.setGravity(Gravity.CENTER);
        item.setPadding(0, dp(10), 0, dp(10));
        return item;
    }

    private int dp(int value) {
        return (int) (value * getResources().getDisplayMetrics().density + 0.5f);
    }
}
