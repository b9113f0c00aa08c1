/*
 * Loads teaching material lists in two ways. getReadingTextListObservable finds the user's school
 * id and returns an Observable for the caller to subscribe to. dataList asks for all materials and
 * delivers the list to a listener through HttpManager.
 */
package com.calvevan.reading.readaloud.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.FragmentScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.project.common.utils.StringUtil
import com.calvevan.reading.readaloud.api.ApiService
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity
import com.calvevan.reading.readaloud.mvp.contract.ReadingTextListContract
import com.calvevan.reading.readaloud.utils.ApiUtil

import io.reactivex.Observable

import javax.inject.Inject

@FragmentScope
class ReadingTextListModel @Inject constructor(val repositoryManager: IRepositoryManager) :
        BaseModel(repositoryManager),
        ReadingTextListContract.Model {

    @Inject
    lateinit var mGson: Gson
    @Inject
    lateinit var mApplication: Application

    override fun getReadingTextListObservable(parentId: Long): Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>> {
        //----------获取学校id----------
        var mSchoolId: Long = 0
        val user = SpUtil.getUser()
        val schoolInfor = user.schoolInfo
        if (null != schoolInfor && !StringUtil.isEmpty(schoolInfor.id)) {
            mSchoolId = schoolInfor.id.toLong()
        }
        // Uses the constructor's repositoryManager property rather than the base class field. The
        // first argument is always 2. parentId is not used in the request.
        return repositoryManager.obtainRetrofitService(ApiService::class.java)
                .getTeachingMaterial(2, mSchoolId)
    }

    override fun dataList(callback: HttpOnNextListener<ArrayList<TeachingMaterialEntity>>) {
        // Gets the service from ApiUtil with the Application rather than from the repository
        // manager. The resulting list reaches the callback.
        val observable = ApiUtil.getApiService(mApplication).allMaterialList()
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
