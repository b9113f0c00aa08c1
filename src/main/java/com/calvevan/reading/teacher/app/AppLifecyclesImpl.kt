/*
 * Registers no behavior: all three AppLifecycles hooks have empty bodies, so adding it to the
 * lifecycle list changes nothing.
 */
package com.calvevan.reading.teacher.app

import android.app.Application
import android.content.Context

import com.jess.arms.base.delegate.AppLifecycles

class AppLifecyclesImpl : AppLifecycles {

    override fun attachBaseContext(base: Context) {

    }

    override fun onCreate(application: Application) {

    }

    override fun onTerminate(application: Application) {

    }
}
