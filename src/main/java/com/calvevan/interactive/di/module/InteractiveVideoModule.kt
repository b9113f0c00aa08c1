/*
 * Dagger module that holds the View passed to its constructor. It exposes that View and the
 * injected InteractiveVideoModel as the contract's View and Model, both activity-scoped.
 */
package com.calvevan.interactive.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.interactive.mvp.contract.InteractiveVideoContract
import com.calvevan.interactive.mvp.model.InteractiveVideoModel

import dagger.Module
import dagger.Provides

/**
 * 构建时传入 View 的实现类（页面），并把 InteractiveVideoModel 作为 Model 提供给 Presenter
 */
@Module
class InteractiveVideoModule(private val view: InteractiveVideoContract.View) {

    @ActivityScope
    @Provides
    fun provideInteractiveVideoView(): InteractiveVideoContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideInteractiveVideoModel(model: InteractiveVideoModel): InteractiveVideoContract.Model {
        return model
    }
}
