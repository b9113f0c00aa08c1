/*
 * Retrofit interface for the composition backend, with paths relative to the client's base URL.
 * Calls cover creating an article, fetching its detail by id, updating it, submitting it for
 * marking, checking a picture that has already been uploaded, and listing a user's classes. Each
 * method returns an RxJava Observable that emits a ResultEntity. The request runs only when a
 * subscriber subscribes, so the thread and the error handling are chosen at each call site. Update
 * and marking carry only a string payload, while the other calls return typed entities.
 */
package com.calvevan.reading.composition.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.reading.composition.entity.CompositionArticleInfoEntity
import com.calvevan.reading.composition.entity.CompositionCreateEntity
import com.calvevan.reading.composition.entity.CompositionPictureCheck
import com.calvevan.reading.composition.entity.CompositionRequestEntity
import com.calvevan.reading.composition.entity.PostMarkingEntity
import com.calvevan.reading.composition.entity.PostPictureCheck
import com.calvevan.reading.composition.entity.PostUpdataEntity
import com.calvevan.reading.composition.entity.UserClassEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 作文中所有接口
 */
interface ApiService {

    /**
     * 作文生成
     */
    @POST("article/index/add")
    fun compositionCreate(@Body dataEntity: CompositionRequestEntity): Observable<ResultEntity<CompositionCreateEntity>>

    /**
     * 作文生成信息
     */

    @GET("article/index/article-detail")
    fun compositionArticleInfo(@Query("id") id: Long): Observable<ResultEntity<CompositionArticleInfoEntity>>

    /*
    *  作文更新
     */
    @POST("article/index/artcile-update")
    fun compositionUpdate(@Body dataEntity: PostUpdataEntity): Observable<ResultEntity<String>>

    /**
     * 作文批改
     */
    @POST("article/index/marking-article")
    fun compositionMarking(@Body dataEntity: PostMarkingEntity): Observable<ResultEntity<String>>

    /**
     * 上传图片成功之后对接接口检测图片
     */
    @POST("article/index/picture-check")
    fun compositonPictureCheck(@Body dataEntity: PostPictureCheck): Observable<ResultEntity<CompositionPictureCheck>>

    /**
     * Sends userId as a query parameter and gets back the list of that user's classes.
     */
    @GET("wisdom/user/getUserClass")
    fun getUserClass(@Query("userId") userId: Long): Observable<ResultEntity<List<UserClassEntity>>>
}
