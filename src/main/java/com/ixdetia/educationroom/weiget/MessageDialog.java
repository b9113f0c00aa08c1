/*
 * Builds a rounded white dialog entirely in code: a vertical column holding the hint, the message
 * and a row of two equal-width buttons, with each text set from a string resource through the
 * setters. Button taps go only to the listener set by setMessageDialogListener, so closing the
 * dialog is up to that listener. Width and height are kept in fields and pushed to the window in
 * onStart, because the window size is applied when the dialog is shown.
 */
package com.ixdetia.educationroom.weiget;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Two-button message dialog: a hint line, the message, and a left and a right button. The left
 * button reports onCancelClick and the right one onCommitClick, whatever their texts say; neither
 * closes the dialog by itself.
 */
public class MessageDialog extends Dialog {

    /**
     * Both callbacks receive the dialog itself, so one listener can serve several dialogs and
     * dismiss the one that was tapped.
     */
    public interface MessageDialogListener {
        void onCancelClick(MessageDialog messageDialog);

        void onCommitClick(MessageDialog messageDialog);
    }

    private final TextView mTvHint;
    private final TextView mTvContent;
    private final TextView mBtLeft;
    private final TextView mBtRight;
    /**
     * Stays WRAP_CONTENT until setWidth is called; a pixel value or a LayoutParams constant such
     * as MATCH_PARENT is passed to the window unchanged.
     */
    private int mWidth = ViewGroup.LayoutParams.WRAP_CONTENT;
    private int mHeight = ViewGroup.LayoutParams.WRAP_CONTENT;
    private MessageDialogListener mListener;

    public MessageDialog(Context context) {
        super(context);
        // Must come before setContentView below, because Android refuses window features once
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        int pad = dp(16);

        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        GradientDrawable background = new GradientDrawable();
        background.setColor(Color.WHITE);
        background.setCornerRadius(dp(8));
        root.setBackground(background);

        mTvHint = text(context, 18, Color.parseColor("#333333"));
        mTvHint.setPadding(pad, pad, pad, 0);
        root.addView(mTvHint, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mTvContent = text(context, 15, Color.parseColor("#666666"));
        mTvContent.setPadding(pad, pad, pad, pad);
        // Height 0 with weight 1 gives the message whatever height is left between the hint and
        // the buttons when the window has a fixed height.
        root.addView(mTvContent, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0, 1));

        LinearLayout buttons = new LinearLayout(context);
        mBtLeft = text(context, 16, Color.parseColor("#666666"));
        mBtRight = text(context, 16, Color.parseColor("#1093ED"));
        for (TextView button : new TextView[]{mBtLeft, mBtRight}) {
            button.setPadding(0, pad, 0, pad);
            // Width 0 and weight 1 split the row evenly, so each button takes half the width
            // whatever its text is.
            buttons.addView(button, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        }
        root.addView(buttons, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        mBtLeft.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCancelClick(this);
            }
        });
        mBtRight.setOnClickListener(v -> {
            if (mListener != null) {
                mListener.onCommitClick(this);
            }
        });
        setContentView(root);
        // The transparent window background lets the rounded corners of root show instead of the
        // default dialog frame.
        if (getWindow() != null) {
            getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
    }

    @Override
    protected void onStart() {
        // Runs on every show, so a size set after the dialog is already showing takes effect the
        // next time it is shown.
        super.onStart();
        if (getWindow() != null) {
            getWindow().setLayout(mWidth, mHeight);
        }
    }

    /** Window width in pixels, applied when the dialog shows. */
    public void setWidth(int width) {
        mWidth = width;
    }

    /** Window height in pixels, applied when the dialog shows. */
    public void setHeight(int height) {
        mHeight = height;
    }

    public void setHint(int resId) {
        mTvHint.setText(resId);
    }

    public void setContent(int resId) {
        mTvContent.setText(resId);
    }

    public void setLeftButton(int resId) {
        mBtLeft.setText(resId);
    }

    public void setRightButton(int resId) {
        mBtRight.setText(resId);
    }

    public void setMessageDialogListener(MessageDialogListener listener) {
        mListener = listener;
    }

    private static TextView text(Context context, int sp, int color) {
        TextView tv = new TextView(context);
        tv.setGravity(Gravity.CENTER);
        tv.setTextSize(TypedValue.COMPLEX_UNIT_SP, sp);
        tv.setTextColor(color);
        return tv;
    }

    private int dp(int dp) {
        // Rounds dp times density; at density 3, dp(16) gives 48 pixels and dp(8) gives 24.
        return Math.round(dp * getContext().getResources().getDisplayMetrics().density);
    }
}
