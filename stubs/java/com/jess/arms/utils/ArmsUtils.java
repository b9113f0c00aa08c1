// Stands in for MVPArms: helpers to reach the AppComponent, start activities, show short messages
// and read the screen size.
package com.jess.arms.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.support.design.widget.Snackbar;
import android.view.View;
import android.widget.Toast;

import com.jess.arms.base.App;
import com.jess.arms.di.component.AppComponent;
import com.jess.arms.integration.AppManager;

public final class ArmsUtils {
    private ArmsUtils() {
    }

    public static AppComponent obtainAppComponentFromContext(Context context) {
        Context app = context.getApplicationContext();
        if (!(app instanceof App)) {
            throw new IllegalStateException(app + " does not implement com.jess.arms.base.App");
        }
        AppComponent component = ((App) app).getAppComponent();
        if (component == null) {
            throw new IllegalStateException("AppComponent is built in Application.onCreate; it is not ready yet");
        }
        return component;
    }

    /** Starts from the top activity, or from the Application in a new task when none exists. */
    public static void startActivity(Intent intent) {
        Activity top = AppManager.getAppManager().getTopActivity();
        if (top != null) {
            top.startActivity(intent);
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            AppManager.getAppManager().getApplication().startActivity(intent);
        }
    }

    /** Shows a short Snackbar on the foreground activity (a Toast when there is none). */
    public static void snackbarText(final String text) {
        runOnMain(new Runnable() {
            @Override
            public void run() {
                AppManager manager = AppManager.getAppManager();
                // When no activity is in the foreground, this falls back to the top activity and
                // then to a Toast, where MVPArms only logs a warning and shows nothing.
                Activity activity = manager.getCurrentActivity() != null
                        ? manager.getCurrentActivity() : manager.getTopActivity();
                View content = activity == null ? null : activity.findViewById(android.R.id.content);
                if (content != null) {
                    Snackbar.make(content, String.valueOf(text), Snackbar.LENGTH_SHORT).show();
                } else if (manager.getApplication() != null) {
                    makeText(manager.getApplication(), text);
                }
            }
        });
    }

    public static void makeText(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static int getScreenHeidth(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    private static void runOnMain(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            new Handler(Looper.getMainLooper()).post(task);
        }
    }
}
