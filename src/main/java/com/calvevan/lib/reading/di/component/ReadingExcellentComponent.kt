/*
 * Activity-scoped Dagger component that joins ReadingExcellentModule to the app-wide AppComponent.
 * Its single inject method fills ReadingExcellentActivity's dependencies.
 */
package com.calvevan.lib.reading.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.di.module.ReadingExcellentModule
import com.calvevan.lib.reading.mvp.activity.ReadingExcellentActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(ReadingExcellentModule::class))
interface ReadingExcellentComponent {

    fun inject(activity: ReadingExcellentActivity)
}
