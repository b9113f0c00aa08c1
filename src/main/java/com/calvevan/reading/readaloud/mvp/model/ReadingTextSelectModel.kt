/*
 * Fetches the full teaching material list for a selection screen. It builds the request through
 * ApiUtil's service and hands it to HttpManager with the Application, so the list reaches the
 * caller only through the listener. mApplication is injected into a field and must be set before
 * dataList runs.
 */
package com.calvevan.reading.readaloud.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextSelectContract
import com.calvevan.reading.readaloud.utils.ApiUtil

import javax.inject.Inject

@ActivityScope
class ReadingTextSelectModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager),
        ReadingTextSelectContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    /**
     * Makes the same allMaterialList request as ReadingTextListModel.dataList. It sends no
     * parameters.
     */
    override fun dataList(callback: HttpOnNextListener<ArrayList<TeachingMaterialEntity>>) {
        val observable = ApiUtil.getApiService(mApplication).allMaterialList()
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
