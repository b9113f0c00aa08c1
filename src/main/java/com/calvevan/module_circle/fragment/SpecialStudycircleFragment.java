/*
 * Shows one circle's special entries in a paged, pull-to-refresh list and opens the special screen
 * for an entry once the member check lets it through. newInstance stores the owner id, circle id
 * and circle name as arguments, and initData reads them back, wires the list, then makes the first
 * request. Every load path funnels into requestData with a load-type code: the first load,
 * pull-to-refresh, load-more and the refresh event. requestData tags the request with a page
 * number and hands the parsed page back to the list.
 */
package com.calvevan.module_circle.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.View;

import butterknife.BindView;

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
import com.calvevan.module_circle.activity.StudyCircleSpecialActivity;
import com.calvevan.module_circle.adapter.AllStudycircleTypeAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshSpecialStudycircleFragmentEvent;
import com.calvevan.module_circle.utils.AuthUtil;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.view.EmptyView;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class SpecialStudycircleFragment extends BasicFragment implements
        BaseQuickAdapter.RequestLoadMoreListener,
        PullRefreshLayout.OnRefreshListener, IEventBus {
    /**
     * Assigned by the view binding and set back to null on unbind, which is why the request
     * callbacks check it before each use.
     */
    @BindView(R.id.trv_all_studycircle)
    TRecyclerView<ThemeEntity> trvAllStudycircle;

    /**
     * circleId scopes every list request; circleOwnerId is only forwarded to the opened screen.
     */
    private String circleId, circleOwnerId;
    private String circleName;

    /**
     * Values travel in the arguments bundle so they survive fragment re-creation; initData reads
     * them back under the same keys.
     */
    public static SpecialStudycircleFragment newInstance(String p_circleCreatorId, String p_circleId, String p_circleName) {
        SpecialStudycircleFragment _fragment = new SpecialStudycircleFragment();
        Bundle _bundle = new Bundle();
        _bundle.putString(Constant.CIRCLE_OWNER_ID, p_circleCreatorId);
        _bundle.putString("circleId", p_circleId);
        _bundle.putString("circleName", p_circleName);
        _fragment.setArguments(_bundle);
        return _fragment;
    }

    @Override
    public void initData(@Nullable Bundle savedInstanceState) {
        circleId = getArguments().getString("circleId");
        circleOwnerId = getArguments().getString(Constant.CIRCLE_OWNER_ID);
        circleName = getArguments().getString("circleName");
        trvAllStudycircle.setAdapter(AllStudycircleTypeAdapter.class);
        trvAllStudycircle.quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        trvAllStudycircle.setMiddleView(new EmptyView(activity, R.drawable.student_ic_empty, "暂无内容哦~"));
        trvAllStudycircle.setOnLoadMoreListener(this);
        trvAllStudycircle.setOnRefreshListener(this);
        // The clicked entry is looked up by position in the list's current data, and navigation
        // only happens when AuthUtil calls back visible with an entity.
        trvAllStudycircle.setOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                AuthUtil.isMemberVisible(getActivity(), trvAllStudycircle.getData().get(position), new AuthUtil.IsVisible() {
                    @Override
                    public void visible(ThemeEntity entity) {
                        toStudyCircleSpecialActivity(entity);
                    }
                });

            }
        });

        // Load type 0 is the first load; onRefresh passes 1 and onLoadMoreRequested passes 2. The
        // same code goes to both putPageNumber and onResponse.
        requestData(0);
    }

    /**
     * The whole entity is sent under "edit_activity_type" and its fields are sent separately.
     * releaseId and circleId become strings by concatenating with "", so 42 becomes "42". The
     * owner id and circle name come from this fragment's arguments, not from the entity.
     */
    private void toStudyCircleSpecialActivity(ThemeEntity themeEntity) {
        Intent _intent = new Intent(activity, StudyCircleSpecialActivity.class);
        _intent.putExtra("edit_activity_type", themeEntity);
        _intent.putExtra("releaseId", themeEntity.getReleaseId() + "");
        _intent.putExtra("circleId", themeEntity.getCircleId() + "");
        _intent.putExtra("theme_intro", themeEntity.getIntro());
        _intent.putExtra("theme_name", themeEntity.getTitle());
        _intent.putExtra(Constant.CIRCLE_OWNER_ID, circleOwnerId);
        _intent.putExtra("activity_id", themeEntity.getActivityId());
        _intent.putExtra("circleName", this.circleName);
        _intent.putExtra("create_source_page", Constant.SPECIAL_STUDY_CIRCLE_FRAGMENT);
        _intent.putExtra("create_type", Constant.CIRCLE_CREATE_SPECIAL);
        startActivity(_intent);
    }

    /**
     * The params hold activityType "3" and this circle's id, plus a page number while the list
     * view is still bound.
     */
    protected void requestData(final int loadType) {
        Map<String, Object> params = new HashMap<>();
        params.put("activityType", String.valueOf(3));
        params.put("circleId", circleId);

        // When the view is already unbound, for example after the delayed event reload, the
        // request still goes out but without a page number.
        if (trvAllStudycircle != null) {
            trvAllStudycircle.putPageNumber(loadType, params);
        }
        Observable<ResultEntity<ListEntity<ThemeEntity>>> observable = ApiUtil.getApiService(getActivity())
                .requestThemeSpecialList(params);
        HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ListEntity<ThemeEntity>>() {
            @Override
            public void onNext(ListEntity<ThemeEntity> listEntity) {
                // Each entry's intro is parsed into editor data and copied into a fresh list that
                // is attached to the entry. An intro that yields no items never reaches
                // setListEditorData, because the call sits inside the inner loop.
                for (ThemeEntity e : listEntity.getList()) {
                    List<EditorDataEntity> list_data = MediaDataUtil.getEditorData(activity, e.getIntro());
                    List<EditorDataEntity> _list = new ArrayList<>();
                    for (EditorDataEntity data : list_data) {
                        _list.add(data);
                        e.setListEditorData(_list);
                    }
                }
                // A response that arrives after unbinding is parsed and then dropped.
                if (trvAllStudycircle == null) {
                    return;
                }
                trvAllStudycircle.onResponse(listEntity.getPage(), listEntity.getList(), loadType);
            }

            @Override
            public void onError(Throwable throwable) {
                // The base listener handles the error first; then the refresh indicator is stopped
                // and the list data is cleared.
                super.onError(throwable);
                if (trvAllStudycircle == null) {
                    return;
                }
                trvAllStudycircle.setRefreshing(false);
                trvAllStudycircle.setData(null);
            }
        });
    }


    @Override
    public int getLayoutId() {
        return R.layout.circle_fragment_all_studycircle;
    }

    @Override
    public void onEventReceiver(BaseEvent event) {

    }

    @Override
    public void onLoadMoreRequested() {
        requestData(2);

    }

    @Override
    public void onRefresh() {
        requestData(1);

    }

    /**
     * ThreadMode.MAIN delivers this on the main thread, so the new Handler posts to the main
     * looper. After 1000 ms the list reloads as a first load (type 0).
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnRefreshFindEntityReceived(RefreshSpecialStudycircleFragmentEvent event) {
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                requestData(0);
            }
        }, 1000);
    }

}
