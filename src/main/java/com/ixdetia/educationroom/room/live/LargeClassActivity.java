package com.ixdetia.educationroom.room.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.base.BaseActivityAar;
import com.ixdetia.educationroom.data.CourseInfo;

/**
 * Large-class room screen ("0" courses). For now it shows the name of the course it was opened
 * for.
 */
public class LargeClassActivity extends BaseActivityAar {
    private static final String KEY_COURSE_INFO = "key_course_info";

    private TextView tvCourseName;

    /**
     * NEW_TASK lets the floating window start it from the application context.
     */
    public static Intent createIntent(Context context, CourseInfo courseInfo) {
        Intent intent = new Intent(context, LargeClassActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(KEY_COURSE_INFO, courseInfo);
        return intent;
    }

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_largeclass_land;
    }

    @Override
    protected void findView() {
        tvCourseName = findViewById(R.id.tv_courseName);
    }

    @Override
    protected void initView() {
        CourseInfo courseInfo = getIntent().getParcelableExtra(KEY_COURSE_INFO);
        if (courseInfo != null) {
            tvCourseName.setText(courseInfo.getCourse_name());
        }
    }
}
