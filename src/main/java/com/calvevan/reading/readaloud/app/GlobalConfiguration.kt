/*
 * Configuration module for the lifecycle framework whose only effect is to contribute
 * AppLifecyclesImpl. The framework collects it through injectAppLifecycle, then forwards
 * application lifecycle events to it, which is how speech and recorder setup reach onCreate. The
 * other hooks leave the global options and the activity and fragment lifecycle lists unchanged.
 */
package com.calvevan.reading.readaloud.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration: ConfigModule {

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {}

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {}

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {}

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // A new instance is added on each call, so calling this twice would run the startup
        // initialisation twice.
        lifecycles.add(AppLifecyclesImpl())
    }

}
