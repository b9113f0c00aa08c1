package com.calvevan.module_circle.fragment;

import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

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
import com.calvevan.module_circle.adapter.StudentUnCheckedAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.GetCircleNumEntity;
import com.calvevan.module_circle.entity.StudentCheckEntity;
import com.calvevan.module_circle.entity.StudentUnCheckedEntity;
import com.calvevan.module_circle.event.RefreshHasJoinedEvent;
import com.calvevan.module_circle.event.RefreshMyFragmentEvent;
import com.calvevan.module_circle.event.RefreshUnCheckedAllEvent;
import com.calvevan.module_circle.event.SendCircieIdEvent;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.view.ActionItem;
import com.calvevan.module_circle.view.TitlePopupTwo;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * One review tab. Every request sends the shared map, which holds this tab's type filter and the
 * current circle filter, and circle selection events change it.
 */
public class UnCheckedCommonFragment extends BasicFragment implements IEventBus {
    @BindView(R2.id.tv_check_count)
    TextView tvCheckCount;
    @BindView(R2.id.tv_pass_all)
    TextView tvPassAll;
    @BindView(R2.id.trv_un_checked)
    TRecyclerView<StudentUnCheckedEntity> trvUnChecked;
    private Map<String, Object> map = new HashMap<>();
    private String myUnCheckType = "";
    private TitlePopupTwo tpPopup;
    // 长按的申请（弹窗的拒绝针对它）
    private int longClickPosition;

    /**
     * type is "check_type_all", "check_type_check_join" or "check_type_check_quit"; circleid 0
     * means no circle filter.
     */
    public static UnCheckedCommonFragment newInstance(String type, long circleid) {
        UnCheckedCommonFragment fragment = new UnCheckedCommonFragment();
        Bundle bundle = new Bundle();
        bundle.putString("type", type);
        bundle.putLong("circleid", circleid);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_all_manage;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        // Arguments must come from newInstance. A missing "circleid" throws when it is unboxed.
        myUnCheckType = (String) getArguments().get("type");
        long cId = (long) getArguments().get("circleid");
        // 0 means no circle filter, so no circleId key is sent.
        if (cId != 0) {
            map.put("circleId", cId);
        }
        trvUnChecked.setAdapter(StudentUnCheckedAdapter.class);
        initChildClickListener();
        initRequsetparams();
        initCommonPopup();
    }

    /**
     * Maps the tab type to the request: join sends type 1, quit sends type 2, and all sends no
     * type and hides the pass-all button. It always ends with the circle check, which may load
     * page 0.
     */
    private void initRequsetparams() {
        String checkType = (String) getArguments().get("type");
        if ("check_type_all".equals(checkType)) {//全部审核
            tvPassAll.setVisibility(View.GONE);
        } else if ("check_type_check_join".equals(checkType)) {//待审核的入圈
            map.put("type", 1);
        } else if ("check_type_check_quit".equals(checkType)) {      //待审核的退圈
            map.put("type", 2);
        }
        isHaveCircle();
    }

    //判断是否有圈子
    private void isHaveCircle() {
        Observable<ResultEntity<List<GetCircleNumEntity>>> listObservable = ApiUtil.getApiService(activity).createCircleNum();
        HttpManager.getInstance().doHttpRequest(activity, listObservable, new HttpOnNextListener<List<GetCircleNumEntity>>() {
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onNext(List<GetCircleNumEntity> list) {
                // With no circles nothing is requested, so the list and the count keep their
                // previous content.
                if (list.size() > 0) {//有圈子则获取申请的学生
                    requestUnCheckedDate(0);
                }
            }
        });
    }

