/*
 * Declares the Retrofit endpoint that posts a LiveRoomInfoBody to enter a live room and emits the
 * wrapped LiveRoomInfoData as an RxJava Observable.
 */
package com.calvevan.lib.live.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.lib.live.entity.LiveRoomInfoBody
import com.calvevan.lib.live.entity.LiveRoomInfoData

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.POST

interface ApiService {

    /**
     * 进入直播间
     */
    @POST("curricula/chapter/enter-live-room")
    fun liveRoomInfo(@Body body: LiveRoomInfoBody): Observable<ResultEntity<LiveRoomInfoData>>

}
