package com.calvevan.common.res.router.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.template.IProvider;

//考试模块
public interface ITestService extends IProvider {

    //考试模块
    void startExerciseActivity(Context context, long userId, long schoolId, long klassId, long paperId, long pagerId);

    //考试模块
    void startExerciseReportActivity(Context context, long reportId);
}
