/*
 * Activity-scoped Dagger component that combines ReadingBookModule with AppComponent. It has two
 * inject overloads, so either ReadingBookActivity or ReadingBookFragment can receive the module's
 * View and Model bindings.
 */
package com.calvevan.lib.reading.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.di.module.ReadingBookModule
import com.calvevan.lib.reading.mvp.activity.ReadingBookActivity
import com.calvevan.lib.reading.mvp.fragment.ReadingBookFragment

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(ReadingBookModule::class))
interface ReadingBookComponent {

    fun inject(activity: ReadingBookActivity)

    fun inject(fragment: ReadingBookFragment)
}
