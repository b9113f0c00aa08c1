/*
 * Activity-scoped Dagger component that combines ReadingDetailModule with the app-wide
 * AppComponent and injects the resulting dependencies into ReadingDetailActivity.
 */
package com.calvevan.lib.reading.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.di.module.ReadingDetailModule
import com.calvevan.lib.reading.mvp.activity.ReadingDetailActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(ReadingDetailModule::class))
interface ReadingDetailComponent {

    fun inject(activity: ReadingDetailActivity)
}
