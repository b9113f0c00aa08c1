/*
 * Dagger component for one activity scope that takes shared bindings from AppComponent, adds
 * CoursePlayModule's bindings and injects them into CoursePlayActivity.
 */
package com.calvevan.reading.curriculum.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.curriculum.di.module.CoursePlayModule
import com.calvevan.reading.curriculum.mvp.activity.CoursePlayActivity
import dagger.Component

@ActivityScope
@Component(dependencies = [AppComponent::class], modules = [CoursePlayModule::class])
interface CoursePlayComponent {
    fun inject(activity: CoursePlayActivity)
}
