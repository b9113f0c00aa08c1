/*
 * Implements the framework's application lifecycle callbacks, with every hook (base-context
 * attach, create, terminate) left empty, so none of them has any effect.
 */
package com.calvevan.reading.test.app

import android.app.Application
import android.content.Context

import com.jess.arms.base.delegate.AppLifecycles

/**
 * 实现此类可以监听到框架初始化状态的回调
 */
class AppLifecyclesImpl : AppLifecycles {
    override fun attachBaseContext(base: Context) {
    }

    override fun onCreate(application: Application) {
    }

    override fun onTerminate(application: Application) {

    }
}
