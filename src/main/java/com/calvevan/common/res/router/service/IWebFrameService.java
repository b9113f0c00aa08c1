package com.calvevan.common.res.router.service;

import com.alibaba.android.arouter.facade.template.IProvider;

//网页框架
public interface IWebFrameService extends IProvider {

    //把原生页面的结果回调给 H5（如答题开始 "start"）
    void onCallBack(String data);

    //打开调试页面（切换平台）
    void openDebugPage();
}
