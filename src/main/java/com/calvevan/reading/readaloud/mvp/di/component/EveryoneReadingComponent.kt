/*
 * Fragment-scoped Dagger component that injects EveryoneReadingFragment, taking app-wide bindings
 * from AppComponent and the screen's view and model from EveryoneReadingModule.
 */
package com.calvevan.reading.readaloud.mvp.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.FragmentScope
import com.calvevan.reading.readaloud.mvp.di.module.EveryoneReadingModule
import com.calvevan.reading.readaloud.mvp.fragment.EveryoneReadingFragment

import dagger.Component

@FragmentScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(EveryoneReadingModule::class))
interface EveryoneReadingComponent {
    fun inject(fragment: EveryoneReadingFragment)
}
