/*
 * Looks up the Retrofit-backed ApiService through the Arms app component reachable from the given
 * context.
 */
package com.calvevan.reading.teacher.util

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.reading.teacher.api.ApiService

object ApiUtil {
    fun  getApiService(context :Context) :ApiService{
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService::class.java)

    }

}
