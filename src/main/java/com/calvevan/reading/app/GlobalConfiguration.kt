/*
 * Plugs the app into the framework's configuration. It adds one instance each of the app, activity
 * and fragment lifecycle implementations to the lists the framework passes in. It also sets the
 * network base URL and an interceptor on the shared global config builder.
 */
package com.calvevan.reading.app

import android.app.Application
import android.content.Context
import android.support.v4.app.FragmentManager

import com.jess.arms.base.delegate.AppLifecycles
import com.jess.arms.di.module.GlobalConfigModule
import com.jess.arms.integration.ConfigModule
import com.project.common.api.Api
import com.project.common.utils.SpUtil

/**
 * 向框架注入应用、Activity 与 Fragment 的生命周期回调
 */
class GlobalConfiguration : ConfigModule {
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
     * Every request goes to the app's domain and carries the login token.
     */
    override fun applyOptions(context: Context, builder: GlobalConfigModule.Builder) {
        // The token is read from SpUtil on every request, so a new token applies from the next
        // call. OkHttp's header() replaces any "token" header already set on the request.
        builder.baseurl(Api.APP_DOMAIN).addInterceptor { chain ->
            chain.proceed(chain.request().newBuilder().header("token", SpUtil.getToken()).build())
        }
    }
}
