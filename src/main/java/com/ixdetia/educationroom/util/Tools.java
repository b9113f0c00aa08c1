package com.ixdetia.educationroom.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;

/**
 * Small helpers of the room screens: the network check and the slide of the right-hand panel.
 */
public class Tools {

    private static final long PANEL_SLIDE_MS = 300;

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        if (cm == null) {
            return false;
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    /**
     * Slides the panel's first child in from the right edge (show) or out to it (hide). A hidden
     * child ends GONE, which is how callers tell an open panel from a closed one.
     */
    public static void rightTranslateAnimation(FrameLayout panel, boolean show) {
        final View child = panel.getChildAt(0);
        if (child == null) {
            return;
        }
        child.clearAnimation();
        // Distances relative to the child's own width, which is known once the slide starts even
        // for a child added just now.
        float from = show ? 1f : 0f;
        float to = show ? 0f : 1f;
        TranslateAnimation animation = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, from, Animation.RELATIVE_TO_SELF, to,
                Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f);
        animation.setDuration(PANEL_SLIDE_MS);
        if (show) {
            child.setVisibility(View.VISIBLE);
        } else {
            animation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation a) {
                }

                @Override
                public void onAnimationEnd(Animation a) {
                    child.setVisibility(View.GONE);
                }

                @Override
                public void onAnimationRepeat(Animation a) {
                }
            });
        }
        child.startAnimation(animation);
    }
}
