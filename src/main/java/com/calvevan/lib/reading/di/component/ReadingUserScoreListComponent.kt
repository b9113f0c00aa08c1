/*
 * Fragment-scoped Dagger component that joins ReadingUserScoreListModule to AppComponent. Scoped
 * bindings therefore live as long as this component, and they are injected into
 * ReadingUserScoreListFragment.
 */
package com.calvevan.lib.reading.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import com.calvevan.lib.reading.di.module.ReadingUserScoreListModule
import com.calvevan.lib.reading.mvp.fragment.ReadingUserScoreListFragment

import dagger.Component

@FragmentScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(ReadingUserScoreListModule::class))
interface ReadingUserScoreListComponent {

    fun inject(fragment: ReadingUserScoreListFragment)
}
