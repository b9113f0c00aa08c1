/*
 * Builds a room-info request from the stored user's id, avatar and full name plus the given class
 * id. It then hands the resulting observable to HttpManager, which reports the outcome to the
 * caller's listener. The injected Application is passed both to the API service lookup and to the
 * request call, so it must be injected before liveInfo runs.
 */
package com.calvevan.lib.live.mvp.model

import android.app.Application

import com.google.gson.Gson
import com.jess.arms.di.scope.ActivityScope
import com.jess.arms.integration.IRepositoryManager
import com.jess.arms.mvp.BaseModel
import com.project.common.base.entity.ResultEntity
import com.project.common.network.http.HttpManager
import com.project.common.network.listener.HttpOnNextListener
import com.project.common.utils.SpUtil
import com.calvevan.lib.live.api.LiveApiUtil
import com.calvevan.lib.live.entity.LiveRoomInfoBody
import com.calvevan.lib.live.entity.LiveRoomInfoData
import com.calvevan.lib.live.mvp.contract.OpenLiveLoadingContract

import io.reactivex.Observable

import javax.inject.Inject

@ActivityScope
class OpenLiveLoadingModel @Inject constructor(repositoryManager: IRepositoryManager) :
    BaseModel(repositoryManager), OpenLiveLoadingContract.Model {
    @Inject
    lateinit var mGson: Gson

    @Inject
    lateinit var mApplication: Application

    /**
     * 进入直播间
     */
    override fun liveInfo(
        classId: String, callback: HttpOnNextListener<LiveRoomInfoData?>
    ) {
        // The user fields are read from SpUtil at call time, so each request carries whichever
        // user is stored at that moment.
        val userId = SpUtil.getUserId().toString()
        val headUrl = SpUtil.getUser().avatar
        val fullName = SpUtil.getUser().fullName
        val roomInfoBody = LiveRoomInfoBody(
            uuid = userId,
            avatar = headUrl,
            nickName = fullName,
            classId = classId
        )
        val observable: Observable<ResultEntity<LiveRoomInfoData>> =
            LiveApiUtil.getApiService(mApplication).liveRoomInfo(roomInfoBody)
        // Nothing is returned here; success and failure reach the presenter only through the
        // callback.
        HttpManager.getInstance().doHttpRequest(mApplication, observable, callback)
    }

    override fun onDestroy() {
        super.onDestroy()
    }
}
