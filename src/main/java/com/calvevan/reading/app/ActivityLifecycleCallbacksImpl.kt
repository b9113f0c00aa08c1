/*
 * Applies per-activity window setup through the platform's activity lifecycle callbacks. On
 * creation, portrait orientation is forced unless the activity's theme is translucent or floating,
 * which is found by reflection. On start, the ImmersionBar style is picked by the first matching
 * case, and each start is logged. Umeng page analytics run on resume and pause only while the
 * "protocol" preference is true.
 */
package com.calvevan.reading.app

import android.app.Activity
import android.app.Application
import android.content.pm.ActivityInfo
import android.content.res.TypedArray
import android.os.Bundle
import android.view.View

import com.gyf.immersionbar.ImmersionBar
import com.project.common.utils.SpUtil
import com.project.common.utils.immbersionbar.BindImmersionBar
import com.project.common.utils.immbersionbar.FullScreen
import com.calvevan.reading.R
import com.calvevan.webframework.WebPageActivity
import com.umeng.analytics.MobclickAgent

import timber.log.Timber

class ActivityLifecycleCallbacksImpl : Application.ActivityLifecycleCallbacks {
    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // When the reflective check fails, the helper returns false, so portrait is requested in
        // that case too.
        if (!isTranslucentOrFloating(activity)) {
            activity.requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
        }
    }

    override fun onActivityStarted(activity: Activity) {
        // The annotation is checked first, so an activity carrying both it and FullScreen gets
        // this style.
        if (activity.javaClass.isAnnotationPresent(BindImmersionBar::class.java)) {
            ImmersionBar.with(activity)
                    .keyboardEnable(false)
                    .statusBarDarkFont(true).navigationBarColor(R.color.black)
                    .init()
        } else {
            if (activity.javaClass.isAnnotationPresent(FullScreen::class.java)) {
                ImmersionBar.with(activity)
                        .fullScreen(true)
                        .navigationBarEnable(false).init()
            } else {
                if (activity is WebPageActivity) {
                    val statusBarView = activity.findViewById<View>(R.id.status_bar)
                    // If a WebPageActivity has no status_bar view, no immersion bar is set up for
                    // it at all.
                    statusBarView?.let {
                        ImmersionBar.with(activity)
                                .statusBarView(statusBarView).autoDarkModeEnable(true).statusBarColor(R.color.white).init()
                    }


                } else {
                    ImmersionBar.with(activity).statusBarColor(R.color.white).autoDarkModeEnable(true).fitsSystemWindows(true).init()
                }
            }
        }
        // Writes the activity's simple name twice, in ".kt:1" and ".java:1" form.
        Timber.i("kfrom: (" + activity.javaClass.simpleName + ".kt:1) " + "(" + activity.javaClass.simpleName + ".java:1)")
    }

    override fun onActivityDestroyed(activity: Activity) {}
    override fun onActivityResumed(activity: Activity) {
        // Resume and pause check the same flag, so the calls stay paired unless the flag changes
        // while the activity is resumed.
        if (SpUtil.getBoolean("protocol")) {
            MobclickAgent.onResume(activity)
        }
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityPaused(activity: Activity) {
        if (SpUtil.getBoolean("protocol")) {
            MobclickAgent.onPause(activity)
        }
    }

    override fun onActivityStopped(activity: Activity) {}

    private fun isTranslucentOrFloating(activity: Activity): Boolean {
        var isTranslucentOrFloating = false
        try {
            // Reads the hidden Window styleable array from the internal R class, so this works
            // only where that internal field exists.
            val styleableRes = Class.forName("com.android.internal.R\$styleable").getField("Window").get(null) as IntArray
            val ta = activity.obtainStyledAttributes(styleableRes)
            try {
                // Calls the hidden static ActivityInfo.isTranslucentOrFloating with the activity's
                // styled attributes, which is why null is passed as the receiver.
                val m = ActivityInfo::class.java.getMethod("isTranslucentOrFloating", TypedArray::class.java)
                m.isAccessible = true
                isTranslucentOrFloating = m.invoke(null, ta) as Boolean
                m.isAccessible = false
            } finally {
                // Recycles the TypedArray even when the reflective call throws.
                ta.recycle()
            }
        } catch (e: Exception) {
            // Any reflection failure is printed and swallowed, so the result stays false.
            e.printStackTrace()
        }
        return isTranslucentOrFloating
    }
}
