/*
 * Activity-scoped Dagger component that injects ReadAloudHomeActivity, taking app-wide bindings
 * from AppComponent and the screen's view and model from ReadAloudHomeModule.
 */
package com.calvevan.reading.readaloud.mvp.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.readaloud.mvp.activity.ReadAloudHomeActivity
import com.calvevan.reading.readaloud.mvp.di.module.ReadAloudHomeModule

import dagger.Component

/**
 * 朗读活动Component
 */
@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [ReadAloudHomeModule::class])
interface ReadAloudHomeComponent {
    fun inject(activity: ReadAloudHomeActivity)
}
