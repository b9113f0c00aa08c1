/*
 * Lists the students who have joined a user's study circles, with a count header, paged loading,
 * and per-row reset-password and remove actions. A single shared map holds the query filter: a
 * circle id, an all-circles marker, or nothing. That map is handed to TRecyclerView.putPageNumber
 * before every list request, so filter and paging go out together. initData seeds the filter from
 * the arguments, and the list loads only after a check shows at least one created circle. Later
 * loads come from load-more, from a removal, and from EventBus events that either just reload or
 * replace the filter.
 */
package com.calvevan.module_circle.fragment;

import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.jess.arms.base.BaseActivity;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.common.res.utils.DialogUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.adapter.StudentHasJoinedAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.GetCircleNumEntity;
import com.calvevan.module_circle.entity.StudentCheckEntity;
import com.calvevan.module_circle.entity.StudentHasJoinedEntity;
import com.calvevan.module_circle.event.RefreshHasJoinedEvent;
import com.calvevan.module_circle.event.SendCircieIdEvent;
import com.calvevan.module_circle.view.CommonDialog;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * <p>描述：已加入学生管理<p>
 */
public class HasJoinedFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener, IEventBus {
    /**
     * Filled in by HasJoinedFragment_ViewBinding and set back to null on unbind, so both views may
     * only be used while the view is bound.
     */
    @BindView(R2.id.tv_joined_count)
    TextView tvJoinedCount;
    @BindView(R2.id.trv_joined)
    TRecyclerView<StudentHasJoinedEntity> trvJoined;

    /**
     * Query parameters for every requsetHasJoinedList call: initData seeds them, selectCircle
     * clears and refills them, and putPageNumber receives them before each request.
     */
    private Map<String, Object> map = new HashMap<>();

    /**
     * The id is stored under "circleid" and read back by initData; 0 means no circle filter is
     * set.
     */
    public static HasJoinedFragment newInstance(long circleId) {
        HasJoinedFragment fragment = new HasJoinedFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("circleid",circleId);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_has_joined;
    }

