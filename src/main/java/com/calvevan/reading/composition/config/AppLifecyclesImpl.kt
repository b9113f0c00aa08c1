/*
 * Hooks into the framework's application lifecycle to install MultiDex and to keep the Application
 * in a static field for code without a Context.
 */
package com.calvevan.reading.composition.config

import android.app.Application
import android.content.Context
import android.support.multidex.MultiDex

import com.jess.arms.base.delegate.AppLifecycles

class AppLifecyclesImpl : AppLifecycles {

    companion object {
        /**
         * Stays null until onCreate runs, so reading it earlier gives null.
         */
        var applications: Application? = null
    }


    public override fun attachBaseContext(base: Context) {
        MultiDex.install(base)  //这里比 onCreate 先执行,常用于 MultiDex 初始化,插件化框架的初始化
    }

    public override fun onCreate(application: Application) {
        applications = application
    }


    public override fun onTerminate(application: Application) {

    }
}
