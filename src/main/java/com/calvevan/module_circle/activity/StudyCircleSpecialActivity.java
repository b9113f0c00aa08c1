/*
 * Shows the theme posts under one release of a study circle, with create and menu actions that
 * depend on the viewer's role. setupView reads the launch extras and wires the list. It then sends
 * three independent requests: the viewer's circle role, a browse-count update and the first page
 * of themes. The role reply decides which title popup exists and whether the create button shows,
 * either at once for role 1 or after a second server check for role 2. The shared sortFlag goes
 * with every list request, and an event bus message later refetches the title and intro and
 * reloads the list.
 */
package com.calvevan.module_circle.activity;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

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
import com.calvevan.module_circle.adapter.AllStudycircleTypeAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ReleaseOptionEntity;
import com.calvevan.module_circle.entity.ThemeEntity;
import com.calvevan.module_circle.event.RefreshAllStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshDynamicFragmentEvent;
import com.calvevan.module_circle.event.RefreshFollowFragmentEvent;
import com.calvevan.module_circle.event.RefreshNoticeFragmentEvent;
import com.calvevan.module_circle.event.RefreshSpecialStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshStudyCircleSpecialActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeStudycircleFragmentEvent;
import com.calvevan.module_circle.fragment.ThemeIntroDialog;
import com.calvevan.module_circle.utils.Constant;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.view.ActionItem;
import com.calvevan.module_circle.view.AlinkTishiDialog;
import com.calvevan.module_circle.view.CommonDialog;
import com.calvevan.module_circle.view.TitlePopup;
import com.calvevan.module_circle.view.menu.CreateMenuPopu;
import com.calvevan.module_circle.view.menu.CreateMenuView;
import com.calvevan.reading.R;

import io.reactivex.Observable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as both the load-more and the pull-to-refresh listener for its own list, and receives the
 * refresh event through its subscriber method.
 */
public class StudyCircleSpecialActivity extends BasicActivity implements BaseQuickAdapter.RequestLoadMoreListener, PullRefreshLayout.OnRefreshListener, IEventBus {

