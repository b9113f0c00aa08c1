/*
 * Builds and sends the requests for a paged list of other users' readings, and for adding a play
 * count and adding or cancelling a like on one reading. The list method returns an Observable for
 * the caller to subscribe to. The other three pass their request to HttpManager with the
 * Application and the caller's listener, so results come back only through that listener. Each
 * method gets the Retrofit ApiService from the repository manager on every call. mApplication is
 * injected into a field after construction, so the listener methods need injection to have
 * finished first.
 */
package com.calvevan.reading.readaloud.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.calvevan.reading.readaloud.api.ApiService
import com.calvevan.reading.readaloud.api.body.PostLikeEntity
import com.calvevan.reading.readaloud.entity.ReadingTextDetailEntity
import com.calvevan.reading.readaloud.mvp.contract.EveryoneReadingContract

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class EveryoneReadingModel @Inject constructor(repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager),
        EveryoneReadingContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    //获取大家朗读列表
    override fun getEveryoneReadingListObservable(schoolId: String, contentId: Long,title: String, pageMap: HashMap<String, Any>): Observable<ResultEntity<ListEntity<ReadingTextDetailEntity>>> {
        // A new map is used so the caller's pageMap is not changed. The paging entries go in
        // first, so the fixed keys below replace any entry of the same name in pageMap.
        val params = HashMap<String, Any>()
        params.putAll(pageMap)//分页参数
        params["type"] = 1
        params["showType"] = 1
        params["currentUserId"] = SpUtil.getUserId()//当前用户
        params["userId"] = 0

        //学校id
        if (!StringUtil.isEmpty(schoolId)) {
            params["schoolId"] = schoolId
        }

        //查询的标题
        if (!StringUtil.isEmpty(title)) {
            params["title"] = title
        }

        //-1 表示不按内容筛选
        if (contentId!=-1L) {
            params["contentId"] = contentId
        }

        // The request is only built here. It goes out when the caller subscribes.
        return mRepositoryManager.obtainRetrofitService(ApiService::class.java)
                .everyoneReadingList(params)
    }

    //朗读次数自增
    override fun readingAddPlayNumber(readingId: Long, callback: HttpOnNextListener<Int>) {
        // Only the reading id is sent. The Int result reaches the callback.
        val observable = mRepositoryManager.obtainRetrofitService(ApiService::class.java).readingPlayAdd(readingId)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)

    }
    //点赞添加
    override fun readingAddPrise(readingId: Long, callback: HttpOnNextListener<String>) {
        // Adding a like sends a key map of reading id, current user id and type 1.
        val params = HashMap<String, Any>()
        params["id"] = readingId
        params["userId"] = SpUtil.getUserId()
        params["type"] = 1
        val observable = mRepositoryManager.obtainRetrofitService(ApiService::class.java).readingPLikeAdd(params)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)

    }
    //点赞取消
    override fun readingCancelPrise(readingId: Long, callback: HttpOnNextListener<String>) {
        // Cancelling sends a PostLikeEntity body instead, with the same user and reading ids under
        // createrId and objectId.
        val params= PostLikeEntity(createrId =  SpUtil.getUserId(),objectId =  readingId)
        val observable = mRepositoryManager.obtainRetrofitService(ApiService::class.java).readingPLikeMinus(params)
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)

    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
