/*
 * Shows one circle's theme entries in a paged, pull-to-refresh list and opens a theme detail
 * screen for an entry that passes the member check. Loads follow the same scheme as the special
 * list: type 0 on first load and on the delayed refresh event, 1 on pull-to-refresh and 2 on
 * load-more, all going through requestData. Each response first goes through
 * MediaDataUtil.handleMediaData. Only inside its callback is each intro parsed and the page handed
 * to the list.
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
import com.calvevan.module_circle.activity.ThemeDetailActivity;
import com.calvevan.module_circle.adapter.AllStudycircleTypeAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshThemeStudycircleFragmentEvent;
import com.calvevan.module_circle.utils.AuthUtil;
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

/**
 * 主题学圈
 */

public class ThemeStudycircleFragment extends BasicFragment implements
    BaseQuickAdapter.RequestLoadMoreListener,
    PullRefreshLayout.OnRefreshListener, IEventBus {
  /**
   * Bound from the layout and nulled on unbind; every callback below checks it before touching the
   * list.
   */
  @BindView(R.id.trv_all_studycircle)
  TRecyclerView<ThemeEntity> trvAllStudycircle;

  private String circleId;

  /**
   * Only the circle id is stored; initData reads it back under the "circleId" key.
   */
  public static ThemeStudycircleFragment newInstance(String circleId) {
    ThemeStudycircleFragment _fragment = new ThemeStudycircleFragment();
    Bundle _bundle = new Bundle();
    _bundle.putString("circleId", circleId);
    _fragment.setArguments(_bundle);
    return _fragment;
  }

  @Override
  public int getLayoutId() {
    return R.layout.circle_fragment_all_studycircle;
  }

  @Override
  public void initData(@Nullable Bundle savedInstanceState) {
    circleId = getArguments().getString("circleId");

    trvAllStudycircle.setAdapter(AllStudycircleTypeAdapter.class);
    trvAllStudycircle.quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);

    trvAllStudycircle.setMiddleView(new EmptyView(activity, R.drawable.student_ic_empty, "暂无内容哦~"));
    trvAllStudycircle.setOnLoadMoreListener(this);
    trvAllStudycircle.setOnRefreshListener(this);
    // Navigation is gated by AuthUtil: toThemeDetailActivity runs only if visible is called back
    // with the entry at the clicked position.
    trvAllStudycircle.setOnItemTouchListener(new OnItemClickListener() {
      @Override
      public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
        AuthUtil.isMemberVisible(getActivity(), trvAllStudycircle.getData().get(position), new AuthUtil.IsVisible() {
          @Override
          public void visible(ThemeEntity entity) {
            toThemeDetailActivity(entity);
          }
        });

      }
    });
    requestData(0);

  }

  /**
   * Ids become strings by concatenating with "", so 7 becomes "7". The entry's type is sent as
   * listtype, and create_type is the fixed value 5.
   */
  private void toThemeDetailActivity(ThemeEntity themeEntity) {
    Intent intent = new Intent(activity, ThemeDetailActivity.class);
    intent.putExtra("circleId", themeEntity.getCircleId() + "");
    intent.putExtra("releaseId", themeEntity.getReleaseId() + "");
    intent.putExtra("listtype", themeEntity.getType());
    intent.putExtra("create_type", 5);
    startActivity(intent);
  }


  /**
   * The params hold activityType "1", the circle id and, while the view is bound, the page number
   * for loadType.
   */
  protected void requestData(final int loadType) {

    Map<String, Object> params = new HashMap<>();
    params.put("activityType", String.valueOf(1));
    params.put("circleId", circleId);
    if (trvAllStudycircle != null) {
      trvAllStudycircle.putPageNumber(loadType, params);
    }

    Observable<ResultEntity<ListEntity<ThemeEntity>>> observable = ApiUtil.getApiService(activity)
        .requestThemeSpecialList(params);
    HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ListEntity<ThemeEntity>>() {
      @Override
      public void onNext(final ListEntity<ThemeEntity> listEntity) {
        // The list goes through handleMediaData with THEME_LIST first, and the rest of the
        // handling waits for its onNext callback.
        MediaDataUtil.handleMediaData(activity, MediaDataUtil.THEME_LIST, listEntity.getList(), new MediaDataUtil.MediaDataListener() {
          @Override
          public void onNext() {
            // A null list is replaced by an empty one so the loop is skipped. Each intro is parsed
            // into a new editor-data list that is attached to its entry.
            for (ThemeEntity e : listEntity.getList() != null ? listEntity.getList() : new ArrayList<ThemeEntity>()) {
              List<EditorDataEntity> list_data = MediaDataUtil.getEditorData(activity, e.getIntro());
              List<EditorDataEntity> _list = new ArrayList<>();
              for (EditorDataEntity data : list_data) {
                _list.add(data);
                e.setListEditorData(_list);
              }

            }
            // Only a non-empty page is passed to the list with loadType. A null or empty page
            // clears the data instead, so a load-more that returns nothing also calls
            // setData(null).
            if (listEntity.getList() != null && listEntity.getList().size() > 0) {
              if (trvAllStudycircle != null) {
                trvAllStudycircle.onResponse(listEntity.getPage(), listEntity.getList(), loadType);
              }
            } else if (trvAllStudycircle != null) {
              trvAllStudycircle.setData(null);
            }

          }
        });


      }

      @Override
      public void onError(Throwable throwable) {
        // The base handler runs first; then, if the view is still bound, refreshing is stopped and
        // the data cleared.
        super.onError(throwable);
        if (trvAllStudycircle != null) {
          trvAllStudycircle.setRefreshing(false);
          trvAllStudycircle.setData(null);
        }
      }
    });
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
   * Delivered on the main thread, so the Handler posts to the main looper, and the list reloads
   * from the first page 1000 ms later.
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onOnRefreshFindEntityReceived(RefreshThemeStudycircleFragmentEvent event) {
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
