/*
 * Shows the user's study circles as a paged list. Every load goes through requestData with a load
 * type: 0 on setup and on a refresh event, 1 on pull-to-refresh, 2 on load-more. TRecyclerView
 * turns that type into page parameters and takes the response back. The right title image opens a
 * popup: search is always offered, and create and manage are added only when the user's first role
 * has id 2. Tapping a row opens StudyCircleActivity, and tapping a row's head area opens a message
 * dialog for that circle.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.baoyz.widget.PullRefreshLayout;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemChildClickListener;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ListEntity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.StudycircleAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefrestStudyCircleFragmentEvent;
import com.calvevan.module_circle.fragment.CircleMessageDialog;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.utils.MediaUploadUtil;
import com.calvevan.module_circle.view.ActionItem;
import com.calvevan.module_circle.view.EmptyView;
import com.calvevan.module_circle.view.TitlePopup;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import java.util.HashMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 学圈分类列表
 */

public class CircleMainActivity extends BasicActivity implements BaseQuickAdapter.RequestLoadMoreListener,PullRefreshLayout.OnRefreshListener {

  @BindView(R.id.circle_trv_main_studycircle)
  TRecyclerView<StudycircleEntity> trvMainStudycircle;
  //标题
  @BindView(R.id.circle_tv_title)
  TextView tvTitle;
  @BindView(R.id.circle_iv_back)
  ImageView ivBack;
  @BindView(R.id.circle_iv_right_image)
  ImageView ivRightImage;
  //popWindow
  private TitlePopup tpPopup;

  /**
   * These constants are popup positions and must follow the order of the addAction calls; a user
   * without role id 2 has only position 0.
   */
  private static final int SEARCH_STUDYCIRCLE = 0;//搜索学圈
  private static final int CREATE_STUDYCIRCLE = 1;//创建学圈
  private static final int CIRCLE_MANNAGE = 2;//管理圈子

  /**
   * Holds the circle from the last child click, written by the item listener and handed to the
   * message dialog.
   */
  private StudycircleEntity studycircleEntity;


  @Override
  protected int getLayoutId() {
    return R.layout.circle_activity_main;
  }

  @Override
  public void setupView() {
    initRecylerView();
  }

  /**
   * 初始化控件
   */
  protected void initRecylerView() {
    MediaUploadUtil.getUploadUrl(this);
    tvTitle.setText(getString(R.string.main_studycircle_title));
    ivRightImage.setImageResource(R.drawable.add_studycircle);
    ivRightImage.setVisibility(View.VISIBLE);
    // The adapter is passed as a class, not an instance.
    trvMainStudycircle.setAdapter(StudycircleAdapter.class);
    trvMainStudycircle.setOnLoadMoreListener(this);
    trvMainStudycircle.setOnRefreshListener(this);
    tpPopup = new TitlePopup(activity, false);
    tpPopup.addAction(new ActionItem(activity, getString(R.string.studycircle_search), R.drawable.search_studycircle_icon));
    // Only index 0 of the stored user's role list decides whether create and manage entries
    // appear, as positions 1 and 2.
    if (SpUtil.getUser().getRoleList().get(0).getId() == 2) {
      //创建
      tpPopup.addAction(new ActionItem(activity, getString(R.string.create_studycircle_title), R.drawable.studycircle_add));
      //管理
      tpPopup.addAction(new ActionItem(activity, getString(R.string.studycircle_manage), R.drawable.search_studymannage_icon));
    }
    // The empty view and the listeners are set up before the first request, so a first response
    // that comes back empty already has its placeholder.
    initEmptyView();
    initListener();
    //请求数据
    requestData(0);
  }

  /**
   * 初始化空布局
   */
  private void initEmptyView() {
    trvMainStudycircle.setMiddleView(new EmptyView(activity, R.drawable.student_ic_empty, "您暂时没有圈子,快去搜索加圈把~"));
  }

