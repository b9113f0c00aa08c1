package com.calvevan.reading.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

/**
 * 向框架注入应用、Activity 与 Fragment 的生命周期回调
 */
class GlobalConfiguration : ConfigModule {
    /**
     * Each hook adds one new instance to the list the framework passes in.
     */
    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ActivityLifecycleCallbacksImpl())
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
        lifecycles.add(FragmentLifecycleCallbacksImpl())
    }

    /**
     * No options are set, so the builder keeps its defaults.
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }
}
