/*
 * Looks up the app component from the given context and asks its repository manager for the
 * Retrofit ApiService.
 */
package com.calvevan.reading.curriculum.utils

import android.content.Context

import com.jess.arms.utils.ArmsUtils
import com.calvevan.reading.curriculum.api.ApiService

object ApiUtil {
    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }
}
