/*
 * Binds ReadingDetailModel to ReadingDetailContract.Model and serves the View given at
 * construction. Both are ActivityScope, so a component returns the same instances on every
 * request.
 */
package com.calvevan.lib.reading.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract
import com.calvevan.lib.reading.mvp.model.ReadingDetailModel

import dagger.Module
import dagger.Provides

@Module
//构建ReadingDetailModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
class ReadingDetailModule(private val view: ReadingDetailContract.View) {

    @ActivityScope
    @Provides
    fun provideReadingDetailView(): ReadingDetailContract.View {
        return view;
    }

    /**
     * The model parameter is created by Dagger; returning it unchanged lets consumers depend on
     * the contract interface instead of the concrete class.
     */
    @ActivityScope
    @Provides
    fun provideReadingDetailModel(model: ReadingDetailModel): ReadingDetailContract.Model {
        return model
    }

}
