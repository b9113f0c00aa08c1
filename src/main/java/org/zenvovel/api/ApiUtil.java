/*
 * Builds the ApiService Retrofit proxy through the repository manager of the app component found
 * from the given context.
 */
package org.zenvovel.api;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;

public class ApiUtil {

    public static ApiService getApiService(Context context) {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService.class);
    }

}
