/*
 * Shows the details of a newly created study circle, read from the parcelable extra "tips", and
 * lets the user either invite members or leave. setupView fills the bound views: it loads the
 * circle logo through Glide from the file server, and writes the sign, name, creator, formatted
 * creation time, school and intro. Invite member opens SelectStudyCircleActivity with the circle
 * id and closes this screen. The back icon, the "later" button and the hardware back key each post
 * a RefrestStudyCircleFragmentEvent before leaving.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.project.common.base.BasicActivity;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.utils.TimeUtil;

import org.greenrobot.eventbus.EventBus;

/**
 * Description:创建成功，显示书圈信息<br>
 */
public class CreateSuccessActivity extends BasicActivity {

    @BindView(R2.id.circle_tv_title)
    TextView tvTitle;
    @BindView(R2.id.circle_iv_back)
    ImageView ivBack;
    @BindView(R2.id.btn_invite_member)
    Button btnInviteMember;
    @BindView(R2.id.btn_invite_later)
    Button btnInviteLater;
    @BindView(R2.id.circle_iv_right_image)
    ImageView ivRightImage;
    @BindView(R2.id.circle_tv_right_text)
    TextView tvRightText;
    @BindView(R2.id.civ_studycircle_head)
    CircleImageView civStudycircleHead;
    @BindView(R2.id.tv_studycircle_id)
    TextView tvStudycircleId;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_creater)
    TextView tvStudycircleCreater;
    @BindView(R2.id.tv_studycircle_time)
    TextView tvStudycircleTime;
    @BindView(R2.id.tv_studycircle_school)
    TextView tvStudycircleSchool;
    @BindView(R2.id.tv_studycircle_recommend)
    TextView tvStudycircleRecommend;
    /**
     * Set in setupView and read again by onClick for the circle id, so setupView must have run
     * before any click.
     */
    private StudycircleEntity entity;
    private final String mPageName = "CreateSuccessActivity";

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_create_success;
    }


    @Override
    public void setupView() {
        tvTitle.setText(getString(R.string.create_studycircle_title));
        // The activity needs extras carrying a StudycircleEntity under "tips"; with no extras or
        // no entity, the calls below throw NullPointerException.
        Bundle bundle = getIntent().getExtras();
        entity = bundle.getParcelable("tips");
        String fileServerUrl = Network.FILE_SERVER_COMMON_URL;
        // The trailing slash is trimmed because a "/" is always added before the logo path below,
        // so a base of "X/" and logo "a.png" give "X/a.png" rather than "X//a.png".
        if (fileServerUrl.endsWith("/")) {
            fileServerUrl = fileServerUrl.substring(0, fileServerUrl.length() - 1);
        }
        // The placeholder shows until the logo arrives. ALL caches both the downloaded source and
        // the center-cropped result, and quality 90 applies when the result is encoded for the
        // cache.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        // A custom target is used instead of into(ImageView), so the finished drawable is set on
        // the circular view by hand.
        SimpleTarget<Drawable> imageTarget = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                civStudycircleHead.setImageDrawable(resource);
            }
        };
        Glide.with(this)
                .load(fileServerUrl + "/" + entity.getLogo())
                .apply(options)
                .into(imageTarget);
        // The numeric sign is turned into a string and inserted into the circle_name format
        // string.
        tvStudycircleId.setText(getString(R.string.circle_name, String.valueOf(entity.getSign())));
        tvStudycircleName.setText(entity.getName());
        tvStudycircleCreater.setText(entity.getUserName());

        // The creation time is converted with Long.valueOf and formatted as "yyyy.MM.dd HH:mm" by
        // TimeUtil.
        tvStudycircleTime.setText(TimeUtil.getDataFromLongString("yyyy.MM.dd HH:mm", Long.valueOf(entity.getCreateTime())));
        tvStudycircleSchool.setText(entity.getSchoolName());
        tvStudycircleRecommend.setText(getCircleIntro(entity.getIntro()));
    }

    /**
     * Returns the intro unchanged unless it is empty; "" gives the circle_no_intro text and "Hi"
     * gives "Hi". A null intro throws, because length() is called on it.
     */
    private String getCircleIntro(String intro) {
        String introStr = "";
        if(intro.length() < 1){
            introStr = getString(R.string.circle_no_intro);
        }else {
            introStr = intro;
        }
        return introStr;
    }

    /**
     * One handler serves three views and branches on the clicked view's id.
     */
    @OnClick({R2.id.btn_invite_member, R2.id.circle_iv_back, R2.id.btn_invite_later})
    void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_invite_member) { //邀请成员
            Intent intent = new Intent(this, SelectStudyCircleActivity.class);
            intent.putExtra("circleid", entity.getId());
            startActivity(intent);
            // Finishing after starting the invite screen means this screen is not returned to.
            finish();
        } else if (id == R.id.circle_iv_back || id == R.id.btn_invite_later) {
            // The event is posted before onBackPressed so it goes out before this screen closes.
            EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
            onBackPressed();
        }
    }

    /**
     * The back key posts the same refresh event and finishes directly. It returns false without
     * passing the key to super, so the default back handling does not run as well.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
            finish();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

}
