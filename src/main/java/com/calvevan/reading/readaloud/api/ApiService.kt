/*
 * Declares the Retrofit endpoints for the read-aloud feature: task checks, textbook and chapter
 * lookup, syllable marks, play and recite counters, like, share and work records, and a fee query.
 * Every call returns an RxJava Observable, and with the usual Rx call adapter the HTTP request
 * runs only when that Observable is subscribed. Responses are wrapped in ResultEntity, and paged
 * lists are also wrapped in ListEntity. Paths are relative, so they resolve against the base URL
 * of whatever Retrofit instance creates this interface.
 */
package com.calvevan.reading.readaloud.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.calvevan.reading.readaloud.api.body.PostLikeEntity
import com.calvevan.reading.readaloud.entity.DetailChapterEntity
import com.calvevan.reading.readaloud.entity.HeIsNotVipEntity
import com.calvevan.reading.readaloud.entity.ReadAloudSyllableEntity
import com.calvevan.reading.readaloud.entity.ReadAloudWorksEntitiy
import com.calvevan.reading.readaloud.entity.ReadingTextDetailEntity
import com.calvevan.reading.readaloud.entity.ReciteAddEntity
import com.calvevan.reading.readaloud.entity.ShareRecordAddEntity
import com.calvevan.reading.readaloud.entity.TeachingMaterialChapterDetailEntity
import com.calvevan.reading.readaloud.entity.TeachingMaterialEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * Kotlin default arguments, such as status = 2 and schoolId = 0 on getTeachingMaterial, are
 * applied by Kotlin callers before the call reaches Retrofit. allMaterialList and
 * getTeachingMaterialList hit the same path, and the only difference is whether parentId is sent.
 * Liking goes through a GET whose query map entries each become one query parameter. Unliking is a
 * POST with a JSON body.
 */
interface ApiService {

    /**
     * 检测学生是否有阅读任务
     */
    @GET("reading/recite/read-task/get-user-read")
    fun checkReadingTask(@Query("userId") userId: Long): Observable<ResultEntity<Int>>

    /**
     * 获取教材分类列表
     */
    @GET("reading/recite/rr-chapter/books-list")
    fun getTeachingMaterial(
        @Query("status") status: Int = 2,
        @Query("schoolId") schoolId: Long = 0
    ): Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>>

    /**
     * 不分页获取教材章节-课文列表
     */
    @GET("reading/recite/rr-chapter/text-list-no-page")
    fun allMaterialList(): Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>>

    /**
     * 不分页获取教材章节-课文列表
     */
    @GET("reading/recite/rr-chapter/text-list-no-page")
    fun getTeachingMaterialList(@Query("parentId") parentId: Long): Observable<ResultEntity<ArrayList<TeachingMaterialEntity>>>

    /**
     * 获取教材课文内容
     */
    @GET("reading/recite/rr-chapter/detailChapter")
    fun getTeachingMaterialChapterDetail(@Query("id") id: Long): Observable<ResultEntity<TeachingMaterialChapterDetailEntity>>

    /**
     * Same endpoint and id parameter as getTeachingMaterialChapterDetail. Only the type the
     * response is parsed into differs, so one chapter response can be read as either entity.
     */
    @GET("reading/recite/rr-chapter/detailChapter")
    fun getDetailChapter(@Query("id") id: Long): Observable<ResultEntity<DetailChapterEntity>>


    /**
     * 获取拼音字母标注
     */
    @GET("reading/recite/syllable/list")
    fun getSyllable(@Query("interior") interior: String): Observable<ResultEntity<ListEntity<ReadAloudSyllableEntity>>>

    /**
     * 添加朗读次数
     */
    @GET("reading/recite/rr-chapter/add-recite-number")
    fun addReadAloud(@Query("id") id: Long): Observable<ResultEntity<Int>>

    /**
     * 添加播放次数
     */
    @GET("reading/recite/rr-chapter/add-play-number")
    fun addPlayNumber(@Query("id") id: Long): Observable<ResultEntity<Int>>

    /**
     * 添加朗读记录
     */
    @POST("reading/recite/add")
    fun reciteAdd(@Body entity: ReciteAddEntity): Observable<ResultEntity<Any>>

    /**
     * 添加点赞记录
     */
    @GET("reading/recite/prise")
    fun readingPLikeAdd(@QueryMap map: MutableMap<String, Any>): Observable<ResultEntity<String>>

    /**
     * 取消点赞记录
     */
    @POST("reading/recite/delete-prise")
    fun readingPLikeMinus(@Body entity: PostLikeEntity): Observable<ResultEntity<String>>

    /**
     * 添加历史播放记录
     */
    @GET("reading/recite/play")
    fun readingPlayAdd(@Query("id") id: Long): Observable<ResultEntity<Int>>

    /**
     * 获取我的朗读 作品列表
     */
    @GET("reading/recite/user-works")
    fun getReadAloudWorksList(
        @Query("userId") userId: Long,
        @Query("currentPage") currentPage: Int
    ):
            Observable<ResultEntity<ListEntity<ReadAloudWorksEntitiy>>>

    /**
     * 添加分享记录
     */
    @POST("reading/share-record/add")
    fun shareRecordAdd(@Body entity: ShareRecordAddEntity): Observable<ResultEntity<String>>

    /**
     * 查询用户是否已缴费
     */
    @POST("guangxi/user-fee-query")
    fun queryHeLoginIsVip(@Body entity: HeIsNotVipEntity): Observable<ResultEntity<Boolean>>

    /**
     * 大家都在读接口
     */
    @GET("reading/recite/listByParam")
    fun everyoneReadingList(@QueryMap paramMap: HashMap<String, Any>): Observable<ResultEntity<ListEntity<ReadingTextDetailEntity>>>
}
