package com.calvevan.common.res.utils;

import android.content.Context;

import com.jess.arms.utils.ArmsUtils;
import com.calvevan.common.res.api.ApiService;

public class ApiUtil {

    /**
     * 从框架的 RepositoryManager 取公共接口（Retrofit 代理会被缓存）；
     * context 的 Application 需要提供框架的 AppComponent
     */
    public static ApiService getApiService(Context context) {
        return ArmsUtils.obtainAppComponentFromContext(context).repositoryManager().obtainRetrofitService(ApiService.class);
    }

}
