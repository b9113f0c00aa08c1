package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//圈子
public interface ICircleService extends IProvider {

    //打开圈子首页
    void startCircleMainActivity(Context context);

    //打开圈子成员管理
    void startCircleStudentManagerAcitvity(Context context);
}
