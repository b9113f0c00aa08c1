/*
 * Dagger module that puts the view passed to its constructor into the graph and binds the model
 * contract to ReadingTextListModel, with one instance of each per fragment scope.
 */
package com.calvevan.reading.readaloud.mvp.di.module

import com.jess.arms.di.scope.FragmentScope
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract
import com.calvevan.reading.readaloud.mvp.model.ReadingTextListModel

import dagger.Module
import dagger.Provides

/**
 * 教材作品列表Module
 */
@Module
class ReadingTextListModule(private val view: ReadingTextListContract.View) {
    @FragmentScope
    @Provides
    fun provideReadingTextView(): ReadingTextListContract.View {
        return view
    }

    @FragmentScope
    @Provides
    fun provideReadingTextModel(model: ReadingTextListModel): ReadingTextListContract.Model {
        return model
    }
}
