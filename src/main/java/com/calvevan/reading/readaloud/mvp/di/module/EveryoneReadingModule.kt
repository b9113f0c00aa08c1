/*
 * Dagger module that puts the view passed to its constructor into the graph and binds the model
 * contract to EveryoneReadingModel. Both bindings are fragment-scoped, so there is one instance of
 * each per component.
 */
package com.calvevan.reading.readaloud.mvp.di.module

import com.jess.arms.di.scope.FragmentScope
import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract
import com.calvevan.reading.readaloud.mvp.model.EveryoneReadingModel

import dagger.Module
import dagger.Provides

@Module
class EveryoneReadingModule(private val view: EveryoneReadingContract.View) {

    @FragmentScope
    @Provides
    fun provideEveryoneReadingView(): EveryoneReadingContract.View = view

    @FragmentScope
    @Provides
    fun provideEveryoneReadingModel(model: EveryoneReadingModel): EveryoneReadingContract.Model {
        return model
    }
}
