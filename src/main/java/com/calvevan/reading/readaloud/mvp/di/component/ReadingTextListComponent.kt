/*
 * Fragment-scoped Dagger component that injects ReadingTextListFragment, taking app-wide bindings
 * from AppComponent and the screen's view and model from ReadingTextListModule.
 */
package com.calvevan.reading.readaloud.mvp.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import com.calvevan.reading.readaloud.mvp.di.module.ReadingTextListModule
import com.calvevan.reading.readaloud.mvp.fragment.ReadingTextListFragment

import dagger.Component

/**
 * 教材作品列表Component
 */
@FragmentScope
@Component(dependencies = [AppComponent::class], modules = [ReadingTextListModule::class])
interface ReadingTextListComponent {
    fun inject(fragment: ReadingTextListFragment)
}
