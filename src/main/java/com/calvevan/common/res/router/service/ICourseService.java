package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//课程
public interface ICourseService extends IProvider {

    //打开课程页面
    void startActivity(Context context);

    //退出登录时清理课程
    void logout();
}
