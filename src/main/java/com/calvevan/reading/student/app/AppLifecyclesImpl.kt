/*
 * Implements the framework's application lifecycle hooks with empty bodies, so attach, create and
 * terminate do nothing.
 */
package com.calvevan.reading.student.app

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
