package com.ixdetia.educationroom.room.live2;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.example.ccpaintview.view.CcPaintView;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.viewtool.RightWhiteToolAdapter;
import com.ixdetia.educationroom.room.viewtool.WebViewToolBean;
import com.ixdetia.educationroom.util.Tools;

import java.util.ArrayList;
import java.util.List;

/**
 * Right-hand whiteboard panel of a student who got whiteboard access: the tools (RightWhiteToolAdapter)
 * for drawing over the courseware page. The pen draws with the pressure pen on the drawing
 * surface that lies over the page (CcPaintView), the eraser rubs the drawing out; the page is told
 * the chosen tool through its JavaScript function setWhiteboardTool(name), "none" when drawing
 * ends.
 */
public class RightWhiteboardLayout extends LinearLayout implements RightWhiteToolAdapter.ToolItemOnClickListener {
    private final FrameLayout mRightFrameLayout;
    private final WebView mWebView;
    private final List<WebViewToolBean> mTools = new ArrayList<>();
    private final RightWhiteToolAdapter mAdapter;

    public RightWhiteboardLayout(Context context, FrameLayout rightFrameLayout, WebView webView) {
        super(context);
        mRightFrameLayout = rightFrameLayout;
        mWebView = webView;
        setOrientation(VERTICAL);
        setBackgroundColor(Color.WHITE);

        TextView close = new TextView(context);
        close.setId(R.id.tv_white_close);
        close.setText(R.string.live_white_close);
        close.setTextColor(0xFF1093ED);
        close.setGravity(Gravity.CENTER);
        int pad = Math.round(10 * getResources().getDisplayMetrics().density);
        close.setPadding(pad, pad, pad, pad);
        close.setOnClickListener(v -> Tools.rightTranslateAnimation(mRightFrameLayout, false));
        addView(close);

        mTools.add(new WebViewToolBean("pen", context.getString(R.string.live_white_pen),
                R.drawable.ico_white_pen_normal, R.drawable.ico_white_pen_hover));
        mTools.add(new WebViewToolBean("eraser", context.getString(R.string.live_white_eraser),
                R.drawable.ico_white_eraser_normal, R.drawable.ico_white_eraser_hover));
        RecyclerView list = new RecyclerView(context);
        list.setId(R.id.rv_white_tool);
        list.setLayoutManager(new LinearLayoutManager(context));
        mAdapter = new RightWhiteToolAdapter(context, mTools);
        mAdapter.setItemOnClickListener(this);
        list.setAdapter(mAdapter);
        addView(list, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    /**
     * Back to no tool: nothing selected, the drawing surface lets touches through, the page out of
     * drawing mode.
     */
    public void defaultWite() {
        select(null);
        CcPaintView paintView = paintView();
        if (paintView != null) {
            paintView.setDrawing(false);
        }
        tellPage("none");
    }

    @Override
    public void toolItemListener(WebViewToolBean tool) {
        select(tool);
        CcPaintView paintView = paintView();
        if (paintView != null) {
            if ("pen".equals(tool.getTool())) {
                paintView.setDrawing(true);
            } else {
                // The eraser leaves the pen off, so a finger no longer draws once the drawing is rubbed out
                paintView.setDrawing(false);
                paintView.clear();
            }
        }
        tellPage(tool.getTool());
    }

    private void select(WebViewToolBean chosen) {
        for (WebViewToolBean tool : mTools) {
            tool.setSelected(tool == chosen);
        }
        mAdapter.update(mTools);
    }

    private void tellPage(String tool) {
        if (mWebView != null) {
            mWebView.evaluateJavascript("javascript:setWhiteboardTool('" + tool + "')", null);
        }
    }

    /** The drawing surface that lies over the courseware page, beside it in its parent. */
    private CcPaintView paintView() {
        if (mWebView == null || !(mWebView.getParent() instanceof ViewGroup)) {
            return null;
        }
        ViewGroup parent = (ViewGroup) mWebView.getParent();
        for (int i = 0; i < parent.getChildCount(); i++) {
            View child = parent.getChildAt(i);
            if (child instanceof CcPaintView) {
                return (CcPaintView) child;
            }
        }
        return null;
    }
}
