/*
 * Supplies the stored View and binds AboutUsModel to AboutUsContract.Model. Both are
 * ActivityScope, so one component reuses a single instance of each.
 */
package com.calvevan.lib.reading.di.module

import com.jess.arms.di.scope.ActivityScope
import com.calvevan.lib.reading.mvp.contract.AboutUsContract
import com.calvevan.lib.reading.mvp.model.AboutUsModel

import dagger.Module
import dagger.Provides

@Module
//构建AboutUsModule时,将View的实现类传进来,这样就可以提供View的实现类给presenter
class AboutUsModule(private val view:AboutUsContract.View){

    @ActivityScope
    @Provides
    fun provideAboutUsView():AboutUsContract.View{
        return view;
    }

    /**
     * Dagger builds the AboutUsModel argument itself; this method only exposes it as the contract
     * type.
     */
    @ActivityScope
    @Provides
    fun provideAboutUsModel(model:AboutUsModel):AboutUsContract.Model{
        return model
    }

}
