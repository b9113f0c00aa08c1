/*
 * Dagger module that puts the view passed to its constructor into the graph and binds the model
 * contract to ReadAloudHomeModel, with one instance of each per activity scope.
 */
package com.calvevan.reading.readaloud.mvp.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract
import com.calvevan.reading.readaloud.mvp.model.ReadAloudHomeModel

import dagger.Module
import dagger.Provides

/**
 * 朗读活动Module
 */
@Module
class ReadAloudHomeModule(private val view: ReadAloudHomeContract.View) {
    @ActivityScope
    @Provides
    fun provideReadAloudHomeView(): ReadAloudHomeContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideReadAloudHomeModel(model: ReadAloudHomeModel): ReadAloudHomeContract.Model {
        return model
    }
}
