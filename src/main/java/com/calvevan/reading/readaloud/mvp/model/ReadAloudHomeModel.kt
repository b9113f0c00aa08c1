/*
 * Asks the server about the current user's reading task. It sends the stored user id to
 * checkReadingTask and passes the Int result to the caller's listener through HttpManager.
 * mApplication is field-injected, so it must be set before checkReadingTask runs.
 */
package com.calvevan.reading.readaloud.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.reading.readaloud.api.ApiService
import com.calvevan.reading.readaloud.mvp.contract.ReadAloudHomeContract

import javax.inject.Inject

@ActivityScope
class ReadAloudHomeModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager),
        ReadAloudHomeContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    /**
     * The user id is read from SpUtil on each call, so it follows whichever user is stored at that
     * moment.
     */
    override fun checkReadingTask(callback: HttpOnNextListener<Int>) {
        val observable = mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .checkReadingTask(SpUtil.getUserId())
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
