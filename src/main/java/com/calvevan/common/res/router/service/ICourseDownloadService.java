package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//课程下载
public interface ICourseDownloadService extends IProvider {

    //按 H5 传来的课程 json 下载课程
    void downloadCourse(String json);

    //把未完成的下载都置为暂停（应用启动时）
    void changeDownloadStatusToPause(Context context);
}
