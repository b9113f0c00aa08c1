/*
 * Binds the text-select screen's view instance and model, each held once per activity scope.
 */
package com.calvevan.reading.readaloud.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract
import com.calvevan.reading.readaloud.mvp.model.ReadingTextSelectModel
import dagger.Module
import dagger.Provides

@Module
class ReadingTextSelectModule(private val view: ReadingTextSelectContract.View) {
    @ActivityScope
    @Provides
    fun provideReadingTextSelectView(): ReadingTextSelectContract.View = view

    @ActivityScope
    @Provides
    fun provideReadingTextSelectModel(model: ReadingTextSelectModel): ReadingTextSelectContract.Model = model
}
