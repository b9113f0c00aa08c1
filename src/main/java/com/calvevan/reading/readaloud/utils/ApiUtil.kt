/*
 * Resolves the ApiService Retrofit interface through the repository manager of the app component
 * reached from the given Context.
 */
package com.calvevan.reading.readaloud.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.reading.readaloud.api.ApiService

object ApiUtil {
    fun getApiService(context:Context):ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
            .obtainRetrofitService(ApiService::class.java)
    }
}
