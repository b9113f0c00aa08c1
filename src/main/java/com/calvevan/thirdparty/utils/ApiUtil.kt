/*
 * On each call, gets the Retrofit ApiService through the repository manager of the app component
 * reached from the given context.
 */
package com.calvevan.thirdparty.utils

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.thirdparty.api.ApiService

object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService::class.java)
    }
}
