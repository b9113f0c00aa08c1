/*
 * Runs at application start. It initializes SpUtil and, only if the stored "protocol" flag is
 * true, schedules the X5 preload service. The service needs a current top activity from AppManager
 * to start it, so each attempt waits one second. Attempts repeat until one is found.
 * attachBaseContext and onTerminate do nothing.
 */
package com.calvevan.webframework.app

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Handler

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.integration.AppManager
import com.project.common.utils.SpUtil
import com.calvevan.webframework.service.PreLoadX5Service

class AppLifecyclesImpl : AppLifecycles {

    override fun attachBaseContext(base: Context) {
    }

    /**
     * Created with the instance, so delayed attempts run on the looper of the thread that
     * constructed it.
     */
    private val handler = Handler()

    override fun onCreate(application: Application) {
        // SpUtil must be initialized before the getBoolean read below.
        SpUtil.init(application)

        // 启动x5预加载服务
        if (SpUtil.getBoolean("protocol")) {
            startPreLoadX5Service()
        }
    }

    override fun onTerminate(application: Application) {
    }

    /**
     * 启动x5预加载服务
     */
    private fun startPreLoadX5Service() {
        // A retry reschedules through postDelayed rather than recursing directly, so waiting for
        // an activity never deepens the call stack.
        handler.postDelayed({
            val appManager = AppManager.getAppManager()
            val topActivity = appManager.topActivity
            if (topActivity != null) {
                topActivity.startService(Intent(topActivity, PreLoadX5Service::class.java))
            } else {
                // 尚无前台 Activity 时稍后重试
                startPreLoadX5Service()
            }
        }, 1000)
    }
}
