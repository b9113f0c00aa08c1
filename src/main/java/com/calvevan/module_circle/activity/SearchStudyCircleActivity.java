/*
 * Searches study circles by the text in etSearch and shows the paged results in a TRecyclerView.
 * The first load, the search button, pull-to-refresh, load-more and a delayed event-bus refresh
 * all call requestData with a loadType of 0, 1 or 2. Tapping a row's join button sends a join
 * application and restyles that button in place. Tapping the row itself opens StudyCircleActivity,
 * or shows a dialog when the user may not enter.
 */
package com.calvevan.module_circle.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.SearchStudycircleAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.ApplyJoinEntity;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefreshSearchStudyCircleActivityEvent;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.fragment.CircleTipsDialog;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SearchStudyCircleActivity extends BasicActivity implements BaseQuickAdapter.RequestLoadMoreListener, IEventBus, PullRefreshLayout.OnRefreshListener{
    @BindView(R.id.et_search)
    EditText etSearch;

    @Override
    protected int getLayoutId() {
        return com.calvevan.module_circle.R.layout.circle_activity_search_study_circle;
    }

    @BindView(R.id.circle_iv_back)
    ImageView ivBack;
    @BindView(R.id.circle_tv_title)
    TextView tvTitle;
    @BindView(R.id.trv_search_studycircle)
    TRecyclerView<StudycircleEntity> trvSearchStudycircle;
    /**
     * This is the map key under which requestData sends the search text.
     */
    private String SELECT_CONDITION = "condition";

    @Override
    public void setupView() {
        tvTitle.setText(getString(com.calvevan.module_circle.R.string.query_studycircle));
        trvSearchStudycircle.setAdapter(SearchStudycircleAdapter.class);
        trvSearchStudycircle.setOnLoadMoreListener(this);
        trvSearchStudycircle.setOnRefreshListener(this);
        trvSearchStudycircle.setOnItemTouchListener(new OnItemClickListener() {
            /** 点击事件回调 */
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the join button child reacts; other child clicks fall through and do
                // nothing.
                if (view.getId() == com.calvevan.module_circle.R.id.tv_studycircle_join) {
                    TextView joinView = view.findViewById(com.calvevan.module_circle.R.id.tv_studycircle_join);
                    // When the button already shows the joined label, no request is sent.
                    if(joinView.getText().toString().equals("已加入")){
                        return;
                    }
                    StudycircleEntity entity = trvSearchStudycircle.getData().get(position);
                    // Only entities with role 0 can apply; any other role makes this tap a no-op.
                    if(entity.getRole() == 0){
                        // When MyUtils.isFastClick flags a repeat tap, the request is skipped.
                        if (!MyUtils.isFastClick()) {
                            // An entity already in STATUS_APPLY does not send a second
                            // application.
                            if(entity.getStatus() == SearchStudycircleAdapter.STATUS_APPLY){
                                return;
                            }
                            // joinType 2 gets the join_pass label and every other type gets
                            // join_apply; the type is passed on so the callback picks the matching
                            // dialog and icon.
                            if(entity.getJoinType() == 2){
                                requsetApplyJoinCircle(entity.getId(), joinView, getString(com.calvevan.module_circle.R.string.join_pass),entity.getJoinType());
                            }else{
                                requsetApplyJoinCircle(entity.getId(), joinView, getString(com.calvevan.module_circle.R.string.join_apply),entity.getJoinType());
                            }

                        }
                    }
                }

            }

            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {

                StudycircleEntity entity = trvSearchStudycircle.getData().get(position);
                // Role 1, role 2 or isAllow opens the circle. The non-short-circuit | evaluates
                // all three getters but gives the same result as ||.
                if(entity.getRole()==1|entity.getRole()==2|entity.isAllow()){
                    Intent intent = new Intent(SearchStudyCircleActivity.this,StudyCircleActivity.class);
                    // The circle id and owner id are put as String extras, not longs.
                    intent.putExtra("circleId", String.valueOf(entity.getId()));
                    intent.putExtra("circleName", entity.getName());
                    intent.putExtra(Constant.CIRCLE_OWNER_ID, String.valueOf(entity.getUserId()));
                    startActivity(intent);
                }else{
                    Dialog dialog = new Dialog(activity);
                    dialog.setContentView(com.calvevan.module_circle.R.layout.layout_toast);
                    dialog.show();
                }

            }
        });
        requestData(0);
    }

    /**
     * Sends an application for circleId. On success, textView is the row's join view captured at
     * tap time and gets the info label, grey text, a tips dialog and a top icon chosen by type.
     */
    private void requsetApplyJoinCircle(long circleId, TextView textView, String info, int type) {
        ApplyJoinEntity applyJoinEntity = new ApplyJoinEntity(circleId);
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).requsetApplyJoinCircle(applyJoinEntity);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                textView.setText(info);
                textView.setTextColor(getResources().getColor(com.calvevan.module_circle.R.color.color_999999));
                if(type == 2){
                    CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_APPLY_FREE_SUCCESS).show(getSupportFragmentManager(),"success");
                }else {
                    CircleTipsDialog.newInstance(CircleTipsDialog.STUDYCIRCLE_APPLY_SUCCESS).show(getSupportFragmentManager(),"success");
                }
                if (type==2) {
                    Drawable joinSuccess = getResources().getDrawable(com.calvevan.module_circle.R.drawable.studycircle_join_success);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,joinSuccess,null,null);
                    // Only type 2, the immediate join, posts the refresh event. getClass() here is
                    // called on the anonymous listener, so the event carries that listener's
                    // class.
                    EventBus.getDefault().post(new RefrestStudyCircleFragmentEvent(getClass(),true));
                } else{
                    Drawable joinWait = getResources().getDrawable(com.calvevan.module_circle.R.drawable.studycircle_join_wait);
                    textView.setCompoundDrawablesWithIntrinsicBounds(null,joinWait,null,null);
                }

            }
        });


    }

    // loadType: 0 first load, 1 pull refresh, 2 load more
    protected void requestData(final int loadType) {

        // The map is rebuilt on each call from the current text of etSearch. For example, after
        // editing the box and scrolling down, load-more pages use the edited text.
        Map<String, Object> map = new HashMap<>();
        map.put(SELECT_CONDITION, etSearch.getText().toString());
        // TRecyclerView adds its paging entries for this loadType to the same map, so this must
        // run before the map is handed to the API.
        trvSearchStudycircle.putPageNumber(loadType, map);
        Observable<ResultEntity<ListEntity<StudycircleEntity>>> observable = ApiUtil.getApiService(this).requsetSearchCirclrData(map);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ListEntity<StudycircleEntity>>() {
            @Override
            public void onNext(ListEntity<StudycircleEntity> entity) {
                // The loadType is passed back so the list knows which kind of load this page
                // answers.
                trvSearchStudycircle.onResponse(entity.getPage(), entity.getList(), loadType);
            }
        });

    }

    /**
     * The search button restarts from loadType 0; the back icon behaves like the system back key.
     */
    @OnClick({R.id.bt_search,R.id.circle_iv_back})
    void onClick(View view) {
        int id = view.getId();
        if (id == com.calvevan.module_circle.R.id.bt_search) {
            requestData(0);
        } else if (id == com.calvevan.module_circle.R.id.circle_iv_back) {
            onBackPressed();
        }
    }

    @Override
    public void onLoadMoreRequested() {
        requestData(2);
    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReveice(RefreshSearchStudyCircleActivityEvent event) {
        if( event.isFresh()){
            // The subscriber runs on the main thread, so this Handler posts there. An event with
            // isFresh true reloads the first page after 1000 ms; false does nothing.
            new Handler().postDelayed(new Runnable(){
                public void run() {
                    requestData(0);
                }
            }, 1000);
        }

    }

    /**
     * Generic events are ignored; only the typed subscriber above reacts.
     */
    @Override
    public void onEventReceiver(BaseEvent typeEvent) {

    }

    @Override
    public void onRefresh() {
        requestData(1);
    }
}
