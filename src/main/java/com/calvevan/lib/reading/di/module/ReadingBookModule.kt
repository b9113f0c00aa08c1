/*
 * Dagger module constructed with the screen's View. It hands that instance out as
 * ReadingBookContract.View and exposes ReadingBookModel as ReadingBookContract.Model, each cached
 * once per component.
 */
package com.calvevan.lib.reading.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract
import com.calvevan.lib.reading.mvp.model.ReadingBookModel

import dagger.Module
import dagger.Provides

@Module
class ReadingBookModule(private val view: ReadingBookContract.View) {
    @ActivityScope
    @Provides
    fun provideReadingBookView(): ReadingBookContract.View {
        return view
    }

    @ActivityScope
    @Provides
    fun provideReadingBookModel(model: ReadingBookModel): ReadingBookContract.Model {
        return model
    }
}
