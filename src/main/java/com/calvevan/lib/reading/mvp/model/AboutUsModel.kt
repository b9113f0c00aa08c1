/*
 * Supplies the model layer for the about-us screen. It holds injected Gson and Application
 * instances but makes no requests of its own.
 */
package com.calvevan.lib.reading.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.calvevan.lib.reading.mvp.contract.AboutUsContract
import javax.inject.Inject

@ActivityScope
class AboutUsModel @Inject
constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), AboutUsContract.Model {
    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    // Adds nothing beyond the base cleanup, which still runs through the super call.
    override fun onDestroy() {
        super.onDestroy()
    }
}
