package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//直播
public interface ILiveService extends IProvider {

    //初始化直播配置
    void initLiveConfig(Context context);

    //进入班级的直播课
    void openLive(Context context, String classId);
}
