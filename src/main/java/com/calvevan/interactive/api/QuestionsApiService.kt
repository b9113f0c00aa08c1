package com.calvevan.interactive.api

import com.project.common.base.entity.ResultEntity
import com.calvevan.academy.mvp.model.body.QuestionAnswerBody
import com.calvevan.academy.mvp.model.entity.AnswerResultEntity
import com.calvevan.academy.mvp.model.entity.QuestionDetail
import com.calvevan.academy.mvp.model.entity.QuestionListEntity

import io.reactivex.Observable

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Query

/**
 * 互动视频题目接口
 */
interface QuestionsApiService {

    /**
     * 视频（章节）的互动题及其出现时间（秒）
     */
    @GET("academy/question/list")
    fun questionsList(@Query("resourceId") resourceId: Long): Observable<ResultEntity<ArrayList<QuestionListEntity>>>

    /**
     * 题目详情：题干、选项、分类及解析
     */
    @GET("academy/question/detail")
    fun questionsDetail(@Query("questionId") questionId: Long): Observable<ResultEntity<QuestionDetail>>

    /**
     * 提交答案，返回判题结果
     */
    @POST("academy/question/answer")
    fun commitQuestionAnswer(@Body body: QuestionAnswerBody): Observable<ResultEntity<AnswerResultEntity>>
}
