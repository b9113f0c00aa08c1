/*
 * Declares the Retrofit endpoints used by the reading-test screens. They load a book, list its
 * questions for a given user and activity, mark a test as passed, save submitted answers and fetch
 * a result by test record id. Each method returns an RxJava Observable of ResultEntity wrapping
 * the payload, so a request runs only when something subscribes.
 */
package com.calvevan.reading.test.api;

import com.project.common.base.entity.ResultEntity;
import com.calvevan.reading.student.entity.BookEntity;
import com.calvevan.reading.test.entity.ExerciseDetailEntity;
import com.calvevan.reading.test.entity.ExerciseEntity;
import com.calvevan.reading.test.entity.ExerciseSaveParamEntity;
import com.calvevan.reading.test.entity.ExerciseSaveResultEntity;
import com.calvevan.reading.test.entity.PassTestParamEntity;

import io.reactivex.Observable;

import java.util.List;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * Paths are relative, so the base URL comes from whatever Retrofit instance creates this
 * interface.
 */
public interface ApiService {

    /**
     * 获取课文信息
     */
    @GET("reading/book/get")
    Observable<ResultEntity<BookEntity>> bookGet(
            @Query("id") long id);

    /**
     * 获取习题列表
     */
    @GET("reading/test/question/list")
    Observable<ResultEntity<List<ExerciseEntity>>> getQuestionList(
            @Query("bookId") long bookId,
            @Query("userId") long userId,
            @Query("activityId") long activityId);

    /**
     * Sends the pass-test parameters as the request body, and the wrapped Boolean is the server's
     * reply.
     */
    @POST("reading/test/pass-test")
    Observable<ResultEntity<Boolean>> passTest(@Body PassTestParamEntity paramEntity);

    /**
     * 提交答题
     */
    @POST("reading/test/answer/save")
    Observable<ResultEntity<ExerciseSaveResultEntity>> exerciseSave(@Body ExerciseSaveParamEntity paramEntity);

    /**
     * 获取结果
     */
    @GET("reading/test/detail")
    Observable<ResultEntity<ExerciseDetailEntity>> exerciseDetail(
            @Query("testRecordId") long testRecordId);

}
