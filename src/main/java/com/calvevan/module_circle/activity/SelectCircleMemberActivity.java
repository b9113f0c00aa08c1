/*
 * Lets the user pick members of a study circle and submit them. It loads the member list for the
 * circleId and invitedId intent extras, and the user ticks rows one at a time or flips them all
 * through the header row. Each member's checked state lives on its MemberListEntity. The confirm
 * button rebuilds userIds from those flags, sends them, and on success closes this screen and
 * SelectStudyCircleActivity.
 */
package com.calvevan.module_circle.activity;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jess.arms.integration.AppManager;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.CircleMemberAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.CircleMemberEntity;
import com.calvevan.module_circle.entity.MemberListEntity;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;

public class SelectCircleMemberActivity extends BasicActivity {
    @BindView(R.id.trv_studycircle_member)
    TRecyclerView<MemberListEntity> trvStudycircleMember;


    /**
     * Read from the "circleid" extra; it is 0 when the extra is absent.
     */
    private long circleId;
    @BindView(R.id.circle_iv_back)
    ImageView ivBack;
    @BindView(R.id.circle_tv_title)
    TextView tvTitle;
    @BindView(R.id.circle_tv_right_text)
    TextView tvRightText;
    /**
     * Select-all state, flipped only by the header. After rows are ticked one by one, a header tap
     * still flips from its own last value.
     */
    private boolean isChecked;
    /**
     * A HashSet, so the same user id is sent at most once.
     */
    private Set<Long> userIds = new HashSet<>();
    /**
     * Read from the "select_study_circle_id" extra and sent with circleId when loading members.
     */
    private long invitedId;

    @Override
    protected int getLayoutId() {
        return com.calvevan.module_circle.R.layout.circle_activity_select_circle_member;
    }

    @Override
    public void setupView() {
        circleId = getIntent().getLongExtra("circleid", 0L);
        invitedId = getIntent().getLongExtra("select_study_circle_id", 0L);

        tvTitle.setText(com.calvevan.module_circle.R.string.student_name_list);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(com.calvevan.module_circle.R.string.select_ok);
        trvStudycircleMember.setAdapter(CircleMemberAdapter.class);
        View view = LayoutInflater.from(this).inflate(com.calvevan.module_circle.R.layout.circle_view_select_circle_member_header, null);
        trvStudycircleMember.addHeaderView(view);
        // Wired after addHeaderView, using the inflated header to find the header row and its
        // checkbox.
        initSelectAllManage(view);
        trvStudycircleMember.setOnItemTouchListener(new OnItemClickListener() {

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                initSelectSingleManage(view, position);

            }
        });
        requestData(0);
    }

    /**
     * Flips both the entity flag and the tapped row's checkbox in step, so no full redraw is
     * needed.
     */
    private void initSelectSingleManage(View view, int position) {
        MemberListEntity entity = trvStudycircleMember.getData().get(position);
        CheckBox checkBox = view.findViewById(com.calvevan.module_circle.R.id.cb_studycircle_member);
        if (entity.isCheck()) {
            checkBox.setChecked(false);
            entity.setCheck(false);
        } else {
            checkBox.setChecked(true);
            entity.setCheck(true);
        }

    }

    private void initSelectAllManage(View view) {
        view.findViewById(com.calvevan.module_circle.R.id.ll_header_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                List<MemberListEntity> data = trvStudycircleMember.getData();
                // For example, the first header tap sets true and ticks every loaded entity; the
                // second sets false and clears them all.
                isChecked = !isChecked;
                CheckBox checkBox = view.findViewById(com.calvevan.module_circle.R.id.cb_studycircle_member);
                checkBox.setChecked(isChecked);
                for (int i = 0; i < data.size(); i++) {
                    trvStudycircleMember.getData().get(i).setCheck(isChecked);
                }
                // Redraws every row from the updated entity flags, because only the header
                // checkbox was set directly.
                trvStudycircleMember.notifyDataSetChanged();

            }
        });


    }

    /**
     * loadType is not used; every call replaces the whole list through setData.
     */
    protected void requestData(final int loadType) {

        Observable<ResultEntity<List<MemberListEntity>>> observable = ApiUtil.getApiService(this).requestInvitionMemberList(circleId, invitedId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<List<MemberListEntity>>() {
            @Override
            public void onNext(List<MemberListEntity> memberList) {
                trvStudycircleMember.setData(memberList);
            }
        });

    }

    @OnClick({R.id.circle_tv_right_text, R.id.circle_iv_back})
    void onClick(View view) {
        int id = view.getId();
        if (id == com.calvevan.module_circle.R.id.circle_tv_right_text) {
            if (!MyUtils.isFastClick()) {
                selectMemberOk();
            }
        } else if (id == com.calvevan.module_circle.R.id.circle_iv_back) {
            onBackPressed();
        }

    }

    /**
     * Confirms the selection. With no member ticked it shows a toast and sends nothing; otherwise
     * it posts circleId and the ids.
     */
    private void selectMemberOk() {
        mergeUserIds();
        if (userIds.size() < 1) {
            Toast.makeText(activity, getString(com.calvevan.module_circle.R.string.not_select_member), Toast.LENGTH_SHORT).show();
            return;
        }
        final CircleMemberEntity entity = new CircleMemberEntity(circleId, userIds);
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).requestSelectMemberOk(entity);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                // The refresh event is posted only when MyUtils.getLsActivity returns true for
                // SelectStudyCircleActivity.
                if(MyUtils.getLsActivity(SelectCircleMemberActivity.this,SelectStudyCircleActivity.class)){
                    EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(),true));
                }
                // Finishes this screen and then also closes SelectStudyCircleActivity through
                // AppManager.
                finish();
                AppManager.getAppManager().killActivity(SelectStudyCircleActivity.class);
            }
        });

    }

    private void mergeUserIds() {
        // Clearing first drops ids from an earlier attempt. For example, A and B ticked, a failed
        // send, then B unticked gives just {A}.
        userIds.clear();
        final int size = trvStudycircleMember.getData().size();
        for (int i = 0; i < size; i++) {
            MemberListEntity memberListEntity = trvStudycircleMember.getData().get(i);
            if (memberListEntity.isCheck()) {
                userIds.add(memberListEntity.getUserId());
            }

        }
    }


}
