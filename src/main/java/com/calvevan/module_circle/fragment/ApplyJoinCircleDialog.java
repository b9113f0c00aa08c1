/*
 * Dialog that shows a study circle's details and, based on the user's role, a join, manage or
 * leave button. init must be called before showing, because onCreateDialog reads the circle and
 * the join path reports through activity. onCreateDialog inflates the layout, binds the views and
 * fills them, and onStart darkens the window behind the dialog. Each button first dismisses the
 * dialog. Join and leave send a request and then show a CircleTipsDialog. Manage opens a
 * CircleOperateDialog. The follow-up dialogs go to the fragment manager of AppManager's current
 * activity.
 */
package com.calvevan.module_circle.fragment;

import android.app.Dialog;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.jess.arms.base.BaseActivity;
import com.jess.arms.integration.AppManager;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.ToastUtil;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.activity.SearchStudyCircleActivity;
import com.calvevan.module_circle.activity.StudyCircleActivity;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.ApplyJoinEntity;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefreshSearchStudyCircleActivityEvent;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.Network;
import com.calvevan.module_circle.utils.TextUtil;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;

public class ApplyJoinCircleDialog extends DialogFragment {

    /**
     * Set in init; every view and request reads this one entity.
     */
    private StudycircleEntity studycircleEntity;

    /**
     * Used for the join request and its toast; the leave path uses getActivity() instead.
     */
    private BaseActivity activity;

