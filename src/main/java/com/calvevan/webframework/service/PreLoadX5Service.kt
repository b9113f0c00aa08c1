/*
 * Pre-initialises the web core when the service is started and stops this start once the core
 * reports its view side ready. Only the preInit callback ends the service, and START_NOT_STICKY
 * keeps the system from restarting it after the process is killed.
 */
package com.calvevan.webframework.service

import android.app.Service
import android.content.Intent
import android.os.IBinder

import com.tencent.smtt.sdk.QbSdk
import com.calvevan.webframework.agentweb.LogUtils

/**
 * 预加载网页内核：在打开第一个网页前把 X5 内核（没有时是系统 WebView）初始化好，完成后自己停止。
 * 只用本地已有的内核，不下载。
 */
class PreLoadX5Service : Service() {

    override fun onBind(intent: Intent?): IBinder? = null

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        QbSdk.preInit(applicationContext, object : QbSdk.PreInitCallback {
            override fun onCoreInitFinished() {
            }

            override fun onViewInitFinished(isX5Core: Boolean) {
                LogUtils.i(TAG, "web core ready, x5 = $isX5Core")
                // stopSelf(startId) stops the service only if no later start has arrived, so an
                // overlapping start keeps it running until that start's own callback.
                stopSelf(startId)
            }
        })
        return START_NOT_STICKY
    }

    companion object {
        private const val TAG = "PreLoadX5Service"
    }
}
