/*
 * Shows one circle post (a topic or a notice) with its author header, its rich-text body and a
 * tabbed pager of reply lists. setupView reads the launch extras, sets the title and popup, and
 * asks the server for the user's role in the circle. The reply fragments, the body adapter and the
 * first detail fetch are built only when that role answer arrives, so fragments, mRole and
 * editorShowAdapter are null until then. The detail response fills the header, gives each fragment
 * the reply count and feeds the parsed intro to EditorShowAdapter. Deleting and the back button
 * post refresh events over EventBus; incoming refresh events re-fetch the detail after one second.
 */
package com.calvevan.module_circle.activity;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.util.Util;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.utils.SpUtil;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.functionbar.record.VoiceManager;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.adapter.EditorShowAdapter;
import com.calvevan.module_circle.adapter.ThemePageAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.FollowEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshAllStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshDynamicFragmentEvent;
import com.calvevan.module_circle.event.RefreshFollowFragmentEvent;
import com.calvevan.module_circle.event.RefreshNoticeFragmentEvent;
import com.calvevan.module_circle.event.RefreshSpecialStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshStudyCircleSpecialActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeDetailsActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeStudycircleFragmentEvent;
import com.calvevan.module_circle.event.ReplyTransferenceEvent;
import com.calvevan.module_circle.fragment.AllFragment;
import com.calvevan.module_circle.fragment.ReplyUpdateDialog;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.NetWorkUtil;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;
import com.calvevan.module_circle.utils.ViewUtils;
import com.calvevan.module_circle.view.ActionItem;
import com.calvevan.module_circle.view.AlinkTishiDialog;
import com.calvevan.module_circle.view.CommonDialog;
import com.calvevan.module_circle.view.CopyDialog;
import com.calvevan.module_circle.view.NoScrollLayoutManager;
import com.calvevan.module_circle.view.TitlePopup;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ThemeDetailActivity extends BasicActivity implements IEventBus {

    /**
     * Default for the "listtype" extra; a launch without it gives type 0, which getFragmentList
     * treats like any value other than 2 and so builds all three reply tabs.
     */
    private static final int INTENT_TYPE = 0;
    /**
     * EDIT_ACTIVITY and DELETE_CARD are popup positions, not request codes: they match the third
     * and fourth items that addPopupChildItem appends after sort (0) and data gathering (1), so
     * they exist only for role 1.
     */
    private static final int EDIT_ACTIVITY = 2;
    private static final int DELETE_CARD = 3;

    /**
     * Reply list modes handed to AllFragment.init: ALL_REPLY for the first tab, FIVESTAR_REPLY for
     * the second and MY_REPLY (103) for the third.
     */
    public static final int ALL_REPLY = 101;
    public static final int FIVESTAR_REPLY = 102;

    @BindView(R.id.abl_themediscuss)
    AppBarLayout ablThemediscuss;
    @BindView(R.id.ctl_themediscuss)
    CollapsingToolbarLayout ctlThemediscuss;
    @BindView(R.id.civ_theme_author_head)
    CircleImageView civThemeAuthorHead;
    @BindView(R.id.tv_theme_author_name)
    TextView tvThemeAuthorName;
    @BindView(R.id.tv_follow_num)
    TextView tvFollow;
    @BindView(R.id.tv_theme_time)
    TextView tvThemeTime;
    @BindView(R.id.tv_theme_browse)
    TextView tvThemeBrowse;
    @BindView(R.id.tv_theme_title)
    TextView tvThemeTitle;
    @BindView(R.id.tv_theme_type)
    TextView tvThemeType;
    @BindView(R.id.vDivideLine)
    View vDivideLine;
    @BindView(R.id.tv_special_num)
    TextView tvSpecialNum;
    @BindView(R.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R.id.tl_themediscuss)
    TabLayout tlThemediscuss;
    @BindView(R.id.vp_themediscuss)
    ViewPager vpThemediscuss;
    @BindView(R.id.rl_theme_message)
    RelativeLayout rlThemeMessage;
    @BindView(R.id.rvThemeContent)
    RecyclerView rvThemeContent;
    @BindView(R.id.llThemeDetail)
    LinearLayout llThemeDetail;
    @BindView(R.id.nsvThemediscuss)
    NestedScrollView nsvThemediscuss;
    @BindView(R.id.create_reply)
    TextView createReply; // 底部新增评论按钮
    // 传过来的值
    private int mCreateType; // 创建类型
    /**
     * Id of the shown post, read from the intent; it keys the detail, browse-count and delete
     * requests, and each fragment receives it in init when created.
     */
    private String releaseId; // 发布项id
    /**
     * Latest detail from the server, null until requestData's response arrives; the edit and
     * follow paths return early while it is null.
     */
    private ThemeEntity theme;
    private EditorShowAdapter editorShowAdapter;

    // 标题栏控制变量
    @BindView(R.id.tvTitle)
    TextView tvTitle;
    @BindView(R.id.iv_rightimage)
    ImageView ivRightImage;
    @BindView(R.id.framelayoutright)
    FrameLayout framelayoutright;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    private int error_code = 1;
    //标题popup控制变量
    public int type = SORT_ITEM;
    private TitlePopup tpPopup;
    // 权限控制变量
    private String mRole;
    // 数据收集
    public static final int DATA_GATHER = 1;
    public static final int MY_REPLY = 103; // 我的
    /**
     * Request code passed to startActivityForResult when the reply editor is opened.
     */
    public static final int REQUEST_REPLY = 104;
    public static final int RESULT_REFRESH = 105;

    // 一般排序索引
    public static final int SORT_ITEM = 0;
    // 倒序标记
    private boolean sortFlag = false;
    // 排序item索引
    private int ACTION_SORT_INDEX = 0;
    // 版块类型（话题，通知）
    private int themeType;
    private String circleId;
    /**
     * Reply pages in tab order, assigned inside getFragmentList; it stays null until the role
     * request succeeds, which alertPopupAction checks before sorting.
     */
    private ArrayList<Fragment> fragments;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_theme_detail;
    }

    /**
     * Reads the extras and starts two network calls; nothing here touches fragments or the body
     * adapter, because those are built in the role callback.
     */
    @Override
    public void setupView() {
        // 获取页面传入的信息
        type = getIntent().getIntExtra("listtype", INTENT_TYPE);//区分路由
        mCreateType = getIntent().getIntExtra("create_type", 0);//区分创建类型
        releaseId = getIntent().getStringExtra("releaseId");
        circleId = getIntent().getStringExtra("circleId");

        // Falls back to listtype when theme_type is absent; for example listtype 2 with no
        // theme_type gives themeType 2 and the notice title.
        themeType = getIntent().getIntExtra("theme_type", type);

        initTitleText(); // 初始化标题
        initCommonPopup(); // 初始化标题栏popup
        // Stretches the scroll view's child to at least the viewport height, so the pager below
        // the header keeps room even when the body is short.
        nsvThemediscuss.setFillViewport(true);
        // Bound before the pager has an adapter; the tabs are filled in when initFramentView later
        // sets ThemePageAdapter.
        tlThemediscuss.setupWithViewPager(vpThemediscuss); // 绑定联动
        //请求role 权限相关
        judgeRoleApi(circleId);
        // The browse count update runs in parallel with the role request, and its response is
        // ignored.
        updateBrower(releaseId);
    }

    /**
     * 1.3初始化标题栏控件
     */
    private void initCommonPopup() {
        ivRightImage.setVisibility(View.VISIBLE);
        ivRightImage.setBackground(getResources().getDrawable(R.drawable.ic_info_leftbar));
        // Starts with two items, so sort sits at position 0 and data gathering at position 1;
        // positions follow the order of addAction calls.
        tpPopup = new TitlePopup(this, false);
        tpPopup.addAction(new ActionItem(this, getString(R.string.sort_normal), R.drawable.ic_sort));
        tpPopup.addAction(new ActionItem(this, getString(R.string.data_gather), R.drawable.ic_data_gather));
        tpPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // Positions 2 and 3 can only be clicked after addPopupChildItem has added them for
                // role 1.
                switch (position) {
                    case SORT_ITEM:
                        //  排序 调用fragment的排序方法
                        alertPopupAction();
                        break;
                    case DATA_GATHER: {
                        // 数据统计
                        Intent intent = new Intent(ThemeDetailActivity.this, DataGatherActivity.class);
                        // DataGatherActivity and EditActivity both receive the post under the same
                        // extra key.
                        intent.putExtra("edit_activity_type", theme);
                        startActivity(intent);
                        break;
                    }
                    case EDIT_ACTIVITY: // 编辑
                        // Editing needs the loaded detail, so the tap does nothing before the
                        // first response.
                        if (theme == null) {
                            return;
                        }
                        // When the intro holds a link set to open in a new window, a confirmation
                        // dialog is shown before the editor opens; its cancel handler does
                        // nothing.
                        if (theme.getIntro().contains("target=\"_blank\"")) {
                            new AlinkTishiDialog(ThemeDetailActivity.this)
                                    .setTitle(getString(R.string.student_manage_title))
                                    .setMessage(getString(R.string.alink_tag_detal))
                                    .setConfirmOnclickListener(getString(R.string.alink_tag_ok), new AlinkTishiDialog.ConfirmOnclickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(ThemeDetailActivity.this, EditActivity.class);
                                            intent.putExtra("edit_activity_type", theme);
                                            startActivity(intent);
                                        }
                                    })
                                    .setCancelOnclickListener(getString(R.string.alink_tag_cancel), new AlinkTishiDialog.CancelOnclickListener() {
                                        @Override
                                        public void onCancelClick() {
                                        }
                                    })
                                    .show();
                        } else {
                            Intent intent = new Intent(ThemeDetailActivity.this, EditActivity.class);
                            intent.putExtra("edit_activity_type", theme);
                            startActivity(intent);
                        }
                        break;
                    case DELETE_CARD: // 删除
                        // Deletion goes through a confirmation dialog first, never straight to the
                        // server.
                        showDelReleaseDialog(releaseId);
                        break;
                }
            }
        });
    }

    /**
     * 1.3.1 删除确认弹框
     *
     * @param releaseId
     */
    private void showDelReleaseDialog(final String releaseId) {
        // Only the confirm button calls deleteRelease with the captured id; the cancel handler is
        // empty.
        new CommonDialog(ThemeDetailActivity.this)
                .setTitle(getString(R.string.student_manage_title))
                .setMessage(getString(R.string.del_theme_message))
                .setConfirmOnclickListener(getString(R.string.common_dialog_confirm), new CommonDialog.ConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() { // 点击确定逻辑
                        deleteRelease(releaseId);
                    }
                })
                .setCancelOnclickListener(getString(R.string.common_dialog_cancel), new CommonDialog.CancelOnclickListener() {
                    @Override
                    public void onCancelClick() {
                    }
                })
                .show();
    }

    /**
     * 1.4更新页面头部信息
     */
    private void initTitleText() {
        // 设置页面标题栏
        if (themeType == 1) {
            // themeType 1 shows the topic title and 2 the notice title; any other value leaves the
            // title text from the layout.
            tvTitle.setText(getString(R.string.theme));
        } else if (themeType == 2) {
            tvTitle.setText(getString(R.string.notice));
        }
    }

    /**
     * 1.1 初始化页面数据
     */
    private void initFramentView() {
        // getFragmentList also stores the list in fragments; mRole is already set here, because
        // this runs from the role callback.
        ThemePageAdapter adapter = new ThemePageAdapter(this, getSupportFragmentManager(), getFragmentList(type), type);
        // With at most three pages and an offscreen limit of 3, every page stays attached once
        // created.
        vpThemediscuss.setAdapter(adapter);
        //缓存当前页的前后页面数
        vpThemediscuss.setOffscreenPageLimit(3);
        tlThemediscuss.setVisibility(View.VISIBLE);

        rvThemeContent.setLayoutManager(new NoScrollLayoutManager(this));
        // Created before requestData runs, so its response can call setNewData on it.
        editorShowAdapter = new EditorShowAdapter();
        // 1.设置适配器
        rvThemeContent.setAdapter(editorShowAdapter);

        // 2.数据更新
        requestData(0);
    }

    /**
     * 1.5 权限判断接口
     *
     * @param id
     */
    private void judgeRoleApi(String id) {
        Observable<ResultEntity<Integer>> observable = ApiUtil.getApiService(this).judgeCircleRole(id);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<Integer>() {
            @Override
            public void onNext(Integer role) {
                // The Integer role becomes a string so the checks below compare "1" and "3"; role
                // 1 becomes "1".
                mRole = String.valueOf(role);
                // Runs before the role checks so the fragments are created with the role already
                // stored.
                initFramentView(); // 1、初始化view
                if ("1".equals(mRole)) {
                    // Role 1 gains the edit and delete items at positions 2 and 3.
                    addPopupChildItem();
                }
                if("3".equals(mRole)){
                    // Role 3 loses the bottom reply button; the comment count text still opens the
                    // reply editor.
                    createReply.setVisibility(View.GONE);
                }
            }
        });

    }

    /**
     * 添加浏览量
     *
     * @param resourceId
     */
    private void updateBrower(String resourceId) {
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).updateBrowerNum(resourceId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
            }
        });
    }

    /**
     * 2.1 pop添加编辑，删除
     */
    private void addPopupChildItem() {
        // Appended after sort and data gathering, so their positions are EDIT_ACTIVITY (2) and
        // DELETE_CARD (3).
        tpPopup.addAction(new ActionItem(this, getString(R.string.edit_activity), R.drawable.ic_edit));
        tpPopup.addAction(new ActionItem(this, getResources().getString(R.string.delete_theme), R.drawable.ic_delete_leftbar));
    }

    /**
     * 2.2刷新排序字符串
     */
    private void alertPopupAction() {
        if (fragments == null) {
            return;
        }
        // The first tap sets true and relabels the item sort_reverse; a second tap returns to
        // false and sort_normal.
        sortFlag = !sortFlag;
        refreshFragmentDataDescend(sortFlag); // fragment中网络请求逻辑
        // ACTION_SORT_INDEX is 0, the sort item's position, so the label change hits the item that
        // was tapped.
        tpPopup.alertAction(ACTION_SORT_INDEX, sortFlag ? getString(R.string.sort_reverse) : getString(R.string.sort_normal), R.drawable.ic_sort);
    }

    /**
     * 2.2 排序 通知各fragment刷新数据
     */
    private void refreshFragmentDataDescend(boolean flag) {
        // The cast holds because getFragmentList adds only AllFragment instances.
        for (int i = 0; i < fragments.size(); i++) {
            ((AllFragment) fragments.get(i)).refreshListDescend(flag);
        }
    }

    /**
     * 3.1 删除发布的信息
     *
     * @param releaseId
     */
    private void deleteRelease(String releaseId) {
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).deleteRelease(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {// 刷新上一级页面
                // The special activity event is posted only when MyUtils.getLsActivity returns
                // true for StudyCircleSpecialActivity.
                if (MyUtils.getLsActivity(ThemeDetailActivity.this, StudyCircleSpecialActivity.class)) {
                    EventBus.getDefault().post(new RefreshStudyCircleSpecialActivityEvent(this.getClass(), true));
                }
                // Inside the listener, this.getClass() is the anonymous listener's class, so that
                // class is the event source here.
                EventBus.getDefault().post(new RefreshDynamicFragmentEvent(this.getClass(), true));
                EventBus.getDefault().post(new RefreshNoticeFragmentEvent(this.getClass(), true));
                EventBus.getDefault().post(new RefreshFollowFragmentEvent(this.getClass(), true));
                EventBus.getDefault().post(new RefreshAllStudycircleFragmentEvent(this.getClass(), true));
                EventBus.getDefault().post(new RefreshThemeStudycircleFragmentEvent(this.getClass(), true));
                EventBus.getDefault().post(new RefreshSpecialStudycircleFragmentEvent(this.getClass(), true));
                // The screen closes only after the delete succeeds and all refresh events are
                // posted.
                ThemeDetailActivity.this.finish();
            }
        });
    }

    /**
     * 1.2 更新详情数据并且把回复数传给fragment使用
     *
     * @param index 未使用
     */
    protected void requestData(int index) {
        // index is ignored; this same request runs on the first load and again after each refresh
        // event.
        Observable<ResultEntity<ThemeEntity>> observable =
                ApiUtil.getApiService(this)
                        .requestThemeDetail(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ThemeEntity>() {
            @Override
            public void onNext(ThemeEntity themeEntity) {
                theme = themeEntity;
                // The flag is inverted: a followed post passes false, which makes updateFollowIcon
                // show ic_follow.
                updateFollowIcon(!theme.isAttention());
                // 基本信息
                tvThemeTime.setText(TextUtil.getTimeText(String.valueOf(themeEntity.getTime())));
                tvThemeTitle.setText(themeEntity.getTitle());
                tvThemeBrowse.setText(String.valueOf(themeEntity.getBrowseCount()));
                tvCommentNum.setText(String.valueOf(themeEntity.getReplyCount()));

                // Each reply page receives the count from this response, so the tabs stay in step
                // after every refresh.
                for (Fragment e : fragments) { // 设置子view初始化数据
                    if (e instanceof AllFragment) {
                        ((AllFragment) e).setReplyCount(themeEntity.getReplyCount());

                    }
                }

                tvThemeAuthorName.setText(themeEntity.getTrueName());
                // 2=公告
                if (themeEntity.getType() == 2)
                    tvThemeType.setText(R.string.main_find_notice);


                // 将编译数据存入列表中并在Adapter中获取列表数据进行展示
                List<EditorDataEntity> showDataList = MyUtils.getEditorDataEntity(MediaDataUtil
                        .getEditorData(ThemeDetailActivity.this, themeEntity.getIntro()));
                // The same parsed list goes to both setNewData and setList.
                editorShowAdapter.setNewData(showDataList);

                // 显示tag的 只针对详情最有效
                editorShowAdapter.setList(showDataList);

                // Set again on each refresh, replacing the old listener, so a long press copies
                // the title from the latest response.
                tvThemeTitle.setOnLongClickListener(new View.OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        CopyDialog copyDialog = new CopyDialog(ThemeDetailActivity.this, new ReplyUpdateDialog.CallBackInterface() {
                            @Override
                            public void callBackFunction(String mLongClickMsg) {// 复制标题到剪贴板
                                ClipboardManager cmb = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                                // The callback ignores the message it is given and copies the
                                // title from this response, with an empty clip label.
                                cmb.setPrimaryClip(ClipData.newPlainText("", themeEntity.getTitle()));
                            }
                        });
                        copyDialog.setCancelable(true);
                        copyDialog.show();
                        return true;
                    }
                });

                // Glide is called only when this callback runs on the main thread; otherwise the
                // avatar keeps its current image.
                if (Util.isOnMainThread()) { // 仅在主线程加载图片
                    RequestOptions options = new RequestOptions()
                            .placeholder(R.drawable.ic_default_head)
                            .override(300, 300)
                            .diskCacheStrategy(DiskCacheStrategy.ALL) // 内存和硬盘都缓存
                            .encodeQuality(90); // 加载速度和图像进行一定的平衡:
                    // The avatar is loaded at 300 by 300 pixels and cached on disk, with the
                    // default head as placeholder.
                    String url = UrlUtil.getUserHeadUrl(UrlUtil.getUserHeadUrl(theme.getUserImage()));

                    Glide.with(getBaseContext())
                            .load(url)
                            .apply(options)
                            .into(civThemeAuthorHead);
                }


            }


        });
    }

    @Override
    public void onEventReceiver(BaseEvent baseEvent) {

    }

    @OnClick({R.id.iv_back, R.id.framelayoutright, R.id.create_reply, R.id.tv_comment_num, R.id.tv_follow_num})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                //通知刷新fragment
                onRefreshFindFragment();
                // Refresh events are posted only on this button's path; other ways of going back
                // do not post them.
                onBackPressed();
                break;
            case R.id.framelayoutright :
                // The popup is created in setupView, so by the time of a click it is normally
                // there.
                if (tpPopup != null) {
                    tpPopup.show(ivRightImage, true);
                }
                break;
            // Both views open the reply editor with the current post; without a connection only a
            // short toast appears.
            case R.id.create_reply://底部新增评论按钮
            case R.id.tv_comment_num://回复评论
                //判断是否有网络
                if (NetWorkUtil.isNetConnected(this)) {
                    // 跳转到创建回复页面
                    Intent intent = new Intent(this, StudentCreateReplyActivity.class);
                    intent.putExtra("theme", theme);
                    // The editor is started with REQUEST_REPLY as the request code.
                    startActivityForResult(intent, ThemeDetailActivity.REQUEST_REPLY);
                } else {
                    Toast.makeText(activity, "失败", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.tv_follow_num:
                ViewUtils.setViewAnimator(tvFollow);
                // The follow toggle asks the server for the current state instead of trusting
                // theme.isAttention().
                isFollow();
                break;

        }
    }

    /**
     * 验证是否是关注
     */
    private void isFollow() {
        // Following needs the post's id, so the tap does nothing before the first detail response.
        if (theme == null) {
            return;
        }
        // A fresh FollowEntity supplies the default master, product and slave types for the query.
        FollowEntity followOneEntity = new FollowEntity();
        // 是否关注
        Map<String, Object> params = new HashMap<>();
        params.put("masterId", SpUtil.getUser().getUserId());
        params.put("masterType", followOneEntity.getMasterType());
        params.put("productType", followOneEntity.getProductType());
        // The followed object is this post, keyed by the loaded theme's releaseId.
        params.put("slaveId", theme.getReleaseId());
        params.put("slaveType", followOneEntity.getSlaveType());

        Observable<ResultEntity<Boolean>> observable = ApiUtil.getApiService(this).requestIsFollow(params);

        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<Boolean>() {
            @Override
            public void onNext(Boolean followed) {
                // The server answer decides the direction: true leads to an unfollow and false to
                // a follow.
                updataFollowState(followed);
            }
        });
    }

    /**
     * 更新关注状态
     *
     * @param isFollow
     */
    private void updataFollowState(Boolean isFollow) {
        // The entity pairs the current user (master) with this post (slave) and keeps its own
        // default type values.
        FollowEntity followEntity = new FollowEntity();
        followEntity.setMasterId(Long.valueOf(SpUtil.getUser().getUserId()));
        followEntity.setSlaveId(theme.getReleaseId());
        followEntity.setMasterType(followEntity.masterType);
        followEntity.setProductType(followEntity.productType);
        followEntity.setSlaveType(followEntity.slaveType);

        Observable<ResultEntity<Object>> observable;
        // An existing follow is removed and a missing one is added, so each tap flips the state.
        if (isFollow) {
            observable = ApiUtil.getApiService(this)
                    .requsetDelFollow(followEntity);
        } else {
            observable = ApiUtil.getApiService(this)
                    .requestAddFollow(followEntity);
        }

        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<Object>() {
            @Override
            public void onNext(Object o) {
                // After an unfollow this passes true and shows ic_unfollow; after a follow it
                // passes false and shows ic_follow.
                updateFollowIcon(isFollow);
            }
        });
    }

    /**
     * 2.3 更新follow的ui
     */
    private void updateFollowIcon(Boolean isFollow) {
        // setCompoundDrawables draws nothing unless the bounds are set, which is why both
        // drawables get setBounds.
        Drawable drawable1 = getResources().getDrawable(R.drawable.ic_unfollow);
        // / 这一步必须要做,否则不会显示.
        drawable1.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getMinimumHeight());
        Drawable drawable2 = getResources().getDrawable(R.drawable.ic_follow);
        // / 这一步必须要做,否则不会显示.
        drawable2.setBounds(0, 0, drawable1.getIntrinsicWidth(), drawable1.getMinimumHeight());
        // 已关注
        tvFollow.setCompoundDrawables(!isFollow ? drawable2 : drawable1, null, null, null);
    }


    /**
     * 获取fragment，根据类型分布fragment
     *
     * @param type ALL_REPLY, FIVESTAR_REPLY, MY_REPLY
     * @return
     */
    private List<Fragment> getFragmentList(int type) {
        fragments = new ArrayList<>();
        //区分类型
        AllFragment allFragment = new AllFragment();
        allFragment.init(releaseId, ALL_REPLY, mRole);
        allFragment.setActivity(this);
        fragments.add(allFragment);
        // type 2 gets only the all-replies tab; any other type also gets the five-star and
        // my-replies tabs.
        if (type != 2) {
            AllFragment fiveStartFragment = new AllFragment();
            fiveStartFragment.init(releaseId, FIVESTAR_REPLY, mRole);
            fiveStartFragment.setActivity(this);
            fragments.add(fiveStartFragment);
            AllFragment myFragment = new AllFragment();
            myFragment.init(releaseId, MY_REPLY, mRole);
            myFragment.setActivity(this);
            fragments.add(myFragment);
        }
        return fragments;
    }

    /**
     * 收到刷新事件后延时刷新数据
     *
     * @param baseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnRefreshReceived(RefreshThemeDetailsActivityEvent baseEvent) {
        // 定时刷新数据
        new Handler().postDelayed(new Runnable() {
            // The Handler is created on the main thread (ThreadMode.MAIN), so the re-fetch starts
            // one second later on that thread.
            public void run() {
                requestData(0);
            }
        }, 1000);

    }
    /**
     * 收到回复事件后延时刷新数据
     *
     * @param baseEvent
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnRefreshReceived(ReplyTransferenceEvent baseEvent) {
        // 定时刷新数据
        new Handler().postDelayed(new Runnable() {
            // Same one-second delayed re-fetch as above, started here by a reply event.
            public void run() {
                requestData(0);
            }
        }, 1000);

    }

    /**
     * 7.3.2更新主体
     */
    private void updateThemeItem(int index) {
        // Returns at once if the activity is already destroyed, before any request is sent.
        if (isDestroyed()) {
            System.out.println("已经关闭了");
            return;
        }
        Observable<ResultEntity<ThemeEntity>> observable =
                ApiUtil.getApiService(this)
                        .requestThemeDetail(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ThemeEntity>() {
            @Override
            public void onNext(ThemeEntity themeEntity) {
                theme = themeEntity;
                // The response is handed on through myHandler as message 1 rather than updating
                // the views here.
                Message message = myHandler.obtainMessage();
                message.what = 1;
                myHandler.sendMessage(message);
            }
        });
    }

    /**
     * Created with the activity, so messages run on the main thread; only what == 1 is handled.
     */
    Handler myHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 1) {
                // The theme field is passed, already replaced by the latest response in
                // updateThemeItem.
                upateUi(theme);
            }

            super.handleMessage(msg);
        }


    };

    /**
     * 刷新fragment
     */
    private void onRefreshFindFragment() {

        // The same list-screen refresh events that deleteRelease posts, here with this activity's
        // class as the source.
        EventBus.getDefault().post(new RefreshDynamicFragmentEvent(this.getClass(), true));
        EventBus.getDefault().post(new RefreshNoticeFragmentEvent(this.getClass(), true));
        EventBus.getDefault().post(new RefreshFollowFragmentEvent(this.getClass(), true));
        EventBus.getDefault().post(new RefreshAllStudycircleFragmentEvent(this.getClass(), true));
        EventBus.getDefault().post(new RefreshThemeStudycircleFragmentEvent(this.getClass(), true));
        EventBus.getDefault().post(new RefreshSpecialStudycircleFragmentEvent(this.getClass(), true));

        // As in deleteRelease, the special activity is refreshed only when MyUtils.getLsActivity
        // returns true.
        if (MyUtils.getLsActivity(this, StudyCircleSpecialActivity.class)) {
            EventBus.getDefault().post(new RefreshStudyCircleSpecialActivityEvent(this.getClass(), true));
        }
    }

    /**
     * 要更新的刷新
     */
    private void upateUi(ThemeEntity themeEntity) {
        // The view update waits another second, on top of any delay before the message was sent.
        new Handler().postDelayed(new Runnable() {
            // The follow icon reads the theme field while the other views read the parameter; from
            // myHandler both are the same object.
            public void run() {
                // 已关注
                updateFollowIcon(!theme.isAttention());
                // 加载头像图片
                RequestOptions options = new RequestOptions()
                        .placeholder(R.drawable.ic_default_head)
                        .override(300, 300)
                        .centerCrop()
                        .diskCacheStrategy(DiskCacheStrategy.ALL) // 内存和硬盘都缓存
                        .encodeQuality(90); // 加载速度和图像进行一定的平衡:
                // Unlike requestData, this load uses the activity as Glide's context and
                // center-crops the avatar.
                Glide.with(ThemeDetailActivity.this)
                        .load(UrlUtil.getUserHeadUrl(UrlUtil.getUserHeadUrl(themeEntity.getUserImage())))
                        .apply(options)
                        .into(civThemeAuthorHead);


                tvThemeTime.setText(TextUtil.getTimeText(String.valueOf(themeEntity.getTime())));
                tvThemeTitle.setText(themeEntity.getTitle());
                tvThemeBrowse.setText(String.valueOf(themeEntity.getBrowseCount()));
                tvCommentNum.setText(String.valueOf(themeEntity.getReplyCount()));
                tvThemeAuthorName.setText(themeEntity.getTrueName());

                // 2=公告
                if (themeEntity.getType() == 2)
                    tvThemeType.setText(R.string.main_find_notice);


                // 将编译数据存入列表中并在Adapter中获取列表数据进行展示
                List<EditorDataEntity> showDataList = MyUtils.getEditorDataEntity(MediaDataUtil
                        .getEditorData(ThemeDetailActivity.this, themeEntity.getIntro()));
                editorShowAdapter.setNewData(showDataList);

                // 显示tag的 只针对详情最有效

                editorShowAdapter.setList(showDataList);

            }
        }, 1000);


    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops any voice playback when the screen loses focus, so audio from the body does not
        // keep playing.
        if (VoiceManager.getInstance().isPlaying()) {
            VoiceManager.getInstance().stopPlay();
        }
    }
}
