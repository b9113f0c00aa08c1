package com.calvevan.reading.curriculum.floatwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.PixelFormat;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.view.Gravity;
import android.view.WindowManager;

import com.lzx.starrysky.manager.MusicManager;

/**
 * The one floating playback bar (AVCallFloatView) of the course player: shown over every screen
 * once the player is left, removed when the player opens again or the user closes it.
 */
public class FloatWindowManager {
    private static final FloatWindowManager INSTANCE = new FloatWindowManager();

    private AVCallFloatView floatView;
    private WindowManager windowManager;

    public static FloatWindowManager getInstance() {
        return INSTANCE;
    }

    /**
     * Shows the bar when the app may draw over other apps; otherwise sends the user to the
     * setting that allows it.
     */
    public void applyOrShowFloatWindow(Context context) {
        if (Build.VERSION.SDK_INT >= 23 && !Settings.canDrawOverlays(context)) {
            Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + context.getPackageName()));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
            return;
        }
        dismissWindow();
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.type = Build.VERSION.SDK_INT >= 26 ? WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY : WindowManager.LayoutParams.TYPE_PHONE;
        params.format = PixelFormat.RGBA_8888;
        params.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL;
        params.gravity = Gravity.START | Gravity.TOP;
        params.width = WindowManager.LayoutParams.WRAP_CONTENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.x = 0;
        params.y = context.getResources().getDisplayMetrics().heightPixels * 2 / 3;
        floatView = new AVCallFloatView(context);
        floatView.setParams(params);
        windowManager.addView(floatView, params);
        floatView.setIsShowing(true);
    }

    public void dismissWindow() {
        if (floatView != null) {
            floatView.setIsShowing(false);
            windowManager.removeView(floatView);
            floatView = null;
        }
    }

    /**
     * On logging out: the course stops and its bar goes.
     */
    public void logout() {
        dismissWindow();
        MusicManager.getInstance().stopMusic();
    }
}
