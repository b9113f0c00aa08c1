/*
 * Lists the study circles tied to the circle id passed in, so the user can pick one and then
 * choose members to invite. setupView reads the "circleid" extra, sets up the list with its
 * adapter and empty view, and starts the first request. A tapped circle with more than one member
 * opens SelectCircleMemberActivity, and any other circle shows a tips dialog. A
 * RefreshSelectStudyCircleEvent reloads the list after a delay. Leaving by the back icon or the
 * back key first posts a RefrestStudyCircleFragmentEvent.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.StudycircleAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefreshSelectStudyCircleEvent;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.fragment.CircleTipsDialog;
import com.calvevan.module_circle.view.EmptyView;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 选择学习圈，再从中选择要邀请的成员
 */
public class SelectStudyCircleActivity extends BasicActivity {
    @BindView(R.id.trv_select_studycircle) TRecyclerView<StudycircleEntity> trvSelectStudycircle;
    @BindView(R.id.circle_tv_title) TextView tvTitle;
    @BindView(R.id.circle_iv_back) ImageView ivBack;
    /**
     * Comes from the "circleid" extra and is 0 when the extra is missing. It is used in the list
     * query and forwarded to both the member screen and the class list.
     */
    private long circleId;
    @BindView(R.id.circle_iv_right_image) ImageView circle_iv_right_image;

    @Override
    protected int getLayoutId() {
        return com.calvevan.module_circle.R.layout.circlie_activity_select_study_circle;
    }

    @Override
    public void setupView() {

        tvTitle.setText(getString(com.calvevan.module_circle.R.string.select_studycircle_title));
        circleId = getIntent().getLongExtra("circleid", 0L);
        trvSelectStudycircle.setAdapter(StudycircleAdapter.class);
        trvSelectStudycircle.setMiddleView(new EmptyView(activity, com.calvevan.module_circle.R.drawable.student_ic_empty, "暂无可邀请圈子成员"));
        trvSelectStudycircle.setOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list's current data, so it relies on setData from the
                // last response.
                StudycircleEntity studycircleEntity = trvSelectStudycircle.getData().get(position);

                    // For example, a member count of 2 opens the member picker, while 1 or 0 shows
                    // the STUDYCIRCLE_NO_STUDENT dialog.
                    if (studycircleEntity.getMemberCount() > 1) {
                        Intent intent = new Intent(SelectStudyCircleActivity.this, SelectCircleMemberActivity.class);
                        intent.putExtra("select_study_circle_id", studycircleEntity.getId());
                        // Both ids are forwarded: the chosen study circle's id and the circle id
                        // this screen was opened with.
                        intent.putExtra("circleid", circleId);
                        startActivity(intent);
                    } else {
                        CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_NO_STUDENT).show(getSupportFragmentManager(), "empty");
                    }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {

            }
        });
        // Starts the initial load. Later reloads come only from the refresh event.
        requestData(0);

        //跳转到班级列表
        circle_iv_right_image.setVisibility(View.VISIBLE);
        circle_iv_right_image.setBackgroundResource(com.calvevan.module_circle.R.drawable.ic_class_address_book);
        circle_iv_right_image.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CircleClassListActivity.Companion.open(activity,circleId);
                // Finishing here means backing out of the class list does not return to this
                // screen.
                finish();
            }
        });
    }

    protected void requestData(int page) {

        Observable<ResultEntity<ListEntity<StudycircleEntity>>> observable = ApiUtil.getApiService(this).queryCircleList(circleId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ListEntity<StudycircleEntity>>() {
            @Override
            public void onNext(ListEntity<StudycircleEntity> listEntity) {
                // Replaces the list contents wholesale with the response list.
                trvSelectStudycircle.setData(listEntity.getList());
            }

            @Override
            public void onError(Throwable e) {
                // On failure the list keeps whatever data it showed before, and the error is only
                // printed.
                e.printStackTrace();
            }
        });
    }

    /**
     * The view binding attaches the back icon's click to this method.
     */
    @OnClick(2131492966)
    void onClick() {
        // Posts the same event as the back key path, then leaves through onBackPressed rather than
        // finish().
        EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
        onBackPressed();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReveice(RefreshSelectStudyCircleEvent event) {
        if (event.isFresh()) {
            // The Handler is created on the main thread, because the subscriber runs in MAIN mode,
            // so requestData runs there about 1000 ms later.
            new Handler().postDelayed(new Runnable() {
                public void run() {
                    requestData(0);
                }
            }, 1000);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        // Mirrors the back icon: it posts the refresh event and finishes. Every other key goes to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(), true));
            finish();
            return false;
        } else { // 如果不是返回键,分发事件
            return super.onKeyDown(keyCode, event);
        }
    }
}