    //请求待审核的学生数据
    private void requestUnCheckedDate(int loadType) {
        // The same loadType goes to putPageNumber and onResponse, so the page number written into
        // map matches how the result is handled. Callers pass 0 after a circle check or filter
        // change and 1 after an approve or refuse.
        trvUnChecked.putPageNumber(loadType, map);
        Observable<ResultEntity<ListEntity<StudentUnCheckedEntity>>> listObservable = ApiUtil.getApiService(activity).requsetUnCheckedData(map);
        // The host activity must be a BaseActivity, or this cast throws.
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener<ListEntity<StudentUnCheckedEntity>>() {

            @Override
            public void onNext(ListEntity<StudentUnCheckedEntity> entity) {
                //设置文本
                tvCheckCount.setText(String.format(UnCheckedCommonFragment.this.getString(R.string.un_check_student_count), entity.getPage().getTotalCount()));
                //请求数据完毕后调用
                trvUnChecked.onResponse(entity.getPage(), entity.getList(), loadType);
            }

        });
    }


    private void initChildClickListener() {
        trvUnChecked.setOnItemTouchListener(new OnItemChildClickListener() {

            @Override
            public void onItemLongClick(BaseQuickAdapter adapter, View view, int position) {
                super.onItemLongClick(adapter, view, position);
                longClickPosition = position;
                // Highlights the pressed row using an #AARRGGBB color. Every touch that reaches
                // the interceptor resets it to fully transparent.
                view.setBackgroundColor(Color.parseColor("#55ba8748"));
                // tpPopup is created in initData, before any row can be long-pressed.
                tpPopup.setTouchInterceptor(new View.OnTouchListener() {

                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        // An outside touch on a non-focusable popup dismisses it and is consumed.
                        // Other touches clear the highlight but return false, so the popup still
                        // handles them.
                        if (event.getAction() == MotionEvent.ACTION_OUTSIDE && !tpPopup.isFocusable()) {
                            view.setBackgroundColor(Color.parseColor("#00000000"));
                            tpPopup.dismiss();
                            return true;
                        }
                        view.setBackgroundColor(Color.parseColor("#00000000"));
                        return false;
                    }
                });
                if (tpPopup != null) {
                    tpPopup.show(view, false);//展示弹窗
                }
            }

            @Override
            public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                StudentUnCheckedEntity entity = trvUnChecked.getData().get(position);
                int type = entity.getType();//1入圈申请 2退圈申请
                long cId = entity.getCircleId();//圈子id
                long uId = entity.getUserId();
                // Shown before the request. Only the agree callbacks dismiss it, on success and on
                // error.
                DialogUtil.showProgressDialog(activity, "正在处理~", "");
                if (type == 1) {
                    agreeStudentJoin(cId, uId);//同意学生入圈
                } else if (type == 2) {
                    agreeStudentDrop(cId, uId);//同意学生退圈
                }
            }
        });
    }


    private void initCommonPopup() {
        tpPopup = new TitlePopupTwo(activity, false);
        //添加弹窗样式
        tpPopup.addAction(new ActionItem(activity, getString(R.string.manage_nojoin), -1));
        //弹窗点击事件
        tpPopup.setItemOnClickListener(new TitlePopupTwo.OnItemOnClickListener() {

            @Override
            public void onItemClick(ActionItem item, int position) {
                // Every type other than 1 is refused as a quit, whereas the item click approves
                // only types 1 and 2.
                StudentUnCheckedEntity entity = trvUnChecked.getData().get(longClickPosition);
                int type = entity.getType();//1入圈申请，其他为退圈申请
                long cId = entity.getCircleId();//圈子id
                long uId = entity.getUserId();
                if (type == 1) {
                    refusejoin(cId, uId);
                } else {
                    refusequit(cId, uId);
                }
            }
        });
    }

    //同意学生入圈
    private void agreeStudentJoin(long circleId, long uid) {
        // The request takes a list of user ids, so a single approval sends a one-element list, the
        // same shape as the batch approval.
        StudentCheckEntity entity = new StudentCheckEntity();
        List<Long> uIds = new ArrayList<>();
        uIds.add(uid);
        entity.setCircleId(circleId);
        entity.setUserIds(uIds);
        Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).requsetApplyJoin(entity);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
            @Override
            public void onNext(Object entity) {
                // getClass() here returns the anonymous listener's class, not
                // UnCheckedCommonFragment. The other lists are told to refresh before this one
                // reloads with loadType 1.
                EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                requestUnCheckedDate(1);
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                DialogUtil.dismissProgressDialog();
            }

        });
    }

    //拒绝申请入圈
    private void refusejoin(long circleId, long uid) {
        StudentCheckEntity entity = new StudentCheckEntity();
        List<Long> uIds = new ArrayList<>();
        uIds.add(uid);
        entity.setCircleId(circleId);
        entity.setUserIds(uIds);
        Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).refusejoin(entity);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
            @Override
            public void onNext(Object entity) {
                EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                // Refusals never show the progress dialog, so there is nothing to dismiss here.
                requestUnCheckedDate(1);
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
            }

        });
    }

    //同意学生退圈

    private void agreeStudentDrop(long circleId, long uid) {

        StudentCheckEntity entity = new StudentCheckEntity();
        List<Long> uIds = new ArrayList<>();
        uIds.add(uid);
        entity.setCircleId(circleId);
        entity.setUserIds(uIds);
        Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).requsetApplyDrop(entity);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
            @Override
            public void onNext(Object entity) {
                EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                requestUnCheckedDate(1);
                DialogUtil.dismissProgressDialog();
            }

            @Override
            public void onError(Throwable e) {
                // Falls back to the listener's own error handling, unlike the join handler, which
                // only prints the trace.
                super.onError(e);
                DialogUtil.dismissProgressDialog();
            }
        });
    }

    //拒绝申请退圈
    private void refusequit(long circleId, long uid) {
        StudentCheckEntity entity = new StudentCheckEntity();
        List<Long> uIds = new ArrayList<>();
        uIds.add(uid);
        entity.setCircleId(circleId);
        entity.setUserIds(uIds);
        Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).refusequit(entity);
        HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
            @Override
            public void onNext(Object entity) {
                EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                requestUnCheckedDate(1);
            }
        });
    }

    // 一键通过：按圈子批量同意当前列表中的申请
    private void agreeAllStudent() {
        List<StudentUnCheckedEntity> data = trvUnChecked.getData();
        List<Long> allCircleIdList = new ArrayList<>();
        // An empty list skips both loops: no request is sent, no toast is shown, and only the
        // final event is posted.
        for (int i = 0; i < data.size(); i++) {
            allCircleIdList.add(data.get(i).getCircleId());//所有圈子id
        }
        List<Long> circleIdslist = MyUtils.convertListToArrayList(allCircleIdList);//把id 转为不重复的
        for (int i = 0; i < circleIdslist.size(); i++) {
            long circleId = circleIdslist.get(i);//逐个圈子处理
            List<Long> uIds = new ArrayList<>();
            for (int j = 0; j < data.size(); j++) {
                if (circleId == data.get(j).getCircleId()) {//如果圈子id相等的话 就得到这个圈子下的人id
                    uIds.add(data.get(j).getUserId());
                }
            }
            if (uIds.size() <= 0) {//true:没有要审核通过的学生,
                Toast.makeText(activity, getString(R.string.student_manage_no_checked_student), Toast.LENGTH_SHORT).show();//没有要审核通过的学生
                return;
            } else {//有要审核的学生
                // Only the join and quit tabs send anything. On the all tab the button is hidden,
                // and for any other type the loop runs without a request.
                if (myUnCheckType.equals("check_type_check_quit")) {
                    StudentCheckEntity entity = new StudentCheckEntity();
                    entity.setCircleId(circleId);
                    entity.setUserIds(uIds);
                    Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).requsetApplyDrop(entity);
                    HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
                        @Override
                        public void onNext(Object entity) {
                            EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                            EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                            // Each circle's success reloads the list, so N circles give N reloads.
                            requestUnCheckedDate(1);
                        }
                    });
                }
                if (myUnCheckType.equals("check_type_check_join")) {
                    StudentCheckEntity entity = new StudentCheckEntity();
                    entity.setCircleId(circleId);
                    entity.setUserIds(uIds);
                    Observable<ResultEntity<String>> listObservable = ApiUtil.getApiService(activity).requsetApplyJoin(entity);
                    HttpManager.getInstance().doHttpRequest((BaseActivity) getActivity(), listObservable, new HttpOnNextListener() {
                        @Override
                        public void onNext(Object entity) {
                            EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
                            EventBus.getDefault().post(new RefreshMyFragmentEvent(getClass(), true));
                            requestUnCheckedDate(1);
                        }

                        @Override
                        public void onError(Throwable e) {
                            e.printStackTrace();
                        }

                    });
                }
            }
        }
        // Posted right after the requests are started, before any response arrives.
        EventBus.getDefault().post(new RefreshHasJoinedEvent(getClass(), true));
    }


    @OnClick(R2.id.tv_pass_all)
    public void onViewClicked(View view) {
        // Skipped when MyUtils.isFastClick() reports a quick repeat; the binding also debounces
        // clicks.
        if (!MyUtils.isFastClick()) {
            agreeAllStudent();
        }
    }

    /**
     * Re-running the setup also rechecks circles and reloads page 0 with the new circleId.
     */
    private void addCircleIdParam(long mCircleid) {
        map.put("circleId", mCircleid);
        initRequsetparams();
    }

    /**
     * EventBus
     *
     * @param event
     */
    @Override
    public void onEventReceiver(BaseEvent event) {

    }

    /**
     * With MAIN delivery, map changes and requests started here run on the main thread, beside
     * the list they update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceiver(BaseEvent event) {
        if (event instanceof SendCircieIdEvent) {
            SendCircieIdEvent circleEvent = (SendCircieIdEvent) event;
            // Id 1 means my circles, so the circleId key is dropped and the request covers every
            // circle.
            if (circleEvent.getCircleId() == SendCircieIdEvent.SELECT_ALL) {//选的我的圈子
                map.remove("circleId");
                initRequsetparams();
            } else {
                addCircleIdParam(circleEvent.getCircleId());//给请求参数里添加圈子id
            }
        }
        if (event instanceof RefreshUnCheckedAllEvent) {//刷新待审核列表
            requestUnCheckedDate(1);
        }
        // When this fragment is registered, its own approve and refuse handlers post this event,
        // so each action also triggers an isHaveCircle check and a loadType 0 request here.
        if (event instanceof RefreshHasJoinedEvent) {//刷新已加入列表       ,全选圈子或我的圈子的时候用到
            isHaveCircle();
        }
    }

    /**
     * A SendCircieIdEvent can also reach onEventBusReceiver through its instanceof check; both
     * handlers change map and start a request.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void selectCircle(SendCircieIdEvent event) {
        // Clearing removes every key, including the "type" filter set in initRequsetparams, and
        // this method does not put it back. Id 0 leaves no circle key, 1 sends only currentPage 1,
        // and any other id becomes circleId.
        map.clear();
        long cId = event.getCircleId();
        if (cId != 0) {
            if (cId == SendCircieIdEvent.SELECT_ALL) {
                map.put("currentPage", 1);
            } else {
                map.put("circleId", cId);
            }
        }
        requestUnCheckedDate(0);
    }
}
