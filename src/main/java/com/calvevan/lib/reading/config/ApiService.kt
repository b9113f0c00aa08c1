/*
 * Declares Retrofit GET endpoints for reading tasks, books and excellent works. Each call returns
 * a cold RxJava Observable: the request runs only when it is subscribed to, and the decoded
 * ResultEntity wrapper is emitted.
 */
package com.calvevan.lib.reading.config

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity

import io.reactivex.Observable

import java.util.ArrayList
import java.util.HashMap

import retrofit2.http.GET
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * JvmSuppressWildcards stops Kotlin from writing wildcard generics into the signatures that
 * Retrofit reads by reflection to choose converters.
 */
@JvmSuppressWildcards
interface ApiService {


    /**
     * 朗读记录详情
     */
    @GET("reading/recite/read-task/get-read")
    fun readingTaskDetail(@QueryMap map: HashMap<String, Any>): Observable<ResultEntity<ClassTaskDetailEntity>>

    /**
     * Uses the same query-map style as readingTaskDetail, but the body is decoded as a list of
     * ClassTaskDetailEntity, so the server must answer with an array here.
     */
    @GET("reading/recite/read-task/get-readPlan")
    fun readingTaskDetailProgress(@QueryMap map: HashMap<String, Any>): Observable<ResultEntity<ArrayList<ClassTaskDetailEntity>>>

    /**
     * 零散朗读 书籍列表
     */
    @GET("reading/v1.1/book/list")
    fun bookList(@QueryMap map: HashMap<String, Any>): Observable<ResultEntity<ListEntity<ReadingBookEntity>>>

    /**
     * 精彩作品
     */
    @GET("reading/recite/read-task/get-excellent")
    fun getExcellent(@Query("readId") readId: Long): Observable<ResultEntity<ArrayList<ClassTaskDetailEntity>>>

    /**
     * 删除朗读记录（零散）
     */
    @GET("reading/recite/read-task/delete")
    fun deleteReadingTask(@Query("readId") readId: Long): Observable<ResultEntity<String>>
}
