/*
 * Activity-scoped Dagger component that combines AboutUsModule with the app-wide AppComponent and
 * fills AboutUsActivity's injected fields through inject.
 */
package com.calvevan.lib.reading.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.di.module.AboutUsModule
import com.calvevan.lib.reading.mvp.activity.AboutUsActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(AboutUsModule::class))
interface AboutUsComponent {

    fun inject(activity: AboutUsActivity)
}
