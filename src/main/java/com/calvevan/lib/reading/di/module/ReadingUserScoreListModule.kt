/*
 * Binds ReadingUserScoreListModel to its contract Model and serves the View given at construction.
 * Both are FragmentScope, matching the fragment component that includes this module, so each
 * component keeps one instance.
 */
package com.calvevan.lib.reading.di.module

import com.jess.arms.di.scope.FragmentScope
import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract
import com.calvevan.lib.reading.mvp.model.ReadingUserScoreListModel

import dagger.Module
import dagger.Provides

@Module
//构建ReadingUserScoreListModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
class ReadingUserScoreListModule(private val view:ReadingUserScoreListContract.View){

    @FragmentScope
    @Provides
    fun provideReadingUserScoreListView():ReadingUserScoreListContract.View{
        return view;
    }

    /**
     * Dagger constructs the model argument; this method only exposes it as
     * ReadingUserScoreListContract.Model, so consumers depend on the interface.
     */
    @FragmentScope
    @Provides
    fun provideReadingUserScoreListModel(model:ReadingUserScoreListModel):ReadingUserScoreListContract.Model{
        return model
    }

}
