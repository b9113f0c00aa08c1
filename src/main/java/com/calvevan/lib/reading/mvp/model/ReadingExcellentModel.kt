/*
 * Fetches the excellent entries for one reading task. It passes the Retrofit call for getExcellent
 * to HttpManager together with the Application and the caller's listener, which receives the
 * resulting list.
 */
package com.calvevan.lib.reading.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.reading.config.ApiService
import com.calvevan.lib.reading.mvp.contract.ReadingExcellentContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import java.util.ArrayList
import javax.inject.Inject

@ActivityScope
class ReadingExcellentModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ReadingExcellentContract.Model {

    @Inject lateinit var mGson: Gson
    @Inject lateinit var mApplication: Application

    /**
     * readId goes straight to getExcellent with no params map. Nothing is returned, so the list
     * reaches the presenter only through callback.
     */
    override fun getExcellentList(readId: Long, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>) {
        mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .getExcellent(readId)
                .let {
                    HttpManager.getInstance().doHttpRequest(mApplication, it, callback)
                }
    }
}
