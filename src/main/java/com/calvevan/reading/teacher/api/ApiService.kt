/*
 * Declares the teacher app's HTTP endpoints as a Retrofit interface. Each method maps to one
 * relative path, and its parameters become query strings or a request body. The reply is wrapped
 * in ResultEntity and delivered through an RxJava Observable. Lists come back either as a bare
 * List or as a ListEntity page driven by paging values such as currentPage and pageSize. The
 * methods do not depend on each other: a caller picks one and subscribes, the request is sent on
 * subscription, and an Observable that is never subscribed sends nothing.
 */
package com.calvevan.reading.teacher.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.base.entity.UserEntity
import com.calvevan.common.res.entity.ClassEntity
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.teacher.entity.AllTypeEntity
import com.calvevan.reading.teacher.entity.ApplyJoinClassStateUpdateEntity
import com.calvevan.reading.teacher.entity.BannerEntity
import com.calvevan.reading.teacher.entity.BookDeskDeleteEntity
import com.calvevan.reading.teacher.entity.BookDeskEntity
import com.calvevan.reading.teacher.entity.ClassDynamicEntity
import com.calvevan.reading.teacher.entity.ClassNotificationEntity
import com.calvevan.reading.teacher.entity.ClassTaskEntity
import com.calvevan.reading.teacher.entity.ContactsEntity
import com.calvevan.reading.teacher.entity.DeleteClassUserEntity
import com.calvevan.reading.teacher.entity.ItemBookListEntity
import com.calvevan.reading.teacher.entity.ModifyPasswordEntity
import com.calvevan.reading.teacher.entity.PostLikeEntity
import com.calvevan.reading.teacher.entity.ReaderGuideEntity
import com.calvevan.reading.teacher.entity.TeacherFindBookTypeEntity
import com.calvevan.reading.teacher.entity.TeacherMessageEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

interface ApiService {

    /**
     * 获取 首页班级管理
     */
    @GET("wisdom/user/getUserClass")
    fun getClassList(@Query("userId") userId: Long): Observable<ResultEntity<List<ClassEntity>>>

    /**
     * 获取 首页班级老师列表
     */
    @GET("wisdom/userclass/list4teacher")
    fun getClassTeacher(@Query("classId") classId: Long,
                        @Query("currentPage") currentPage: Int,
                        @Query("pageSize") pageSize: Int): Observable<ResultEntity<ListEntity<ContactsEntity>>>

    /**
     * 获取 首页班级学生列表
     */
    @GET("wisdom/userclass/list4student")
    fun getClassStudent(@Query("classId") classId: Long,
                        @Query("currentPage") currentPage: Int,
                        @Query("pageSize") pageSize: Int): Observable<ResultEntity<ListEntity<ContactsEntity>>>

    /**
     * Fetches one user's profile by id and returns a single UserEntity, unlike getClassList, which
     * returns a list for the same userId.
     */
    @GET("wisdom/user/detail")
    fun getUserDetail(@Query("userId") userId: Long): Observable<ResultEntity<UserEntity>>

    /**
     * 获取 读书计划
     */
    @GET("reading/content/list-teacher-reading-task")
    fun getTaskList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ClassTaskEntity>>>

    /**
     * The value type admits null, but Retrofit throws when a query map holds a null value, so
     * callers must leave absent filters out of the map rather than set them to null.
     */
    @GET("reading/message/list")
    fun getMessageList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<ResultEntity<ListEntity<TeacherMessageEntity>>>

    /**
     * A GET that changes server state for the one message named by messageId, whereas
     * getAllMessageRead carries no id at all.
     */
    @GET("reading/message/update")
    fun updateMessageState(@Query("messageId") messageId: Long): Observable<ResultEntity<String>>

    /**
     * Takes no parameters, so the request is identical on every call.
     */
    @GET("reading/message/update-all")
    fun getAllMessageRead(): Observable<ResultEntity<String>>

    /**
     * The whole BookDeskDeleteEntity is serialized by the Retrofit converter as the request body,
     * so everything to delete travels in one request.
     */
    @POST("reading/bookshelf/delete-batch")
    fun deleteBookshelfList(@Body entity: BookDeskDeleteEntity): Observable<ResultEntity<String>>

