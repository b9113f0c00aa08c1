/*
 * Framework ConfigModule whose only work is adding AppLifecyclesImpl to the application lifecycle
 * list. That is what makes its MultiDex install and its storing of the Application take effect.
 * Global options, activity callbacks and fragment callbacks are left unchanged.
 */
package com.calvevan.reading.composition.config

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule

class CompositionGlobalConfiguration : ConfigModule {

    /**
     * Adds nothing to the builder.
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {

    }

    override fun injectAppLifecycle(context: Context, lifecycles: MutableList<AppLifecycles>) {
        // A new instance is added on each call, so each call adds another entry to the list.
        lifecycles.add(AppLifecyclesImpl()) //将框架外单独存在的 AppLifecyclesImpl 配置到 ConfigModule 中
    }

    override fun injectActivityLifecycle(context: Context, lifecycles: MutableList<Application.ActivityLifecycleCallbacks>) {

    }

    override fun injectFragmentLifecycle(context: Context, lifecycles: MutableList<FragmentManager.FragmentLifecycleCallbacks>) {

    }


}
