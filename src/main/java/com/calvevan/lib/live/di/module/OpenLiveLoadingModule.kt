/*
 * Supplies the activity-scoped contract bindings: the View is the instance passed to the
 * constructor, and the Model interface is bound to an OpenLiveLoadingModel resolved from the
 * graph.
 */
package com.calvevan.lib.live.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract
import com.calvevan.lib.live.mvp.model.OpenLiveLoadingModel

import dagger.Module
import dagger.Provides

@Module
class OpenLiveLoadingModule(private val view: OpenLiveLoadingContract.View) {
    @ActivityScope
    @Provides
    fun provideOpenLiveLoadingView(): OpenLiveLoadingContract.View {
        return this.view
    }

    @ActivityScope
    @Provides
    fun provideOpenLiveLoadingModel(model: OpenLiveLoadingModel): OpenLiveLoadingContract.Model {
        return model
    }
}