    private int mCreateType;
    private String circleId;
    private String themeName;
    private String circleName;
    private String themeIntro;
    /**
     * Defaults to 0 when the extra is absent; this is the id the delete dialog sends to the
     * server.
     */
    private long activityId;
    /**
     * Comes from the launch extras and may be null. Edit, the intro dialog and getNewIntro read
     * it, and getNewIntro updates its intro and title in place.
     */
    private ThemeEntity themeEntity;
    /**
     * Passed to setMaxEms, so it is a width in ems, not a character count.
     */
    private int TEXT_MAX_LENGTH = 12;
    private int createSourcePage;
    /**
     * Sent as sourceId with every list request. Also used for the browse count and the
     * create-option check, and passed under activity_id when a special is created.
     */
    private String releaseId;


    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_study_circle_special;
    }


    @Override
    public void setupView() {
        mCreateType = getIntent().getIntExtra("create_type", 0);
        circleId = getIntent().getStringExtra("circleId");
        themeName = getIntent().getStringExtra("theme_name");
        activityId = getIntent().getLongExtra("activity_id", 0);
        circleName = getIntent().getStringExtra("circleName");
        themeIntro = getIntent().getStringExtra("theme_intro");
        // getExtras() returns null when the intent carries no extras, so this line relies on the
        // launcher having set at least one.
        themeEntity = getIntent().getExtras().getParcelable("edit_activity_type");
        createSourcePage = getIntent().getIntExtra("create_source_page", 0);
        releaseId = getIntent().getStringExtra("releaseId");
        tvTitle.setText(themeName);
        setTitleMaxLength(TEXT_MAX_LENGTH);
        // This field has no binding annotation, so it is looked up here, and that must happen
        // before the adapter and listeners below are set.
        trvSpecialStudycircle = findViewById(R.id.trv_studycircle);
        trvSpecialStudycircle.setAdapter(AllStudycircleTypeAdapter.class);
        trvSpecialStudycircle.quickAdapter.openLoadAnimation(BaseQuickAdapter.SLIDEIN_BOTTOM);
        trvSpecialStudycircle.setOnLoadMoreListener(this);
        trvSpecialStudycircle.setOnRefreshListener(this);
        trvSpecialStudycircle.setOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                // The position indexes the list's current data. The detail screen therefore opens
                // for the row shown, with its ids sent as strings.
                ThemeEntity themeEntity = trvSpecialStudycircle.getData().get(position);
                Intent intent = new Intent(StudyCircleSpecialActivity.this, ThemeDetailActivity.class);
                intent.putExtra("circleId", String.valueOf(themeEntity.getCircleId()));
                intent.putExtra("releaseId", String.valueOf(themeEntity.getReleaseId()));
                intent.putExtra("listtype", themeEntity.getType());
                intent.putExtra("userId", String.valueOf(themeEntity.getUserId()));
                startActivity(intent);
            }
        });
        // The three replies may arrive in any order. The title popup and the create menu exist
        // only after the role reply has been handled.
        judgeRoleApi(circleId);
        updateBrower(releaseId);
        requestData(0);
    }

    /**
     * Keeps the title on one line at most maxText ems wide and ends it with an ellipsis when it is
     * cut.
     */
    private void setTitleMaxLength(int maxText) {
        tvTitle.setSingleLine();
        tvTitle.setMaxEms(maxText);
        tvTitle.setEllipsize(TextUtils.TruncateAt.END);
    }

    /**
     * Deletes on the server and, only on success, posts refresh events to six list screens. Then
     * it closes this screen.
     */
    private void deleteRelease(long releaseId) {
        Observable<ResultEntity<String>> observable =
                ApiUtil.getApiService(this).activityRelease(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {
                EventBus.getDefault().post(new RefreshDynamicFragmentEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshNoticeFragmentEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshFollowFragmentEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshAllStudycircleFragmentEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshThemeStudycircleFragmentEvent(getClass(), true));
                EventBus.getDefault().post(new RefreshSpecialStudycircleFragmentEvent(getClass(), true));
                StudyCircleSpecialActivity.this.finish();

            }
        });
    }

    /**
     * Asks whether this release lets the viewer create. On yes the create button is shown and its
     * menu wired; otherwise the button is hidden.
     */
    private void isAllowStudentCreate(String releaseId) {
        Observable<ResultEntity<ReleaseOptionEntity>> observable = ApiUtil.getApiService(this).requsetReleaseOptin(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ReleaseOptionEntity>() {
            @Override
            public void onNext(ReleaseOptionEntity releaseOptionEntity) {
                if (releaseOptionEntity.isCreate()) {
                    cmvCreate.setVisibility(View.VISIBLE);
                    initActionButton();
                } else {
                    cmvCreate.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Built in initActionButton; closeCreateMenu is reached only from callbacks set up there, so
     * it is non-null when used.
     */
    private CreateMenuPopu menuPopu;

    /**
     * Only the special option does anything; the theme and notice selections are empty. The
     * selection and dismiss callbacks are set again on every tap.
     */
    private void initActionButton() {
        menuPopu = new CreateMenuPopu(this, CreateMenuPopu.MenuType.SINGLE);
        cmvCreate.setOnClickListener(new View.OnClickListener() {

            @TargetApi(Build.VERSION_CODES.KITKAT)
            @Override
            public void onClick(View v) {
                // Switches the button and popup to the open look; closeCreateMenu reverses both.
                cmvCreate.setMenuOpenBg();
                menuPopu.setBackgroundBlack();
                menuPopu.setSelectListener(new CreateMenuPopu.SelectListener() {
                    @Override
                    public void selectTheme() {

                    }

                    @Override
                    public void selectSpecial() {
                        Intent intent = new Intent(StudyCircleSpecialActivity.this, CreateMultipleActivity.class);
                        intent.putExtra("create_type", Constant.SPECIAL_CREATE_THEME);
                        // The release id string is sent under the activity_id key.
                        intent.putExtra("activity_id", releaseId);
                        intent.putExtra("create_source_page", createSourcePage);
                        intent.putExtra("circleId", circleId);
                        intent.putExtra("circleName", circleName);
                        startActivity(intent);
                        // Closes the menu right after launching, so it is not still open when the
                        // user returns.
                        closeCreateMenu();
                    }

                    @Override
                    public void selectNotice() {

                    }
                });
                menuPopu.showMenuGroup(v);
                // Dismissing the popup any other way also restores the closed look.
                menuPopu.setOnMenuDismissListener(new CreateMenuPopu.OnMenuDismissListener() {
                    @Override
                    public void dismiss() {
                        closeCreateMenu();
                    }
                });

            }
        });

    }

    private void closeCreateMenu() {
        menuPopu.dissmissMeunGroup();
        menuPopu.setBackgroundTransparent();
        cmvCreate.setMenuCloseBg();
    }


    /**
     * Holds the loaded themes; item clicks index into its getData().
     */
    TRecyclerView<ThemeEntity> trvSpecialStudycircle;
    @BindView(R.id.tv_title)
    TextView tvTitle;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.cmv_create)
    CreateMenuView cmvCreate;
    @BindView(R.id.ll_special_intro)
    LinearLayout llSpecialIntro;
    @BindView(R.id.iv_right_image)
    ImageView ivRightImage;
    @BindView(R.id.framelayoutright)
    FrameLayout framelayoutright;

    /**
     * Loads one page of themes for this release and circle, in the order set by sortFlag under the
     * key Asc. Callers pass 0 at first load and after getNewIntro, 1 on refresh and after a sort
     * toggle, and 2 on load more. The same value is given to putPageNumber before sending and to
     * onResponse after.
     */
    protected void requestData(final int pageNum) {
        Map<String, Object> map = new HashMap<>();
        map.put("sourceId", releaseId);
        map.put("circleId", circleId);
        map.put("Asc", sortFlag);
        trvSpecialStudycircle.putPageNumber(pageNum, map);
        Observable<ResultEntity<ListEntity<ThemeEntity>>> observable = ApiUtil.getApiService(this).requestThemeList(map);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ListEntity<ThemeEntity>>() {
            @Override
            public void onNext(final ListEntity<ThemeEntity> listEntity) {
                // Media in the items is handled first. The list is updated only from this
                // listener's onNext, so a reply shows nothing until that step completes.
                MediaDataUtil.handleMediaData(StudyCircleSpecialActivity.this, MediaDataUtil.THEME_LIST, listEntity.getList(),
                        new MediaDataUtil.MediaDataListener() {
                            @Override
                            public void onNext() {
                                // Each item's intro is parsed into editor blocks, and a copied
                                // block list is stored on the item. An intro that yields no blocks
                                // leaves the item's list unset, because the setter runs inside the
                                // loop.
                                for (ThemeEntity item : listEntity.getList()) {
                                    List<EditorDataEntity> listEditorData = MediaDataUtil.getEditorData(StudyCircleSpecialActivity.this, item.getIntro());
                                    List<EditorDataEntity> listEditorData1 = new ArrayList<>();
                                    for (EditorDataEntity editorData : listEditorData) {
                                        listEditorData1.add(editorData);
                                        item.setListEditorData(listEditorData1);
                                    }
                                }
                                trvSpecialStudycircle.onResponse(listEntity.getPage(), listEntity.getList(), pageNum);
                            }
                        });
            }

            // Failures log the trace and show the error message; onResponse is not called.
            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                Toast.makeText(StudyCircleSpecialActivity.this.activity, "" + e.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * The server role as a string. Role 1 gets full actions. Role 2 gets sort only plus a create
     * check. Any other value builds no popup, so tpPopup stays null.
     */
    private String mRole;

    /**
     * Role 1 shows the create button and wires it at once. Role 2 shows the button only if
     * isAllowStudentCreate's server reply allows it.
     */
    private void judgeRoleApi(String circleId) {
        Observable<ResultEntity<Integer>> observable = ApiUtil.getApiService(this).judgeCircleRole(circleId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<Integer>() {
            @Override
            public void onNext(Integer role) {
                mRole = String.valueOf(role);
                if ("1".equals(mRole)) {
                    cmvCreate.setVisibility(View.VISIBLE);
                    initPopup();
                    initActionButton();

                } else if ("2".equals(mRole)) {
                    initPopupTwo();
                    isAllowStudentCreate(releaseId);
                }
            }
        });
    }

    /**
     * Row positions in the role-1 popup, in the order initPopup adds its actions.
     */
    private static final int EDIT_ACTIVITY = 0;
    private static final int DELETE_CARD = 1;
    public static final int SORT_ITEM = 2;
    private TitlePopup tpPopup;

    private void initPopup() {
        ivRightImage.setVisibility(View.VISIBLE);
        ivRightImage.setBackground(getResources().getDrawable(R.drawable.ic_info_leftbar));
        tpPopup = new TitlePopup(this, false);
        tpPopup.addAction(new ActionItem(this, getString(R.string.edit_activity), R.drawable.ic_edit));
        tpPopup.addAction(new ActionItem(this, getResources().getString(R.string.delete_theme), R.drawable.ic_delete_leftbar));
        tpPopup.addAction(new ActionItem(this, getString(R.string.sort_reverse), R.drawable.ic_sort));
        tpPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                switch (position) {
                    case EDIT_ACTIVITY:
                        // Edit does nothing when no entity came with the launch intent.
                        if (themeEntity == null)
                            return;
                        // An intro containing a target="_blank" link attribute first shows a
                        // confirm dialog. Only confirming opens the editor; cancelling does
                        // nothing.
                        if (themeEntity.getIntro().contains("target=\"_blank\"")) {
                            new AlinkTishiDialog(StudyCircleSpecialActivity.this)
                                    .setTitle(getString(R.string.student_manage_title))
                                    .setMessage(getString(R.string.alink_tag_detal))
                                    .setConfirmOnclickListener(getString(R.string.alink_tag_ok), new AlinkTishiDialog.ConfirmOnclickListener() {
                                        @Override
                                        public void onConfirmClick() {
                                            Intent intent = new Intent(StudyCircleSpecialActivity.this, EditActivity.class);
                                            intent.putExtra("edit_activity_type", themeEntity);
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
                            Intent intent = new Intent(StudyCircleSpecialActivity.this, EditActivity.class);
                            intent.putExtra("edit_activity_type", themeEntity);
                            startActivity(intent);
                        }
                        break;
                    case DELETE_CARD:
                        showDelActivityDialog(activityId);
                        break;
                    case SORT_ITEM:
                        reSortListByTime();
                        break;
                }
            }
        });
    }

    /**
     * The role-2 popup holds only the sort action, so its row is 0, not SORT_ITEM.
     */
    private void initPopupTwo() {
        ivRightImage.setVisibility(View.VISIBLE);
        ivRightImage.setBackground(getResources().getDrawable(R.drawable.ic_info_leftbar));
        tpPopup = new TitlePopup(this, false);
        tpPopup.addAction(new ActionItem(this, getString(R.string.sort_reverse), R.drawable.ic_sort));
        tpPopup.setItemOnClickListener(new TitlePopup.OnItemOnClickListener() {
            @Override
            public void onItemClick(ActionItem item, int position) {
                // the sort action is the only item in this popup
                if (position == 0) {
                    reSortListByTime2();
                }
            }
        });
    }

    /**
     * Delete runs only after the user confirms; cancel does nothing.
     */
    private void showDelActivityDialog(long activityId) {
        new CommonDialog(this).setTitle(getString(R.string.student_manage_title))
                .setMessage(getString(R.string.del_activity_message))
                .setConfirmOnclickListener(getString(R.string.common_dialog_confirm), new CommonDialog.ConfirmOnclickListener() {
                    @Override
                    public void onConfirmClick() {
                        deleteRelease(StudyCircleSpecialActivity.this.activityId);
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
     * Starts as false. Every list request sends it, so the chosen order also holds for later
     * refresh and load-more pages.
     */
    private boolean sortFlag = false;
    /**
     * The row of the sort action in the role-1 popup, which is 2.
     */
    private int ACTION_SORT_INDEX = SORT_ITEM;

    /**
     * Flips the order, reloads with page value 1 and relabels the sort row. When sortFlag becomes
     * true the row shows sort_normal; when it returns to false the row shows sort_reverse again.
     */
    private void reSortListByTime() {
        sortFlag = !sortFlag;
        requestData(1);
        tpPopup.alertAction(ACTION_SORT_INDEX,
                getString(sortFlag ? R.string.sort_normal : R.string.sort_reverse), R.drawable.ic_sort);
    }

    /**
     * Same as reSortListByTime, but relabels row 0, the only row of the role-2 popup.
     */
    private void reSortListByTime2() {
        sortFlag = !sortFlag;
        requestData(1);
        tpPopup.alertAction(0,
                getString(sortFlag ? R.string.sort_normal : R.string.sort_reverse), R.drawable.ic_sort);

    }

    /**
     * Reports one view of this release; the reply is ignored.
     */
    private void updateBrower(String releaseId) {
        Observable<ResultEntity<String>> observable = ApiUtil.getApiService(this).updateBrowerNum(releaseId);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String s) {

            }
        });
    }


    @Override
    public void onLoadMoreRequested() {
        // Asks for the next page with page value 2.
        requestData(2);
    }

    @OnClick({R.id.iv_back, R.id.ll_special_intro, R.id.framelayoutright})
    public void click(View view) {
        int id = view.getId();
        if (id == R.id.iv_back) {
            onBackPressed();
        } else if (id == R.id.framelayoutright) {
            // tpPopup is null until a role of 1 or 2 has been returned, so taps before then, or
            // for other roles, do nothing.
            if (tpPopup != null) {
                tpPopup.show(view, true);
            }
        } else if (id == R.id.ll_special_intro) {
            // Reads the current intro, so after getNewIntro the dialog shows the updated text.
            themeIntro = themeEntity.getIntro();
            ThemeIntroDialog.newInstance(themeIntro).
                    show(getSupportFragmentManager(), "intro");

        }
    }

    @Override
    public void onRefresh() {
        requestData(1);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onOnRefreshFindEntityReceived(RefreshStudyCircleSpecialActivityEvent event) {
        // Waits one second on the main thread, then getNewIntro refreshes the title and intro and
        // reloads the list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                getNewIntro();
            }
        },1000);
    }

    private void getNewIntro() {
        Map<String,Object> map = new HashMap<>();
        // The ids come from themeEntity, not from the launch extras, so this needs themeEntity to
        // be set.
        map.put("id", String.valueOf(themeEntity.getActivityId()));
        map.put("sourceId", String.valueOf(themeEntity.getReleaseId()));
        Observable<ResultEntity<ThemeEntity>> observable = ApiUtil.getApiService(this).activityDetail(map);
        HttpManager.getInstance().doHttpRequest(this, observable, new HttpOnNextListener<ThemeEntity>() {
            @Override
            public void onNext(ThemeEntity entity) {
                // Only the intro and title are copied into the existing entity, which edit and the
                // intro dialog also read.
                themeEntity.setIntro(entity.getIntro());
                themeEntity.setTitle(entity.getTitle());
                tvTitle.setText(themeEntity.getTitle());
                requestData(0);
            }
        });
    }

    /**
     * Empty; this screen reacts only through the annotated subscriber above.
     */
    @Override
    public void onEventReceiver(BaseEvent event) {

    }
}
