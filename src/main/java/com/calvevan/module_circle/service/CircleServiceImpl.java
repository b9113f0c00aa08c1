/*
 * Registered with ARouter under a path so other modules can reach ICircleService, this class opens
 * the circle module's screens by building an explicit Intent from the Context each call receives.
 */
package com.calvevan.module_circle.service;

import android.content.Context;
import android.content.Intent;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.calvevan.common.res.router.service.ICircleService;
import com.calvevan.module_circle.activity.CircleMainActivity;
import com.calvevan.module_circle.activity.StudentManageActivity;

@Route(path = "/circle/service/CircleService", name = "圈子")
public class CircleServiceImpl implements ICircleService {

    /**
     * Set only by init; the start methods use their own Context argument instead of this field.
     */
    private Context context;

    @Override
    public void startCircleMainActivity(Context context) {
        // No new-task flag is added to the Intent, so callers should pass an Activity context.
        context.startActivity(new Intent(context, CircleMainActivity.class));
    }

    @Override
    public void startCircleStudentManagerAcitvity(Context context) {
        context.startActivity(new Intent(context, StudentManageActivity.class));
    }

    @Override
    public void init(Context context) {
        this.context = context;
    }

}
