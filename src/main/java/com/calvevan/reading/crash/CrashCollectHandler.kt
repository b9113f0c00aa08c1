/*
 * Installs a process-wide uncaught-exception handler that logs any non-null throwable, closes
 * every activity AppManager tracks and kills the process. Nothing takes effect until init is
 * called with an Application; a null throwable goes to the previously installed default handler.
 */
package com.calvevan.reading.crash

import android.app.Application
import android.content.Context
import com.jess.arms.integration.AppManager
import com.calvevan.webframework.agentweb.LogUtils
import kotlin.system.exitProcess

class CrashCollectHandler : Thread.UncaughtExceptionHandler {

    private var context: Context? = null
    /**
     * Captured when the instance is built, before init installs this object, so it holds the
     * earlier default handler.
     */
    private val defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()

    fun init(application: Application) {
        context = application.applicationContext
        Thread.setDefaultUncaughtExceptionHandler(this)
    }


    override fun uncaughtException(t: Thread?, e: Throwable?) {
        if (handleException(e)) {
        } else {
            defaultExceptionHandler.uncaughtException(t, e)
        }
    }

    private fun handleException(e: Throwable?): Boolean {
        if (e == null) {
            return false
        }
        LogUtils.e(TAG, "很抱歉程序出现异常, 即将退出! ")
        LogUtils.e(TAG, e.message)

        // 关闭所有页面并结束进程
        AppManager.getAppManager().killAll()
        android.os.Process.killProcess(android.os.Process.myPid())
        exitProcess(0)
    }

    companion object {

        private const val TAG = "CrashCollectHandler"
        val instances by lazy(LazyThreadSafetyMode.SYNCHRONIZED) {
            CrashCollectHandler()
        }
    }
}
