/*
 * Activity-scoped Dagger component that depends on AppComponent and uses OpenLiveLoadingModule to
 * fill the injected fields of OpenLiveLoadingActivity.
 */
package com.calvevan.lib.live.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.live.di.module.OpenLiveLoadingModule
import com.calvevan.lib.live.mvp.activity.OpenLiveLoadingActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(OpenLiveLoadingModule::class))
interface OpenLiveLoadingComponent {
    fun inject(activity: OpenLiveLoadingActivity)
}
