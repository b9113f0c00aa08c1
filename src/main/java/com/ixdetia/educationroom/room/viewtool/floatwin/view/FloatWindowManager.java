/*
 * Keeps at most one FloatView, added directly to the WindowManager obtained from the application
 * context rather than from the activity. showFloatWindow sizes and places the window from the
 * display metrics. FloatView builds its background, logo, state line and close button in code, and
 * handles dragging and taps itself through a GestureDetector. The room drives the state line
 * through the IFloatView methods; each one changes flags and calls refresh, which rebuilds the
 * text. dismissFloatWindow removes the view and clears the reference, so isFloatWindowShowing and
 * getFloatView then report no window.
 */
package com.ixdetia.educationroom.room.viewtool.floatwin.view;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.PixelFormat;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.room.viewtool.floatwin.permission.FloatWinPermissionCompat;
import com.ixdetia.educationroom.util.LogAarUtil;

/**
 * Shows one floating window over other apps while the room is in the background, and removes it.
 * The window carries no video (the room leaves its channel when hidden): it shows the app's logo
 * and a line saying who is on camera or that the class is over. It can be dragged; taps go to
 * its FloatViewListener.
 */
public class FloatWindowManager {

    private static final String TAG_LOG = "FloatWindowManager";

    /**
     * Fetched anew on each show and reused by dismiss.
     */
    private WindowManager mWindowManager;
    /**
     * Non-null only after addView succeeded; isFloatWindowShowing tests exactly this.
     */
    private FloatView mFloatView;

    public boolean isFloatWindowShowing() {
        return mFloatView != null;
    }

    /** The window's view while it shows, otherwise null. */
    public IFloatView getFloatView() {
        return mFloatView;
    }

    /**
     * Shows the window in the top right corner, replacing one already showing. Without the
     * overlay permission nothing is shown.
     *
     * @param sizePercent the window's width as a percentage of the display's longer side; the
     *                    height is three quarters of the width
     */
    public void showFloatWindow(Activity activity, int sizePercent) {
        // Dismissing first means two windows never stack.
        dismissFloatWindow();
        Context app = activity.getApplicationContext();
        if (!FloatWinPermissionCompat.getInstance().check(app)) {
            LogAarUtil.i(TAG_LOG, "showFloatWindow : no overlay permission");
            return;
        }
        mWindowManager = (WindowManager) app.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics dm = new DisplayMetrics();
        mWindowManager.getDefaultDisplay().getMetrics(dm);
        // Example: a 1080x2340 display with sizePercent 25 gives a width of 2340*25/100 = 585 and
        // a height of 585*3/4 = 438 after integer division.
        int width = Math.max(dm.widthPixels, dm.heightPixels) * sizePercent / 100;
        // 12 dp; at density 3 that is 36 px.
        int margin = Math.round(12 * dm.density);

        WindowManager.LayoutParams params = new WindowManager.LayoutParams(width, width * 3 / 4,
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.O
                        ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY
                        : WindowManager.LayoutParams.TYPE_PHONE,
                WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE,
                PixelFormat.TRANSLUCENT);
        // TOP|START makes x and y offsets from the top-left corner, which the drag arithmetic
        // relies on.
        params.gravity = Gravity.TOP | Gravity.START;
        // Continuing the example in portrait: x = 1080-585-36 = 459 and y = 144.
        params.x = dm.widthPixels - width - margin;
        params.y = margin * 4;

        FloatView view = new FloatView(app, mWindowManager, params);
        try {
            // If addView throws, for instance because the permission has just been revoked,
            // mFloatView stays null and nothing counts as showing.
            mWindowManager.addView(view, params);
            mFloatView = view;
        } catch (RuntimeException e) {
            LogAarUtil.e(TAG_LOG, "showFloatWindow : " + e);
        }
    }

    public void dismissFloatWindow() {
        if (mFloatView != null) {
            try {
                // The reference is cleared even when removal fails, so the state always reads as
                // hidden afterwards.
                mWindowManager.removeViewImmediate(mFloatView);
            } catch (RuntimeException e) {
                LogAarUtil.e(TAG_LOG, "dismissFloatWindow : " + e);
            }
            mFloatView = null;
        }
    }

    @SuppressLint("ViewConstructor")
    private static class FloatView extends FrameLayout implements IFloatView {
        private final WindowManager mWm;
        private final WindowManager.LayoutParams mParams;
        private final TextView mTvState;
        private final GestureDetector mGestures;
        private FloatViewListener mListener;
        /**
         * State flags that refresh turns into the text line.
         */
        private boolean mTeacher;
        private boolean mLocal;
        private boolean mCascade;
        private boolean mClassOver;
        /**
         * The window's position at touch-down, used as the base for dragging.
         */
        private int mDownX;
        private int mDownY;