    /**
     * Confirm shows a progress dialog and sends the removal; the cancel handler is empty.
     */
    private void showDelStudentDialog(final StudentHasJoinedEntity studentHasJoinedEntity) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(R.string.student_manage_title)).setMessage(getString(R.string
                .student_manage_del_student_message))
                .setConfirmOnclickListener(getString(R.string.common_dialog_confirm),
                        new CommonDialog.ConfirmOnclickListener() {
                            @Override
                            public void onConfirmClick() {
                                DialogUtil.showProgressDialog(activity, "正在操作请稍等~", "");
                                requsetDelStudentDialog(studentHasJoinedEntity);
                            }
                        })
                .setCancelOnclickListener(getString(R.string.common_dialog_cancel),
                        new CommonDialog.CancelOnclickListener() {
                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
    }

    /**
     * Uses the circle recorded on the row itself, not the fragment's filter, and sends a
     * one-element id list; a row with circleId 5 and userId 9 sends StudentCheckEntity(5, [9]).
     */
    private void requsetDelStudentDialog(StudentHasJoinedEntity studentHasJoinedEntity) {
        long circleId = studentHasJoinedEntity.getCircleId();
        long userId = studentHasJoinedEntity.getUserId();
        List<Long> list = new ArrayList<>();
        list.add(userId);
        StudentCheckEntity studentCheckEntity = new StudentCheckEntity(circleId, list);
        Observable<ResultEntity<String>> observable =
                ApiUtil.getApiService(activity).requestDelStudent(studentCheckEntity);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable, new
                HttpOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        DialogUtil.dismissProgressDialog();
                        // Reloads with loadType 1 after a removal, while the other reloads use 0
                        // and load-more uses 2; the map still holds the current filter.
                        requsetHasJoinedList(1);
                        Toast.makeText(activity, getString(R.string
                                .del_student_success), Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onError(Throwable e) {
                        super.onError(e);
                        // Without this, the progress dialog opened on confirm would stay on screen
                        // after a failed removal.
                        DialogUtil.dismissProgressDialog();
                    }
                });
    }

    /**
     * Confirm sends the reset for this user id; the cancel handler is empty.
     */
    private void showResetPasswordDialog(final long userId) {
        CommonDialog dialog = new CommonDialog(getActivity());
        dialog.setTitle(getString(R.string.student_manage_title)).setMessage(getString(R.string
                .reset_password_message))
                .setConfirmOnclickListener(getString(R.string.common_dialog_confirm),
                        new CommonDialog.ConfirmOnclickListener() {
                            @Override
                            public void onConfirmClick() {
                                requestResetPassword(userId);
                            }
                        })
                .setCancelOnclickListener(getString(R.string.common_dialog_cancel),
                        new CommonDialog.CancelOnclickListener() {
                            @Override
                            public void onCancelClick() {
                            }
                        }).show();
    }

    /**
     * Builds its own local map holding only userId, leaving the shared filter field untouched;
     * success shows a toast and does not reload the list.
     */
    private void requestResetPassword(long userId) {
        Map<String, Object> map = new HashMap<>();
        map.put("userId", userId);
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(activity)
                .requsetResetPassword(map);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable, new
                HttpOnNextListener() {
                    @Override
                    public void onNext(Object o) {
                        Toast.makeText(activity, getString(R.string.reset_pwd_success), Toast
                                .LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * 检查是否创建过圈子
     */
    private void isHaveCircle() {
        //检查有没创建过圈子
        Observable<ResultEntity<List<GetCircleNumEntity>>> observable = ApiUtil.getApiService(activity)
                .createCircleNum();
        HttpManager.getInstance().doHttpRequest(getActivity(), observable, new HttpOnNextListener<List<GetCircleNumEntity>>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onNext(List<GetCircleNumEntity> list) {
                // An empty list means no circle has been created, so no list request is made and
                // the count text keeps its layout value; a non-empty result triggers the first
                // load with loadType 0.
                if (list.size() > 0) {
                    requsetHasJoinedList(0);
                }
            }
        });
    }


    /**
     * 请求已加入的参数
     */
    private void requsetHasJoinedList(int loadType) {
        // The load type and the shared map go to putPageNumber first, so the request below carries
        // whatever it places in the map for that load type.
        trvJoined.putPageNumber(loadType, map);
        Observable<ResultEntity<ListEntity<StudentHasJoinedEntity>>> observable =
                ApiUtil.getApiService(getActivity()).requsetHasJoinedList(map);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), observable,
                new HttpOnNextListener<ListEntity<StudentHasJoinedEntity>>() {
                    @Override
                    public void onNext(ListEntity<StudentHasJoinedEntity> t) {
                        // The header shows the server's total count from the page info, not the
                        // number of rows loaded so far; onResponse then gets the page, the rows
                        // and the same loadType.
                        tvJoinedCount.setText(String.format(getString(R.string.student_has_checked),
                                t.getPage().getTotalCount()));
                        trvJoined.onResponse(t.getPage(), t.getList(), loadType);
                    }
                });
    }

    /**
     * 刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceiver(RefreshHasJoinedEvent event) {
        // Keeps the current filter and reloads from loadType 0.
        requsetHasJoinedList(0);
    }

    /**
     * 根据指定圈子刷新列表
     *
     * @param event
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCircle(SendCircieIdEvent event) {
        // The filter is rebuilt from scratch: id 0 leaves the map empty, SELECT_ALL sets
        // currentPage 1 and type 2, and any other id, such as 42, leaves only circleId=42; every
        // case then reloads with loadType 0.
        map.clear();
        long circleId = event.getCircleId();
        if (circleId != 0) {
            if (circleId == SendCircieIdEvent.SELECT_ALL) {
                map.put("currentPage", 1);
                map.put("type", 2);
            } else {
                map.put("circleId", circleId);
            }
        }
        requsetHasJoinedList(0);
    }

    @Override
    public void onEventReceiver(BaseEvent event) {

    }

    @Override
    public void onLoadMoreRequested() {
        // Load-more keeps the same filter map and uses loadType 2.
        requsetHasJoinedList(2);
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // get returns the boxed Long stored by newInstance, and the cast unboxes it; 0 leaves the
        // map without a circleId.
        long circleId = (long) getArguments().get("circleid");
        if (0 != circleId){
            map.put("circleId",circleId);
        }
        trvJoined.setAdapter(StudentHasJoinedAdapter.class);
        trvJoined.setOnLoadMoreListener(this);
        // Row buttons are told apart by view id, and position indexes trvJoined.getData(), so the
        // row must still be in the list when clicked.
        trvJoined.setOnItemTouchListener(new OnItemChildClickListener() {
            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.tv_reset_password) {
                    showResetPasswordDialog(trvJoined.getData().get(position).getUserId());
                } else if (id == R.id.tv_del_student) {
                    showDelStudentDialog(trvJoined.getData().get(position));
                }
            }
        });
        isHaveCircle();
    }
}
