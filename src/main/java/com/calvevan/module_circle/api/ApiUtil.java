/*
 * Fetches the Retrofit-backed Api through the application component's repository manager, so
 * callers need only a Context.
 */
package com.calvevan.module_circle.api;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

public class ApiUtil {
    public static Api getApiService(Context context) {

        return ArmsUtils.obtainAppComponentFromContext(context).
                repositoryManager().
                obtainRetrofitService(Api.class);
    }
}
