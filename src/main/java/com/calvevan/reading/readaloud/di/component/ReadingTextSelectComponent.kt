/*
 * Dagger component in activity scope that builds ReadingTextSelectModule's bindings on top of
 * AppComponent and injects them into ReadingTextSelectActivity; an AppComponent must be supplied
 * when it is built.
 */
package com.calvevan.reading.readaloud.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.readaloud.di.module.ReadingTextSelectModule
import com.calvevan.reading.readaloud.mvp.activity.ReadingTextSelectActivity
import dagger.Component

@ActivityScope
@Component(modules = [ReadingTextSelectModule::class], dependencies = [AppComponent::class])
interface ReadingTextSelectComponent {
    fun inject(activity: ReadingTextSelectActivity)
}
