/*
 * Binds ReadingExcellentModel to ReadingExcellentContract.Model and serves the View given at
 * construction. Both are ActivityScope, so a component returns the same instances every time.
 */
package com.calvevan.lib.reading.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract
import com.calvevan.lib.reading.mvp.model.ReadingExcellentModel

import dagger.Module
import dagger.Provides

@Module
//构建ReadingExcellentModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
class ReadingExcellentModule(private val view: ReadingExcellentContract.View) {

    @ActivityScope
    @Provides
    fun provideReadingExcellentView(): ReadingExcellentContract.View {
        return view;
    }

    /**
     * Dagger creates the model argument; returning it lets consumers ask for the
     * ReadingExcellentContract.Model interface instead of the concrete class.
     */
    @ActivityScope
    @Provides
    fun provideReadingExcellentModel(model: ReadingExcellentModel): ReadingExcellentContract.Model {
        return model
    }

}
