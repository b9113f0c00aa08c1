/*
 * Declares the Retrofit endpoint that posts a user's reading record as the request body and emits
 * the server's string result as an Observable.
 */
package org.zenvovel.api;

import com.project.common.base.entity.ResultEntity;

import io.reactivex.Observable;

import org.zenvovel.entity.UserReadAddEntity;

import retrofit2.http.Body;
import retrofit2.http.POST;

public interface ApiService {

    /**
     * 添加用户阅读记录
     */
    @POST("reading/userread/line/add")
    Observable<ResultEntity<String>> userReadAdd(@Body UserReadAddEntity userReadAddEntity);

}
