/*
 * Fetches the Retrofit ApiService from the app component that ArmsUtils resolves from the given
 * context.
 */
package com.calvevan.reading.test.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.calvevan.reading.test.api.ApiService;

public class ApiUtil {

    public static ApiService getApiService(Context context){
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService.class);
    }
}
