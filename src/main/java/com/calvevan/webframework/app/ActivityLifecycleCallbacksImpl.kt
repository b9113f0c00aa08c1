/*
 * Registers for every activity lifecycle callback, but each one has an empty body. As registered
 * by GlobalConfiguration, it reacts to no activity event. Code put in any method here would run on
 * that event for the app's activities.
 */
package com.calvevan.webframework.app

import android.app.Activity
import android.app.Application
import android.os.Bundle

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks{
    override fun onActivityPaused(activity: Activity) {
    }

    override fun onActivityResumed(activity: Activity) {
    }

    override fun onActivityStarted(activity: Activity) {
    }

    override fun onActivityDestroyed(activity: Activity) {
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
    }

    override fun onActivityStopped(activity: Activity) {
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
    }
}
