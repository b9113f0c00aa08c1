/*
 * Shows a full-screen status page for a live class, choosing an image and a message from an
 * integer state passed in the launching Intent. Callers build that Intent with createIntent, which
 * stores the state under the "state" extra. initView reads the extra back and writes into the
 * three views bound in findView, so it relies on those fields being set. The close button finishes
 * the activity, with repeated taps throttled.
 */
package com.ixdetia.educationroom.room.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.ixdetia.educationroom.R;
import com.ixdetia.educationroom.base.BaseActivityAar;

import java.util.concurrent.TimeUnit;

public class LargeClassStateActivity extends BaseActivityAar {

    /**
     * State codes for createIntent. Only KICK_OUT through CLASS_END change the image and text in
     * initView. The first three leave the layout's own content in place.
     */
    public static final int NO_TEACHER_VIDEO = 0;   //无老师视频
    public static final int NO_CLASS = 1;           //没有课程
    public static final int NO_WIFI = 2;            //无网络
    public static final int KICK_OUT = 3;           //被踢出
    public static final int LOGIN_TIMEOUT = 4;      //登录过期
    public static final int DIS_CONNECT = 5;        //断开连接
    public static final int NO_KNOW_ERROR = 6;      //未知错误
    public static final int NO_FIND_ROOM = 7;       //找不到教室
    public static final int CLASS_END = 8;          //结束

    private ImageView largeclass_state_close;
    private ImageView large_class_state_img;
    private TextView large_class_state_tv;

    @Override
    protected int getLayoutId(Bundle savedInstanceState) {
        return R.layout.activity_largeclass_state;
    }

    @Override
    protected void findView() {
        largeclass_state_close = findViewById(R.id.largeclass_state_close);
        large_class_state_img = findViewById(R.id.large_class_state_img);
        large_class_state_tv = findViewById(R.id.large_class_state_tv);
    }

    /**
     * The extra key "state" must match the key read in initView, or every screen falls back to the
     * default 0.
     */
    public static Intent createIntent(Context mContext,int classState) {
        Intent intent = new Intent(mContext, LargeClassStateActivity.class);
        intent.putExtra("state", classState);
        return intent;
    }

    @Override
    protected void initView() {
        // A missing extra gives 0, NO_TEACHER_VIDEO. Like NO_CLASS and NO_WIFI, it sets nothing,
        // so the layout defaults show. Values outside 0 to 8 also match no case and behave the
        // same way.
        int classState = getIntent().getIntExtra("state", 0);
        switch (classState) {
            case NO_TEACHER_VIDEO:
                break;
            case NO_CLASS:
                break;
            case NO_WIFI:
                break;
            case KICK_OUT:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_exit_img));
                large_class_state_tv.setText("您已被踢出教室");
                break;
            case LOGIN_TIMEOUT:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_overdue_img));
                large_class_state_tv.setText("您的登录状态已过期，请重新进入");
                break;
            case DIS_CONNECT:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_wifi_off_img));
                large_class_state_tv.setText("您已掉线");
                break;
            case NO_KNOW_ERROR:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_error_img));
                large_class_state_tv.setText("未知错误，请联系管理员");
                break;
            case NO_FIND_ROOM:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_find_img));
                large_class_state_tv.setText("教室无法找到，请重试！");
                break;
            case CLASS_END:
                large_class_state_img.setImageDrawable(getResources().getDrawable(R.drawable.tips_end_img));
                large_class_state_tv.setText("已结束");
                break;
        }

        // throttleFirst passes the first click and drops any others within the next 200 ms, so a
        // quick double tap calls finish only once.
        RxView.clicks(largeclass_state_close).throttleFirst(200, TimeUnit.MILLISECONDS).subscribe(c->{
            finish();
        });
    }

}
