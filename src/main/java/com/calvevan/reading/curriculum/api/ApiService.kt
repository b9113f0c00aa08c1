/*
 * Declares the Retrofit endpoints for course features: uploading study progress, posting and
 * listing comments, listing chapters and dictionary entries, fetching course info, and checking,
 * counting, adding and removing praise. Each call returns an RxJava Observable wrapping a
 * ResultEntity, so the request is made only when something subscribes. GET calls turn their map
 * into query parameters through @QueryMap. POST calls send their entity as the request body,
 * serialized by the Retrofit converter.
 */
package com.calvevan.reading.curriculum.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.reading.curriculum.entity.CommentAddPraiseEntity
import com.calvevan.reading.curriculum.entity.CurriculumAddCommentEntity
import com.calvevan.reading.curriculum.entity.CurriculumChapterList
import com.calvevan.reading.curriculum.entity.CurriculumDictionaryListEntity
import com.calvevan.reading.curriculum.entity.CurriculumQueryInfoEntity
import com.calvevan.reading.curriculum.entity.CurriculumSelectLeaveEntity
import com.calvevan.reading.curriculum.entity.CurriculumStudyProgressEntity

import io.reactivex.Observable

import java.util.ArrayList

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.QueryMap

/**
 * Kotlin would compile Map<String, Any> to a wildcard type such as Map<String, ? extends Object>,
 * and Retrofit rejects wildcard parameter types; this annotation keeps the plain generic
 * signature.
 */
@JvmSuppressWildcards
interface ApiService {

    @POST("curricula/user-course/add-update/studyProcess")
    fun uploadStudyProcess(@Body body: CurriculumStudyProgressEntity): Observable<ResultEntity<String>>


    @POST("curricula/comment/add-comment")
    fun getAddComment(@Body curriculumAddCommentEntity: CurriculumAddCommentEntity): Observable<ResultEntity<String>>

    @GET("curricula/comment/list-comment")
    fun getSelectLeaveList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<CurriculumSelectLeaveEntity>>>

    @GET("curricula/chapter/list")
    fun getChapterList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<CurriculumChapterList>>

    @GET("wisdom/dictionary/list")
    fun getDictionaryList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ArrayList<CurriculumDictionaryListEntity>>>

    @GET("curricula/course/get")
    fun getQueryCurriculumInfo(@QueryMap map: Map<String, Any>): Observable<ResultEntity<CurriculumQueryInfoEntity>>

    /**
     * The Boolean in the result tells whether a praise already exists for the given query.
     */
    @GET("curricula/praise/exist")
    fun judgePraiseExist(@QueryMap map: Map<String, Any>): Observable<ResultEntity<Boolean>>

    @GET("curricula/praise/getPraiseNum")
    fun getSelectPraiseNum(@QueryMap map: Map<String, Any>): Observable<ResultEntity<Long>>

    @POST("curricula/praise/add-praise")
    fun commentAddPraise(@Body body: CommentAddPraiseEntity): Observable<ResultEntity<String>>

    /**
     * Takes the same entity type as commentAddPraise, so both calls identify a praise the same
     * way.
     */
    @POST("curricula/praise/delete-praise")
    fun commentDeletePraise(@Body body: CommentAddPraiseEntity): Observable<ResultEntity<String>>
}
