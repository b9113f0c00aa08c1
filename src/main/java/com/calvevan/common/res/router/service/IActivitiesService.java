package com.calvevan.common.res.router.service;

import android.app.Activity;

import com.alibaba.android.arouter.facade.template.IProvider;

import java.util.List;

//活动（作品自查）
public interface IActivitiesService extends IProvider {

    //学生自查作品
    void workSelfCheckStu(Activity activity, long workId, long releaseId, long taskId, int status,
                          int index, long receiverId, List<String> imageArray);

    //老师查看学生自查
    void workSelfCheckTea(Activity activity, long userId, long workId, long releaseId, long taskId, int index);
}
