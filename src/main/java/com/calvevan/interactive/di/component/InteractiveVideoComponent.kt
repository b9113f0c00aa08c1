/*
 * Activity-scoped Dagger component declaration that depends on AppComponent, installs
 * InteractiveVideoModule and fills InteractiveVideoActivity through inject.
 */
package com.calvevan.interactive.di.component

import com.jess.arms.di.component.AppComponent
import com.jess.arms.di.scope.ActivityScope
import com.calvevan.interactive.di.module.InteractiveVideoModule
import com.calvevan.interactive.mvp.activity.InteractiveVideoActivity

import dagger.Component

@ActivityScope
@Component(dependencies = arrayOf(AppComponent::class), modules = arrayOf(InteractiveVideoModule::class))
interface InteractiveVideoComponent {
    fun inject(activity: InteractiveVideoActivity)
}