    @BindView(R2.id.civ_studycircle_head)
    CircleImageView civStudycircleHead;
    @BindView(R2.id.tv_studycircle_id)
    TextView tvStudycircleId;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_people_num)
    TextView tvStudycirclePeopleNum;
    @BindView(R2.id.tv_studycircle_creater)
    TextView tvStudycircleCreater;
    @BindView(R2.id.tv_studycircle_time)
    TextView tvStudycircleTime;
    @BindView(R2.id.tv_studycircle_school)
    TextView tvStudycircleSchool;
    @BindView(R2.id.tv_studycircle_recommend)
    TextView tvStudycircleRecommend;
    @BindView(R2.id.btn_apply_join)
    Button btnApplyJoin;
    @BindView(R2.id.btn_studycircle_manage)
    Button btnStudycircleManage;
    @BindView(R2.id.btn_drop_circle)
    Button btnDropCircle;

    /**
     * It must be called before the dialog is shown, because onCreateDialog reads studycircleEntity
     * and the join request reports through activity.
     */
    public void init(BaseActivity activity, StudycircleEntity studycircleEntity) {
        this.activity = activity;
        this.studycircleEntity = studycircleEntity;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        String studycircleId = String.valueOf(studycircleEntity.getUserId());

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.StudycircleCommonDialog);

        LayoutInflater inflater = LayoutInflater.from(getActivity());
        // Inflated with no parent, because the AlertDialog hosts the view through setView.
        View v = inflater.inflate(R.layout.circle_dialog_apply_join_circle, null);
        // Binding must come before initView, which writes to the bound fields.
        ButterKnife.bind(this, v);

        initView(studycircleEntity);

        builder.setView(v);
        return builder.create();

    }

    private void initView(StudycircleEntity studycircleEntity) {

        // Loads the logo at 300×300 with no animation, caches it on disk and shows a placeholder
        // until then.
        RequestOptions mRequestOptions = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .dontAnimate()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);

        // Delivers the loaded drawable straight to the CircleImageView.
        SimpleTarget<Drawable> target = new SimpleTarget<Drawable>() {
            @Override
            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                civStudycircleHead.setImageDrawable(resource);
            }
        };

        // The logo path is joined to the file server base URL with a "/".
        Glide.with(getActivity()).load(Network.FILE_SERVER_COMMON_URL + "/" + studycircleEntity.getLogo()).apply(mRequestOptions).into(target);

        tvStudycircleId.setText(getString(R.string.studycircle_id, studycircleEntity.getSign()));
        tvStudycircleName.setText(studycircleEntity.getName());
        tvStudycirclePeopleNum.setText(getString(R.string.studycircle_people, String.valueOf(studycircleEntity.getMemberCount())));
        tvStudycircleCreater.setText(studycircleEntity.getUserName());
        // The numeric creation time is turned into a String before TextUtil formats it.
        tvStudycircleTime.setText(TextUtil.getTimeText(String.valueOf(studycircleEntity.getCreateTime())));
        tvStudycircleSchool.setText(studycircleEntity.getSchoolName());
        tvStudycircleRecommend.setText(studycircleEntity.getIntro());


        // Role 0 hides the join button, role 1 shows the manage button and role 2 shows the leave
        // button. Any other role keeps the layout's default visibility.
        switch (studycircleEntity.getRole()) {
            case 0:
                btnApplyJoin.setVisibility(View.GONE);
                break;
            case 1:
                btnStudycircleManage.setVisibility(View.VISIBLE);
                break;
            case 2:
                btnDropCircle.setVisibility(View.VISIBLE);
                break;

        }

    }

    @Override
    public void onStart() {
        super.onStart();
        // getDialog() is available here because onCreateDialog has already run; 0.8 sets how dark
        // the area behind the dialog becomes.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        params.dimAmount = 0.8f;
        window.setAttributes(params);
    }

    @OnClick({R2.id.btn_apply_join, R2.id.btn_drop_circle, R2.id.btn_studycircle_manage})
    void onClick(View view) {
        // The dialog closes before the request. The callbacks below use the activity field and the
        // current activity, not this dialog's views.
        dismiss();

        int id = view.getId();
        if (id == R.id.btn_apply_join) {
            // The join request carries the circle's id (getId), not the id shown in the dialog.
            ApplyJoinEntity applyJoinEntity = new ApplyJoinEntity(studycircleEntity.getId());
            Observable<ResultEntity<String>> observable = ApiUtil.getApiService(getActivity()).requsetApplyJoinCircle(applyJoinEntity);
            HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String data) {

                    // A non-null server message is shown as a toast before the result dialog.
                    if (data!=null)
                        ToastUtil.show(activity,data);
                    // Join type 2 shows the free-join success tip; all other join types show the
                    // apply success tip.
                    if (studycircleEntity.getJoinType() == 2) {
                        // The current activity must be a BasicActivity, or this cast throws.
                        CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_APPLY_FREE_SUCCESS)
                                .show(
                                        ((BasicActivity) (AppManager.getAppManager().getCurrentActivity())).activity.getSupportFragmentManager(),
                                        "success");
                    } else {
                        CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_APPLY_SUCCESS)
                                .show(
                                        ((BasicActivity) (AppManager.getAppManager().getCurrentActivity())).activity.getSupportFragmentManager(),
                                        "success");

                    }

                    // The refresh event is posted only when MyUtils.getLsActivity reports
                    // SearchStudyCircleActivity.
                    if (MyUtils.getLsActivity(activity, SearchStudyCircleActivity.class)) {

                        EventBus.getDefault().post(new RefreshSearchStudyCircleActivityEvent(ApplyJoinCircleDialog.class, true));

                    }
                }
            });

        } else if (id == R.id.btn_drop_circle) {
            // The leave request sends the circle's id and runs with getActivity() cast to
            // BaseActivity.
            Observable<ResultEntity<String>> observableDrop = ApiUtil.getApiService(getActivity()).requsetDorpCircle(studycircleEntity.getId());
            HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observableDrop, new HttpOnNextListener<String>() {
                @Override
                public void onNext(String data) {

                    CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_EXIT)
                            .show(
                                    ((BasicActivity) (AppManager.getAppManager().getCurrentActivity())).activity.getSupportFragmentManager(),
                                    "success");


                    // The check here is for StudyCircleActivity, but the same
                    // RefreshSearchStudyCircleActivityEvent is posted.
                    if (MyUtils.getLsActivity(activity, StudyCircleActivity.class)) {

                        EventBus.getDefault().post(new RefreshSearchStudyCircleActivityEvent(ApplyJoinCircleDialog.class, true));

                    }


                }
            });
        } else if (id == R.id.btn_studycircle_manage) {
            // Passes the same circle entity to the management dialog, which is shown on the
            // current activity.
            CircleOperateDialog.newInstance(studycircleEntity)

                    .show(
                            ((BasicActivity) (AppManager.getAppManager().getCurrentActivity())).activity.getSupportFragmentManager(),
                            "success");

        }

    }

}
