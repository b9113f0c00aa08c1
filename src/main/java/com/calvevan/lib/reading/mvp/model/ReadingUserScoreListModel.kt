/*
 * Fragment-scoped model that loads reading-task progress entries filtered by status. It issues the
 * same readingTaskDetailProgress request as ReadingDetailModel through HttpManager and reports
 * results through a listener.
 */
package com.calvevan.lib.reading.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.calvevan.lib.reading.config.ApiService
import com.calvevan.lib.reading.mvp.contract.ReadingUserScoreListContract
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import java.util.ArrayList
import javax.inject.Inject

@FragmentScope
class ReadingUserScoreListModel @Inject constructor(repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ReadingUserScoreListContract.Model {
    @Inject lateinit var mGson: Gson
    @Inject lateinit var mApplication: Application

    override fun taskDetailProgress(readId: Long, status: Int, callback: HttpOnNextListener<ArrayList<ClassTaskDetailEntity>>) {
        val params = hashMapOf<String, Any>()
        // The keys "id" and "status" match ReadingDetailModel's taskDetailProgress, so both send
        // the same request for the same readId and status.
        params["id"] = readId
        params["status"] = status

        mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .readingTaskDetailProgress(params)
                .let {
                    // HttpManager receives the Application, not the fragment, as its context.
                    HttpManager.getInstance().doHttpRequest(mApplication, it, callback)
                }
    }
}
