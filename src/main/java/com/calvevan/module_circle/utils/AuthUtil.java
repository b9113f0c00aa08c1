/*
 * Requests the member-visibility state for a theme's release id and, once the request delivers a
 * result, hands the same ThemeEntity back through the IsVisible callback.
 */
package com.calvevan.module_circle.utils;

import android.content.Context;

import com.jess.arms.base.BaseActivity;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.ThemeEntity;

import io.reactivex.Observable;

public class AuthUtil {
    public static  void isMemberVisible(Context context,ThemeEntity themeEntity,IsVisible visible){
        String targetid = String.valueOf(themeEntity.getReleaseId());
        // The Context is cast to both BasicActivity and BaseActivity, so callers must pass an
        // activity that is both, or a ClassCastException is thrown.
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService((BasicActivity) context).requestMemberVisibleState(targetid);
        HttpManager.getInstance().doHttpRequest((BaseActivity)context, observable, new HttpOnNextListener() {
            @Override
            public void onNext(Object o) {
                // The response object is ignored; only the arrival of a result triggers the
                // callback, and a null callback is skipped.
                if (visible != null) {
                    visible.visible(themeEntity);
                }
            }
        });

    }

    public interface  IsVisible{
        //网络请求后返回的数据
        public void visible(ThemeEntity themeEntity);
    }
}
