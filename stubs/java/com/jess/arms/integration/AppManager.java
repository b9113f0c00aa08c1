// Stands in for MVPArms: the app-wide activity stack (kept by BaseApplication's lifecycle callbacks),
// the foreground activity, and helpers to finish activities by class.
package com.jess.arms.integration;

import android.app.Activity;
import android.app.Application;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class AppManager {
    private static final AppManager INSTANCE = new AppManager();

    private final List<Activity> activities = new LinkedList<>();
    private Application application;
    private Activity currentActivity;

    private AppManager() {
    }

    public static AppManager getAppManager() {
        return INSTANCE;
    }

    public void init(Application application) {
        this.application = application;
    }

    public Application getApplication() {
        return application;
    }

    /** The activity last resumed and not yet stopped, or null. */
    public Activity getCurrentActivity() {
        return currentActivity;
    }

    public void setCurrentActivity(Activity activity) {
        currentActivity = activity;
    }

    /** The most recently created activity still on the stack, or null. */
    public Activity getTopActivity() {
        synchronized (AppManager.class) {
            return activities.isEmpty() ? null : activities.get(activities.size() - 1);
        }
    }

    /** The live stack, oldest first; lock on AppManager.class while changing it. */
    public List<Activity> getActivityList() {
        return activities;
    }

    public void addActivity(Activity activity) {
        synchronized (AppManager.class) {
            if (!activities.contains(activity)) {
                activities.add(activity);
            }
        }
    }

    public void removeActivity(Activity activity) {
        synchronized (AppManager.class) {
            activities.remove(activity);
        }
        if (currentActivity == activity) {
            currentActivity = null;
        }
    }

    /** Finishes every activity whose class is exactly activityClass. */
    public void killActivity(Class<?> activityClass) {
        List<Activity> doomed = new ArrayList<>();
        synchronized (AppManager.class) {
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity a = it.next();
                if (a.getClass().equals(activityClass)) {
                    it.remove();
                    doomed.add(a);
                }
            }
        }
        finish(doomed);
    }

    public void killAll() {
        List<Activity> doomed;
        synchronized (AppManager.class) {
            doomed = new ArrayList<>(activities);
            activities.clear();
        }
        finish(doomed);
    }

    /** Finishes every activity except those of the given classes. */
    public void killAll(Class<?>... excludeActivityClasses) {
        List<Class<?>> keep = Arrays.asList(excludeActivityClasses);
        List<Activity> doomed = new ArrayList<>();
        synchronized (AppManager.class) {
            for (Iterator<Activity> it = activities.iterator(); it.hasNext(); ) {
                Activity a = it.next();
                if (!keep.contains(a.getClass())) {
                    it.remove();
                    doomed.add(a);
                }
            }
        }
        finish(doomed);
    }

    private void finish(List<Activity> doomed) {
        for (Activity a : doomed) {
            if (currentActivity == a) {
                currentActivity = null;
            }
            a.finish();
        }
    }
}
