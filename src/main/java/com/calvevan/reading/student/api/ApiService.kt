package com.calvevan.reading.student.api

import com.project.common.base.entity.ListEntity
import com.project.common.base.entity.ResultEntity
import com.project.common.base.entity.UserEntity
import com.calvevan.lib.reading.mvp.model.entity.ClassTaskDetailEntity
import com.calvevan.lib.reading.mvp.model.entity.ReadingBookEntity
import com.calvevan.reading.student.entity.AllTypeEntity
import com.calvevan.reading.student.entity.BannerEntity
import com.calvevan.reading.student.entity.BookEntity
import com.calvevan.reading.student.entity.BookShelfDeleteEntity
import com.calvevan.reading.student.entity.BookShelfEntity
import com.calvevan.reading.student.entity.ClassDynamicEntity
import com.calvevan.reading.student.entity.ClassNoticeEntity
import com.calvevan.reading.student.entity.ContactsEntity
import com.calvevan.reading.student.entity.GuideVideoEntity
import com.calvevan.reading.student.entity.ParamLikeEntity
import com.calvevan.reading.student.entity.ReadTaskEntity
import com.calvevan.reading.student.entity.StudentMessageEntity
import com.calvevan.reading.student.entity.UserClassEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query
import retrofit2.http.QueryMap

/**
 * 接口
 */
@JvmSuppressWildcards
interface ApiService {

    /**
     * 班级任务列表推荐书籍
     */
    @GET("reading/v1.1/book/list")
    fun newBookList(@QueryMap map: Map<String, Any?>): Observable<ResultEntity<ListEntity<ReadingBookEntity>>>

    /**
     * 获取书籍列
     */
    @GET("reading/v1.1/book/list")
    fun getBookList(@QueryMap map: Map<String, Any?>): Observable<ResultEntity<ListEntity<BookEntity>>>

    /**
     * 新班级任务列表
     */
    @GET("reading/recite/read-task/list-student")
    fun newClassTaskList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<ClassTaskDetailEntity>>>

    /**
     * 新点赞
     */
    @POST("reading/like/common-add")
    fun likeAdd(@Body entity: ParamLikeEntity): Observable<ResultEntity<String>>

    /**
     * 新点赞
     */
    @GET("reading/recite/prise")
    fun likeAdd2(@QueryMap map: Map<String, Any>): Observable<ResultEntity<String>>

    /**
     * 新取消点赞
     */
    @POST("reading/like/delete")
    fun likeDelete(@Body entity: ParamLikeEntity): Observable<ResultEntity<String>>

    /**
     * 新取消点赞
     */
    @POST("reading/recite/delete-prise")
    fun likeDelete2(@Body entity: ParamLikeEntity): Observable<ResultEntity<String>>


    /**
     * GET：播放增加
     */
    @GET("reading/recite/play")
    fun playAdd(@Query("id") id: Long): Observable<ResultEntity<String>>


    /**
     * 服务 读取头部的图片
     */
    @GET("reading/slideshow/list")
    fun getBannerList(@Query("provinceCode") provinceCode: String,
                      @Query("cityCode") cityCode: String,
                      @Query("districtCode") districtCode: String,
                      @Query("schoolId") schoolId: String,
                      @Query("status") status: Int)
            : Observable<ResultEntity<List<BannerEntity>>>

    /**
     * 服务 获取消息列表
     */
    @GET("reading/message/list")
    fun getMessageList(@QueryMap map: Map<String, Any?>): Observable<ResultEntity<ListEntity<StudentMessageEntity>>>


    /**
     * 班级公告列表
     */
    @GET("reading/notice/list")
    fun getNoticeList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<ClassNoticeEntity>>>

    /**
     * 班级信息获取
     */
    @GET("wisdom/user/getUserClass")
    fun getUserClass(@Query("userId") userId: Long): Observable<ResultEntity<List<UserClassEntity>>>


    /**
     * 书架列表
     */
    @GET("reading/bookshelf/list")
    fun getBookshelfList(@Query("userId") userId: Long): Observable<ResultEntity<List<BookShelfEntity>>>

    /**
     * 移除书架数据
     */
    @POST("reading/bookshelf/delete-batch")
    fun deleteBookshelfList(@Body entity:BookShelfDeleteEntity): Observable<ResultEntity<String>>

    /**
     * 阅读任务列表
     */
    @GET("reading/content/list-student-reading-task")
    fun getReadingTaskList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<ReadTaskEntity>>>


    /**
     * 获取学生的老师列表
     */
    @GET("wisdom/userclass/list4teacher")
    fun getClassTeacher(@Query("classId") classId: Long,
                        @Query("currentPage") currentPage: Int,
                        @Query("pageSize") pageSize: Int)
            : Observable<ResultEntity<ListEntity<ContactsEntity>>>

    /**
     * 获取学生的同学列表
     */
    @GET("wisdom/userclass/list4student")
    fun getClassStudent(@Query("classId") classId: Long,
                        @Query("currentPage") currentPage: Int,
                        @Query("pageSize") pageSize: Int)
            : Observable<ResultEntity<ListEntity<ContactsEntity>>>

    /**
     * 通过ID获取用户信息
     */
    @GET("wisdom/user/detail")
    fun getUserDetail(@Query("userId") userId: Long): Observable<ResultEntity<UserEntity>>

    /**
     * 设置所有消息已读
     */
    @GET("reading/message/update-all")
    fun updateMessageAllState(): Observable<ResultEntity<String>>

    /**
     * 设置某个消息已读
     */
    @GET("reading/message/update")
    fun updateMessageState(@Query("messageId") messageId: Long): Observable<ResultEntity<String>>

    /**
     * 获取操作记录列表
     */
    @GET("data-analysis/operrecord/reading-list")
    fun operRecordList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<ClassDynamicEntity>>>

    /**
     * 分级阅读新的获取分类
     */
    @GET("reading/book/all-type")
    fun requestAllType(): Observable<ResultEntity<AllTypeEntity>>


    /**
     * 分级阅读新的获取指导视频列表
     */
    @GET("reading/book/list-video-guide")
    fun getGuideVideoList(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<GuideVideoEntity>>>

    /**
     * 名著导读获取课程列表
     */
    @GET("curricula/course/list")
    fun getGuideVideoList2(@QueryMap map: Map<String, Any>): Observable<ResultEntity<ListEntity<BookEntity>>>
}
