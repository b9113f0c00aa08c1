/*
 * Retrofit endpoint declarations for works lists, work deletion and login records. Each call
 * returns an RxJava Observable of the framework's ResultEntity wrapper. Both list calls hit the
 * same "reading/recite/user-works" path. One sends fixed userId and currentPage query parameters,
 * and the other sends whatever keys its map holds.
 */
package com.calvevan.reading.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.reading.entity.DeleteWorksBodyEntity
import com.calvevan.reading.entity.LoginRecordEntity
import com.calvevan.reading.entity.WorksItemEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {


    /**
     * 读写诗词的作品列表
     * @param userId 用户id
     * @param currentPage 页码
     */
    @GET("reading/recite/user-works")
    fun getPoemsWorksList(@Query("userId") userId: Long, @Query("currentPage") currentPage: Int): Observable<ResultEntity<ListEntity<WorksItemEntity>>>

    /**
     * 跟读作品列表
     * @param requestMap 查询参数
     */
    @GET("reading/recite/user-works")
    fun getReadAloudWorksList(@QueryMap requestMap: HashMap<String, Any>): Observable<ResultEntity<ListEntity<WorksItemEntity>>>


    /**
     * 跟读，背诵 删除作品
     * @param idStrs 要删除的作品
     */
    @POST("reading/recite/delete-records")
    fun deleteReadAloudWorksList(@Body idStrs: DeleteWorksBodyEntity): Observable<ResultEntity<Any>>


    /**
     * Posts a login record as the JSON body; the response payload is typed as a String.
     */
    @POST("data-analysis/login-record/add")
    fun loginRecordAdd(@Body loginRecordEntity: LoginRecordEntity): Observable<ResultEntity<String>>

}
