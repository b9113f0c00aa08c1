/*
 * Turns each test-service call into an activity launch through Utils, so other modules can open an
 * exercise or its report by id alone.
 */
package com.calvevan.reading.test.service;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvevan.common.res.router.service.ITestService;
import com.calvevan.reading.test.utils.Utils;

/**
 * ARouter finds this implementation by this path string, so callers must look it up with exactly
 * the same one.
 */
@Route(path = "/test/service/TestService",name = "测评服务")
public class TestServiceImpl implements ITestService {
    private Context mContext;
    @Override
    public void startExerciseActivity(Context context,long bookId, long activityId, long readingId, long taskId, long releaseId) {
        Utils.startExerciseActivity(context,bookId,activityId,readingId,taskId,releaseId);
    }
    @Override
    public void startExerciseReportActivity(Context context, long testRecordId) {
        Utils.startExerciseDetailActivity(context,testRecordId);
    }

    @Override
    public void init(Context context) {
        mContext = context;
    }
}
