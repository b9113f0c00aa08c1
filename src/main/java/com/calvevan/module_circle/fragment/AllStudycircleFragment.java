/*
 * Shows a circle's theme list with pull-to-refresh, load more and a reload on
 * RefreshAllStudycircleFragmentEvent. The fragment must be created through newInstance, because
 * initData reads circleId, owner id and name from its arguments. requestData fetches a page and
 * runs MediaDataUtil over the whole list. It then parses each theme's intro into editor data, and
 * only after that hands the page to the list. A tap is routed through AuthUtil.isMemberVisible.
 * Its callback opens StudyCircleSpecialActivity for type-3 themes and ThemeDetailActivity for all
 * others.
 */
package com.calvevan.module_circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicFragment;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.activity.StudyCircleSpecialActivity;
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.adapter.AllStudycircleTypeAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshAllStudycircleFragmentEvent;
import com.calvevan.module_circle.utils.AuthUtil;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.view.EmptyView;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class AllStudycircleFragment extends BasicFragment implements BaseQuickAdapter.RequestLoadMoreListener, IEventBus, PullRefreshLayout.OnRefreshListener {

    /**
     * Found with findViewById in initData, not bound by ButterKnife, so it is null until initData
     * runs.
     */
    TRecyclerView<ThemeEntity> trvAllStudycircle;
    private String circleOwnerId;
    private String circleId;
    private String circleName;

    /**
     * The bundle keys must match the ones initData reads back.
     */
    public static AllStudycircleFragment newInstance(String circleOwnerId, String circleId, String circleName) {
        AllStudycircleFragment fragment = new AllStudycircleFragment();
        Bundle bundle = new Bundle();
        bundle.putString(Constant.CIRCLE_OWNER_ID, circleOwnerId);
        bundle.putString("circleId", circleId);
        bundle.putString("circleName", circleName);

        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Type 3 themes get the full set of special-theme extras, including the owner id and circle
     * name kept from the arguments. Other themes get only ids and their type as "listtype". Both
     * paths add create_type 4.
     */
    private void JudgeToWhere(ThemeEntity themeEntity) {

        Intent intent = null;
        if (themeEntity.getType() == 3) {
            intent = new Intent(activity, StudyCircleSpecialActivity.class);
            intent.putExtra("edit_activity_type", themeEntity);
            intent.putExtra("releaseId", String.valueOf(themeEntity.getReleaseId()));
            intent.putExtra("circleId", String.valueOf(themeEntity.getCircleId()));
            intent.putExtra(Constant.CIRCLE_OWNER_ID, circleOwnerId);
            intent.putExtra("theme_intro", themeEntity.getIntro());
            intent.putExtra("theme_name", themeEntity.getTitle());
            intent.putExtra("activity_id", themeEntity.getActivityId());
            intent.putExtra("circleName", circleName);
            intent.putExtra("create_source_page", 2);


        } else {
            intent = new Intent(activity, ThemeDetailActivity.class);
            intent.putExtra("circleId", String.valueOf(themeEntity.getCircleId()));
            intent.putExtra("releaseId", String.valueOf(themeEntity.getReleaseId()));
            intent.putExtra("listtype", themeEntity.getType());
        }
        intent.putExtra("create_type", 4);
        startActivity(intent);

    }

    protected void requestData(int loadType) {

        Map<String, Object> map = new HashMap<>();

        // activityType is always sent as the string "0", next to circleId and the page number that
        // putPageNumber adds.
        map.put("activityType", String.valueOf(0));
        map.put("circleId", circleId);

        trvAllStudycircle.putPageNumber(loadType, map);

        Observable<ResultEntity<ListEntity<ThemeEntity>>> observable = ApiUtil.getApiService(activity).
                requestThemeSpecialListExceptCircle(map);

        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ListEntity<ThemeEntity>>() {
            @Override
            public void onNext(final ListEntity<ThemeEntity> listEntity) {

                // One handleMediaData call covers the whole list, so its single onNext means all
                // themes are ready.
                MediaDataUtil.handleMediaData(activity, MediaDataUtil.THEME_LIST, listEntity.getList(), new MediaDataUtil.MediaDataListener() {
                    @Override
                    public void onNext() {
                        for (ThemeEntity tempData : listEntity.getList()) {
                            // Each theme gets its own new list holding the parsed entries. When
                            // the intro yields no entries, setListEditorData is never called and
                            // the theme keeps its previous value.
                            List<EditorDataEntity> editorDataEntitList = MediaDataUtil.getEditorData(activity, tempData.getIntro());
                            List<EditorDataEntity> temp = new ArrayList<>();
                            for (EditorDataEntity editorData : editorDataEntitList) {
                                temp.add(editorData);
                                tempData.setListEditorData(temp);
                            }
                        }

                        // Called inside the media callback, so rows are shown only after media and
                        // editor data have been filled in.
                        trvAllStudycircle.onResponse(listEntity.getPage(), listEntity.getList(), loadType);
                    }
                });
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);

                // On failure the refresh spinner is stopped. A failed load more keeps the rows
                // already shown, and any other failed load drops them.
                trvAllStudycircle.setRefreshing(false);
                if (loadType == 2) {
                    trvAllStudycircle.quickAdapter.loadMoreFail();
                } else {
                    trvAllStudycircle.setData(null);
                }
            }
        });

    }

    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_all_studycircle;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        circleId = getArguments().getString("circleId");
        circleOwnerId = getArguments().getString(Constant.CIRCLE_OWNER_ID);
        circleName = getArguments().getString("circleName");

        // This must come before any other use of trvAllStudycircle.
        trvAllStudycircle = rootView.findViewById(R.id.trv_all_studycircle);


        trvAllStudycircle.setAdapter(AllStudycircleTypeAdapter.class);

        // quickAdapter exists only after setAdapter, so this order is required.
        trvAllStudycircle.quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);

        trvAllStudycircle.setMiddleView(new EmptyView(activity, R.drawable.student_ic_empty, "暂无内容哦~"));
        trvAllStudycircle.setOnLoadMoreListener(this);
        trvAllStudycircle.setOnRefreshListener(this);
        trvAllStudycircle.setOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, final int position) {

                // JudgeToWhere runs only through the visible callback, and with the entity that
                // AuthUtil passes back.
                AuthUtil.isMemberVisible(getActivity(), trvAllStudycircle.getData().get(position), new AuthUtil.IsVisible() {
                    @Override
                    public void visible(ThemeEntity entity) {

                        JudgeToWhere(entity);

                    }
                });
            }
        });

        requestData(0);


    }


    @Override
    public void onLoadMoreRequested() {
        // Load type 2 is the one onError treats as a failed load more.
        requestData(2);
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads with type 1.
        requestData(1);
    }


    /**
     * 刷新发现页
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnRefreshFindEntityReceived(RefreshAllStudycircleFragmentEvent entity) {
        // Waits 1000 ms on a main-thread Handler, then reloads with type 0.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(0);
            }
        }, 1000);

    }

    @Override
    public void onEventReceiver(BaseEvent event) {

    }
}
