/*
 * Resolves a Retrofit-backed ApiService through the ArmsUtils app component's repository manager,
 * using the caller's Context.
 */
package com.calvevan.reading.composition.util

import android.content.Context
import com.jess.arms.utils.ArmsUtils
import com.calvevan.reading.composition.api.ApiService

object ApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager()
                .obtainRetrofitService(ApiService::class.java)
    }
}
