/*
 * Hooks this module into the framework's configuration. It adds one ActivityLifecycleCallbacksImpl
 * and one AppLifecyclesImpl to the lists the framework passes in. applyOptions and fragment
 * injection are empty, so the global config builder and fragment callbacks are left as they were.
 */
package com.calvevan.webframework.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class GlobalConfiguration : ConfigModule {

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {
        lifecycles.add(ActivityLifecycleCallbacksImpl())
    }

    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // 调用 AppLifecyclesImpl 类中的方法
        lifecycles.add(AppLifecyclesImpl())
    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {
    }

}