    /**
     * 我的书架
     */
    @GET("reading/bookshelf/list")
    fun getBookshelfList(@Query("userId") userId: Long): Observable<ResultEntity<List<BookDeskEntity>>>

    /**
     * likeAdd and likeDelete send the same PostLikeEntity body to paired add and delete paths
     * under reading/like.
     */
    @POST("reading/like/common-add")
    fun likeAdd(@Body entity: PostLikeEntity): Observable<ResultEntity<String>>

    @POST("reading/like/delete")
    fun likeDelete(@Body entity: PostLikeEntity): Observable<ResultEntity<String>>

    /**
     * Posts the same PostLikeEntity to the recite path, but its counterpart likeAdd2 is a GET with
     * a query map instead of a body, so the two calls must be built differently.
     */
    @POST("reading/recite/delete-prise")
    fun likeDelete2(@Body entity: PostLikeEntity): Observable<ResultEntity<String>>


    /**
     * 班级动态
     */
    @GET("data-analysis/operrecord/reading-list")
    fun dynamicList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ClassDynamicEntity>>>

    /**
     * 班级提醒
     */
    @GET("reading/notice/list")
    fun getNoticeList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ClassNotificationEntity>>>

    /**
     * 删除班级学生或老师
     */
    @POST("wisdom/userclass/delete")
    fun deleteClassUser(@Body entity: DeleteClassUserEntity): Observable<ResultEntity<String>>

    /**
     * Returns one AllTypeEntity holding four separate category lists rather than a page.
     */
    @GET("reading/book/all-type")
    fun requestAllType(): Observable<ResultEntity<AllTypeEntity>>

    /**
     * 好书推荐
     */
    @GET("reading/v1.1/book/list")
    fun bookList(@QueryMap map: Map<String, @JvmSuppressWildcards Any?>): Observable<ResultEntity<ListEntity<ItemBookListEntity>>>

    /**
     * 视频推荐
     */
    @GET("curricula/course/list")
    fun getGuideVideoList2(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ItemBookListEntity>>>

    /**
     * 点赞
     */
    @GET("reading/recite/prise")
    fun likeAdd2(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<String>>

    /**
     * 更新每个列表的头部banner
     */
    @GET("reading/slideshow/list")
    fun getBannerList(@Query("provinceCode") provinceCode: String,
                      @Query("cityCode") cityCode: String,
                      @Query("districtCode") districtCode: String,
                      @Query("schoolId") schoolId: String,
                      @Query("status") status: Int): Observable<ResultEntity<List<BannerEntity>>>

    /**
     * The data field is a bare Int count for the given user.
     */
    @GET("activity/opus/count")
    fun activityOpusCount(@Query("userId") userId: Long): Observable<ResultEntity<Int>>

    /**
     * The type integer selects which category list the server returns, and the result is an
     * unpaged List.
     */
    @GET("reading/category/list-by-param")
    fun requestTeacherFindBookType(@Query("type") type: Int): Observable<ResultEntity<List<TeacherFindBookTypeEntity>>>

    /**
     * 修改密码
     */
    @POST("wisdom/password/update")
    fun modifyPassword(@Body entity: ModifyPasswordEntity): Observable<ResultEntity<String>>

    /**
     * 申請加入班級信息修改
     */
    @POST("wisdom/gradeappl/batch-update")
    fun applyJoinClassStateUpdate(@Body applyJoinClassStateUpdateEntity: ApplyJoinClassStateUpdateEntity): Observable<ResultEntity<String>>

    /**
     * Paged like the other ListEntity calls, with the map carrying whatever paging and filter keys
     * the caller chooses.
     */
    @GET("reading/book/list-video-guide")
    fun getReaderGuiderList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ReaderGuideEntity>>>

    //=============new interface
    @GET("reading/v1.1/book/list")
    fun newBookList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ReadingBookEntity>>>

    /**
     * 手机端   新老师读书端首页班级列表接口
     */
    @GET("reading/recite/read-task/list-teacher")
    fun newClassTaskList(@QueryMap map: Map<String, @JvmSuppressWildcards Any>): Observable<ResultEntity<ListEntity<ClassTaskDetailEntity>>>

    /**
     * Another state-changing GET, taking only the id as a query parameter.
     */
    @GET("reading/recite/play")
    fun playAdd(@Query("id") id:Long): Observable<ResultEntity<String>>
}
