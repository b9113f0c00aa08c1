/*
 * Supplies the reading book list to the presenter as an RxJava Observable built from the Retrofit
 * ApiService, so the caller subscribes and chooses threading and error handling.
 */
package com.calvevan.lib.reading.mvp.model

import android.app.Application
import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.lib.reading.config.ApiService
import com.calvevan.lib.reading.mvp.contract.ReadingBookContract
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import io.reactivex.Observable
import java.util.HashMap
import javax.inject.Inject

@ActivityScope
class ReadingBookModel @Inject constructor(private val repositoryManager: IRepositoryManager) : BaseModel(repositoryManager), ReadingBookContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    /**
     * The params map goes to bookList unchanged, so the caller decides its keys. With Retrofit's
     * RxJava adapter, no request is sent until the returned Observable is subscribed.
     */
    override fun bookListObservable(params: HashMap<String, Any>): Observable<ResultEntity<ListEntity<ReadingBookEntity>>> {
        return repositoryManager.obtainRetrofitService(ApiService::class.java).bookList(params)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
