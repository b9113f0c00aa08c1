/*
 * Hands callers the ApiService Retrofit proxy, obtained from the app component's repository
 * manager through any Context.
 */
package com.calvevan.lib.live.api

import android.content.Context

import com.jess.arms.utils.ArmsUtils

object LiveApiUtil {

    fun getApiService(context: Context): ApiService {
        return ArmsUtils.obtainAppComponentFromContext(context)
                .repositoryManager()
                .obtainRetrofitService(ApiService::class.java)
    }
}