        FloatView(Context context, WindowManager wm, WindowManager.LayoutParams params) {
            super(context);
            mWm = wm;
            mParams = params;
            setId(R.id.float_window_view);
            // Clickable so accessibility clicks reach performClick.
            setClickable(true);
            GradientDrawable background = new GradientDrawable();
            // A mostly opaque dark gray; PixelFormat.TRANSLUCENT lets its alpha and the rounded
            // corners show.
            background.setColor(Color.parseColor("#CC222222"));
            background.setCornerRadius(8 * getResources().getDisplayMetrics().density);
            setBackground(background);

            LinearLayout content = new LinearLayout(context);
            content.setOrientation(LinearLayout.VERTICAL);
            content.setGravity(Gravity.CENTER);
            ImageView logo = new ImageView(context);
            logo.setImageDrawable(context.getApplicationInfo().loadIcon(context.getPackageManager()));
            // A square logo half the window height, which is 219 px for a window 438 px high.
            int logoSize = params.height / 2;
            content.addView(logo, new LinearLayout.LayoutParams(logoSize, logoSize));
            mTvState = new TextView(context);
            mTvState.setId(R.id.float_window_state);
            mTvState.setTextColor(Color.WHITE);
            mTvState.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11);
            mTvState.setGravity(Gravity.CENTER);
            content.addView(mTvState);
            addView(content, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

            TextView close = new TextView(context);
            close.setId(R.id.float_window_close);
            close.setText("×");
            close.setTextColor(Color.WHITE);
            close.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
            int pad = Math.round(6 * getResources().getDisplayMetrics().density);
            close.setPadding(pad, 0, pad, 0);
            // The close button handles its own touches, so tapping or dragging on it neither moves
            // the window nor fires onClick.
            close.setOnClickListener(v -> {
                if (mListener != null) {
                    mListener.onClose();
                }
            });
            addView(close, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));

            mGestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onDown(MotionEvent e) {
                    // Returning true keeps the rest of the gesture coming to this detector; the
                    // window position is recorded for onScroll.
                    mDownX = mParams.x;
                    mDownY = mParams.y;
                    return true;
                }

                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    // A single tap is confirmed only once the double-tap timeout has passed, so a
                    // double tap does not also fire onClick.
                    return performClick();
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    if (mListener != null) {
                        mListener.onDoubleClick();
                    }
                    return true;
                }

                @Override
                public boolean onScroll(MotionEvent down, MotionEvent move, float dx, float dy) {
                    // Uses raw screen coordinates measured from the down event, because moving the
                    // window shifts view-relative coordinates; example: down rawX 500, now 560,
                    // mDownX 459 gives x = 519.
                    mParams.x = mDownX + Math.round(move.getRawX() - down.getRawX());
                    mParams.y = mDownY + Math.round(move.getRawY() - down.getRawY());
                    // updateViewLayout throws for a view that is not attached, for example after
                    // dismissal in the middle of a drag.
                    if (isAttachedToWindow()) {
                        mWm.updateViewLayout(FloatView.this, mParams);
                    }
                    return true;
                }
            });
            // The first refresh leaves the empty state line hidden.
            refresh();
        }

        @SuppressLint("ClickableViewAccessibility")
        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Touches on the frame go only to the detector, which does the click, double-click and
            // drag handling.
            return mGestures.onTouchEvent(event);
        }

        /** A tap confirmed as single (or an accessibility click): back to the room. */
        @Override
        public boolean performClick() {
            // The super call sends the accessibility click event and runs any OnClickListener.
            super.performClick();
            if (mListener != null) {
                mListener.onClick();
            }
            return true;
        }

        @Override
        public void showTeacherVideo() {
            mTeacher = true;
            refresh();
        }

        @Override
        public void hiddenTeacherVideo() {
            mTeacher = false;
            refresh();
        }

        @Override
        public void showLocalVideo(boolean bCacade) {
            mLocal = true;
            mCascade = bCacade;
            refresh();
        }

        @Override
        public void hiddenLocalVideo() {
            mLocal = false;
            refresh();
        }

        @Override
        public void gotoRoom() {
            // The class-over flag outranks every other flag in refresh until showLogo clears it.
            mClassOver = true;
            refresh();
        }

        @Override
        public void showLogo() {
            // mCascade is left as it was; it only matters while mLocal is true.
            mTeacher = false;
            mLocal = false;
            mClassOver = false;
            refresh();
        }

        @Override
        public void setFloatViewListener(FloatViewListener listener) {
            mListener = listener;
        }

        private void refresh() {
            StringBuilder state = new StringBuilder();
            if (mClassOver) {
                state.append("已下课，点击回到教室");
            } else {
                // The teacher line appears only when the local user is not on camera, or is shown
                // beside the teacher; with the teacher on, the local user on and cascade false,
                // only the local line shows.
                if (mTeacher && (!mLocal || mCascade)) {
                    state.append("老师授课中");
                }
                if (mLocal) {
                    // A newline is added only when the teacher line is already there.
                    state.append(state.length() > 0 ? "\n" : "").append("我正在连麦");
                }
            }
            mTvState.setText(state);
            // GONE when there is no text, so the logo sits centred on its own.
            mTvState.setVisibility(state.length() > 0 ? View.VISIBLE : View.GONE);
        }
    }
}
