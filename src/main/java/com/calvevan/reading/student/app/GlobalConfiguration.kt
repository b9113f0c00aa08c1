/*
 * Supplies this app's framework configuration module, leaving global options and the activity and
 * fragment lifecycle hooks empty. Its only contribution is registering one AppLifecyclesImpl
 * instance into the application lifecycle list.
 */
package com.calvevan.reading.student.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration : ConfigModule {
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {

    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {

    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {

    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Appends to the passed list and keeps its existing entries; since AppLifecyclesImpl's
        // callbacks are empty, this adds no behaviour.
        lifecycles.add(AppLifecyclesImpl())
    }

}
