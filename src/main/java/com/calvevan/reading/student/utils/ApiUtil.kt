/*
 * Gets the app's Retrofit ApiService through the Arms component that belongs to the given context.
 */
package com.calvevan.reading.student.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.reading.student.api.ApiService

object ApiUtil {
    fun getApiService(context: Context): ApiService {
        // The repository manager builds the Retrofit service from the app component.
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }
}
