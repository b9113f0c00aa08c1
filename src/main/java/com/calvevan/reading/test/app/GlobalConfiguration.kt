/*
 * Supplies the framework's global configuration by adding one AppLifecyclesImpl to the application
 * lifecycle list, while leaving options, activity callbacks and fragment callbacks untouched.
 */
package com.calvevan.reading.test.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * 框架全局配置，注册应用生命周期回调
 */
class GlobalConfiguration : ConfigModule{
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // Each call appends a new instance, so calling it twice on the same list registers two.
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
    }

}