  /**
   * 初始化监听事件
   */
  private void initListener() {
    trvMainStudycircle.setOnItemTouchListener(new OnItemChildClickListener() {
      @Override
      public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the list's own data, so it refers to rows from the latest loads.
        StudycircleEntity studycircleEntity = trvMainStudycircle.getData().get(position);
        Intent intent = new Intent(activity, StudyCircleActivity.class);
        // The circle id and owner id are sent as strings, not numbers; the receiving screen must
        // read them with getStringExtra.
        intent.putExtra("circleId", String.valueOf(studycircleEntity.getId()));
        intent.putExtra("circleName", studycircleEntity.getName());
        intent.putExtra(Constant.CIRCLE_OWNER_ID, String.valueOf(studycircleEntity.getUserId()));
        startActivity(intent);
      }

      @Override
      public void onSimpleItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        studycircleEntity = trvMainStudycircle.getData().get(position);

        switch (view.getId()) {
          case R.id.rl_studyciecle_head:
            //弹出消息窗口
            CircleMessageDialog.newInstance(studycircleEntity).show(getSupportFragmentManager(), "message");

        }

      }
    });
    //注册item事件
    tpPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
      @Override
      public void onItemClick(ActionItem item, int position) {

        // Example: a role-2 user taps the third entry, so position is 2 and the manage screen
        // opens.
        switch (position) {
          case SEARCH_STUDYCIRCLE:
            Intent intent = new Intent(activity, SearchStudyCircleActivity.class);
            startActivity(intent);
            break;
          case CREATE_STUDYCIRCLE:
            intent = new Intent(activity, CreateStudyCircleActivity.class);
            // The create screen is told by this string extra that it is creating a circle.
            intent.putExtra("intent_study_circle_type", "study_circle_type_create");
            startActivity(intent);
            break;
          case CIRCLE_MANNAGE:
            intent = new Intent(activity, StudentManageActivity.class);
            startActivity(intent);
            break;
        }
      }
    });
  }

  /**
   * 监听事件
   *
   * @param v
   */
  @OnClick({R.id.circle_iv_right_image, R.id.circle_iv_back})
  void onClick(View v) {
    // Both the back and the right image are bound to this one method, so the view id picks the
    // action.
    if (v.getId() == R.id.circle_iv_right_image) {
      tpPopup.show(v, true);
    } else if (v.getId() == R.id.circle_iv_back) {
      finish();
    }
  }

  /**
   * 请求列表数据
   */
  protected void requestData(final int loadType) {
    final HashMap<String, Object> map = new HashMap<>();
    //拼装页码数据
    trvMainStudycircle.putPageNumber(loadType, map);
    Observable<ResultEntity<ListEntity<StudycircleEntity>>> observable = ApiUtil.getApiService(this).queryCircleListWithPage(map);
    HttpManager.getInstance().doHttpRequest(activity, observable, new HttpOnNextListener<ListEntity<StudycircleEntity>>() {
      @Override
      public void onNext(ListEntity<StudycircleEntity> listReturnEntity) {
        // loadType goes back with the page info and rows, so the list can tell which kind of load
        // answered.
        trvMainStudycircle.onResponse(listReturnEntity.getPage(), listReturnEntity.getList(), loadType);
      }

      @Override
      public void onError(Throwable e) {
        super.onError(e);
        // On failure the list is given null data and the refresh spinner is stopped, so the
        // spinner does not keep turning after a failed pull.
        trvMainStudycircle.setData(null);
        trvMainStudycircle.setRefreshing(false);
      }
    });
  }


  @Override
  public void onLoadMoreRequested() {
    requestData(2);
  }


  /**
   * eventBus接收刷新事件
   */
  @Subscribe(threadMode = ThreadMode.MAIN)
  public void onEventBusReveice(RefrestStudyCircleFragmentEvent refrestStudyCircleFragmentEvent) {
    // Events with isFresh false are ignored.
    if (refrestStudyCircleFragmentEvent.isFresh()) {
      // The event arrives on the main thread, so this Handler posts to the main looper; the reload
      // runs 1000 ms later as a full first-page load.
      new Handler().postDelayed(new Runnable() {
        @Override
        public void run() {
          requestData(0);
        }
      }, 1000);

    }
  }

  @Override
  public void onRefresh() {
    requestData(1);
  }
}
