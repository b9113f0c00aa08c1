/*
 * Loads a reading task's detail, deletes a task and loads progress lists filtered by status. Each
 * method builds a Retrofit call on ApiService and hands it, with the Application and the caller's
 * HttpOnNextListener, to the shared HttpManager. The methods return nothing, so callers get data
 * or errors only through their callbacks.
 */
package com.calvevan.lib.reading.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.lib.reading.config.ApiService
import com.calvevan.lib.reading.mvp.contract.ReadingDetailContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import java.util.ArrayList
import javax.inject.Inject

@ActivityScope
class ReadingDetailModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ReadingDetailContract.Model {
    @Inject lateinit var mGson: Gson
    @Inject lateinit var mApplication: Application

    override fun taskDetail(readId: Long, callback: HttpOnNextListener<ClassTaskDetailEntity>) {
        val params = hashMapOf<String, Any>()
        // The detail request pairs the task id with the user id read from SpUtil at call time, so
        // it is tied to whichever user id is stored then.
        params["readId"] = readId
        params["userId"] = SpUtil.getUserId()

        mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .readingTaskDetail(params)
                .let {
                    HttpManager.getInstance().doHttpRequest(mApplication, it, callback)
                }
    }

    /**
     * Sends only the task id. The String result is delivered to callback.
     */
    override fun deleteTask(readingTaskId: Long, callback: HttpOnNextListener<String>) {
        mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .deleteReadingTask(readingTaskId)
                .let {
                    HttpManager.getInstance().doHttpRequest(mApplication, it, callback)
                }
    }

    override fun taskDetailProgress(readId: Long, status: Int, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>) {
        val params = hashMapOf<String, Any>()
        // Unlike taskDetail, the id goes under the key "id" with a status filter and no user id.
        params["id"] = readId
        params["status"] = status

        mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .readingTaskDetailProgress(params)
                .let {
                    HttpManager.getInstance().doHttpRequest(mApplication, it, callback)
                }
    }
}
