/*
 * Lets the user choose which study circles a created activity is released to, along with release
 * time, visible range and one on/off setting, then sends the release to the server. setupView
 * reads the release type, activity id, circle id and circle name from the Intent, wires the
 * listeners and fetches a circle list for activityId. smartCircleItemShow then shows either that
 * list or a single fixed circle. Time and range are picked in ReleaseSubSettingActivity and come
 * back as a ThemeSubSettingEvent handled by onEventBusReceive. Tapping the right-hand text builds
 * a ReleaseAcitvityEntity from the collected fields; on success it posts refresh events and closes
 * this screen together with EditActivity and CreateMultipleActivity.
 */
package com.calvevan.module_circle.activity;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.jess.arms.integration.AppManager;
import com.project.common.base.BaseEvent;
import com.project.common.base.BasicActivity;
import com.project.common.base.entity.ResultEntity;
import com.project.common.event.IEventBus;
import com.project.common.network.http.HttpManager;
import com.project.common.network.listener.HttpOnNextListener;
import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.adapter.StudyCircleNameAdapter;
import com.calvevan.module_circle.api.ApiUtil;
import com.calvevan.module_circle.entity.ReleaseAcitvityEntity;
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.event.RefreshAllStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshDynamicFragmentEvent;
import com.calvevan.module_circle.event.RefreshFollowFragmentEvent;
import com.calvevan.module_circle.event.RefreshNoticeFragmentEvent;
import com.calvevan.module_circle.event.RefreshSpecialStudycircleFragmentEvent;
import com.calvevan.module_circle.event.RefreshStudyCircleSpecialActivityEvent;
import com.calvevan.module_circle.event.RefreshThemeStudycircleFragmentEvent;
import com.calvevan.module_circle.event.ThemeSubSettingEvent;
import com.calvevan.module_circle.utils.CreatePermissionsUtils;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.TimeUtil;
import com.calvevan.module_circle.utils.ViewUtils;
import com.calvevan.module_circle.view.SmartSettingItemView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;

import io.reactivex.Observable;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ReleaseSettingActivity extends BasicActivity implements IEventBus {

    @BindView(R2.id.iv_back)ImageView ivBack;
    @BindView(R2.id.tv_right_text)TextView tvRightText;
    @BindView(R2.id.tv_title)TextView tvCenterTitle;
    @BindView(R2.id.trv_studycircle_item)TRecyclerView trvStudyCircleName;
    @BindView(R2.id.release_range)SmartSettingItemView sstRange;
    @BindView(R2.id.release_time)SmartSettingItemView sstTime;
    @BindView(R2.id.release_reply)SmartSettingItemView sstReply;
    @BindView(R2.id.tv_studycircle_name)TextView tvStudycircleName;
    @BindView(R2.id.linearlayoutset)LinearLayout linearlayoutset;
    @BindView(R2.id.ll_container_for_theme)RelativeLayout llContainerForTheme;

    /**
     * Target circle ids for the request: filled once by onTopicUnderTopic with the fixed circle,
     * or rebuilt from checked rows by mergeCircleIds just before sending.
     */
    private List<Long> circleIdList = new ArrayList<>();

    /**
     * Starts true, so a release sent without visiting the time screen is immediate; set false
     * together with releaseTime when a specific time is picked.
     */
    private boolean isReleaseDirdect = true;
    /**
     * Starts at VISIBLE_TO_ALL_USER and is switched only by range events.
     */
    private int visibleRange = 1;
    private int VISIBLE_TO_ALL_USER = 1;
    private int VISIBLE_TO_THIS_CIRCLE = 2;
    /**
     * From the create_type extra, defaulting to 0; it picks the differClass and distinguishType
     * callbacks that shape labels, list display and request fields.
     */
    private int releaseType;
    private long activityId;
    private String circleId;
    private String circleName;
    /**
     * Stays 0 until a picked time string is parsed, and is sent with every request whatever
     * isReleaseDirdect holds.
     */
    private long releaseTime;
    /**
     * Sent only for special releases and toggled by the sstReply switch.
     */
    private boolean isAllowStudentCreate = false;
    /**
     * Sent only for theme releases and toggled by the same switch.
     */
    private boolean isLook = false;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_release_setting;
    }

    @Override
    public void setupView() {
        // Numeric extras default to 0 when absent; circleId and circleName may be null, and
        // circleId is compared as a string in onLearnCircle and parsed as a long in
        // onTopicUnderTopic.
        releaseType = getIntent().getIntExtra("create_type",0);
        activityId = getIntent().getLongExtra("activityId",0L);
        circleId = getIntent().getStringExtra("circleId");
        circleName = getIntent().getStringExtra("circleName");

        tvCenterTitle.setText(R.string.create_theme_second_title);
        tvRightText.setVisibility(View.VISIBLE);
        tvRightText.setText(R.string.create_theme_srcond_right_text);

       // Adapts the third setting row per release type: special relabels it, notice hides it, and
       // theme keeps the layout's own label.
       CreatePermissionsUtils.differClass(releaseType, new CreatePermissionsUtils.onClass() {
           @Override
           public void onTheme() {

           }

           @Override
           public void onSpecial() {
               sstReply.setLeftText(getString(R.string.is_allow_student_create));
           }

           @Override
           public void onNotice() {
               sstReply.setVisibility(View.GONE);
           }
       });
       
        trvStudyCircleName.setAdapter(StudyCircleNameAdapter.class);
        trvStudyCircleName.addItemDecoration(false, false);
        initSmartItemListener();
        // The page argument is not read by requestData, so the list is fetched once when the
        // screen is set up.
        requestData(0);
    }

    private void initSmartItemListener() {
        // Toggles the row's checkbox and the entity's selected flag together, so mergeCircleIds
        // can read the selection from the data instead of the views.
        trvStudyCircleName.setOnItemTouchListener(new OnItemClickListener() {
            @Override
            public void onSimpleItemClick(BaseQuickAdapter adapter, View view, int position) {
                StudycircleEntity studycircleEntity = ((StudycircleEntity)trvStudyCircleName.getData().get(position));
                CheckBox cbStudycircle = view.findViewById(R.id.cb_studycircle);
                if(cbStudycircle.isChecked()){
                    cbStudycircle.setChecked(false);
                    studycircleEntity.setSelected(false);
                }else{
                    cbStudycircle.setChecked(true);
                    studycircleEntity.setSelected(true);
                }
            }
        });
        // Time and range open the same sub-setting screen, told apart by the type extra; the
        // choice comes back as an event, not an activity result.
        sstTime.setShowMoreClickListener(new SmartSettingItemView.ShowMoreClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(ReleaseSettingActivity.this,ReleaseSubSettingActivity.class);
                intent.putExtra("type","time");
                startActivity(intent);
            }
        });

        sstRange.setShowMoreClickListener(new SmartSettingItemView.ShowMoreClickListener() {
            @Override
            public void onItemClick() {
                Intent intent = new Intent(ReleaseSettingActivity.this,ReleaseSubSettingActivity.class);
                intent.putExtra("type","range");
                startActivity(intent);
            }
        });

        // The switch state goes into whichever flag matches the release type; for notice releases
        // neither flag changes, and that row is hidden.
        sstReply.setSwitchSelectListener(new SmartSettingItemView.SwitchSelectListener() {
            @Override
            public void switchSel() {
                if (CreatePermissionsUtils.judgeSpecial(releaseType))
                    isAllowStudentCreate = true;
                else if (CreatePermissionsUtils.judgeTheme(releaseType))
                    isLook = true;
            }

            @Override
            public void switchUnsel() {
                if (CreatePermissionsUtils.judgeSpecial(releaseType))
                    isAllowStudentCreate = false;
                else if (CreatePermissionsUtils.judgeTheme(releaseType))
                    isLook = false;
            }
        });
    }

    protected void requestData(int page) {
        // The result reaches the views only through smartCircleItemShow, which decides whether the
        // list is shown at all.
        Observable<ResultEntity<List<StudycircleEntity>>> mObservable = ApiUtil.getApiService(this).requesUnReleasetCircleList(activityId);
        HttpManager.getInstance().doHttpRequest(this, mObservable, new HttpOnNextListener<List<StudycircleEntity>>() {
            @Override
            public void onNext(List<StudycircleEntity> listEntity) {
                smartCircleItemShow(listEntity);
            }

        });
    }

    // Shows the selectable circle list or the fixed current circle, depending on the release type
    private void smartCircleItemShow(List<StudycircleEntity> listEntity) {
        CreatePermissionsUtils.distinguishType(releaseType, new CreatePermissionsUtils.onDistinguishType() {
            @Override
            public void onHome() {
                trvStudyCircleName.setVisibility(View.VISIBLE);
                trvStudyCircleName.setData(listEntity);
            }

            @Override
            public void onTopicUnderTopic() {
                // circleId must hold a decimal number here, since Long.valueOf throws on null or
                // non-numeric text.
                circleIdList.add(Long.valueOf(circleId));
                tvStudycircleName.setText(circleName);
                llContainerForTheme.setVisibility(View.VISIBLE);
                // The circle list gets no data in this branch, which lets mergeCircleIds keep this
                // single id.
                linearlayoutset.setVisibility(View.GONE);
            }

            @Override
            public void onLearnCircle() {
                trvStudyCircleName.setVisibility(View.VISIBLE);
                trvStudyCircleName.setData(listEntity);
                // Moves the current circle to the top and preselects it: if circleId is "7" and
                // item 3 has id 7, swap puts id 7 and its name at index 0 and index 0's old name
                // and id at index 3, then index 0 is marked selected.
                for (int i=0; i<listEntity.size(); i++){
                    if(String.valueOf(listEntity.get(i).getId()).equals(circleId)){
                       swap(listEntity,i);
                        listEntity.get(0).setSelected(true);
                        trvStudyCircleName.notifyDataSetChanged();
                    }
                }
            }
        });
    }

    // Exchanges name and id of the item at i with those of the first item
    public static void swap(List<StudycircleEntity> list, int i) {
        // Only name and id move; every other field, the selected flag included, stays at its
        // original index.
        String name = list.get(i).getName();
        long id = list.get(i).getId();
        list.get(i).setName(list.get(0).getName());
        list.get(i).setId(list.get(0).getId());
        list.get(0).setId(id);
        list.get(0).setName(name);
    }

    @OnClick({R2.id.iv_back,R2.id.tv_right_text,R2.id.release_time,R2.id.release_range,R2.id.release_reply})
    public void onClick(View v){
        // Only back and the right-hand text act here; clicks on the time, range and reply rows
        // reach this method but match no branch.
        int vID = v.getId();
        if (vID == R.id.iv_back) {
            finish();
        } else if (vID == R.id.tv_right_text) {
            requestAddRelease();
        }
    }

    private void requestAddRelease() {
        // Disabled before anything else so repeated taps don't send twice; the empty-selection
        // return and the error path re-enable it, while success closes the screen.
        ViewUtils.setViewEnable(tvRightText, false);
        mergeCircleIds();
        // Stops before any request when nothing is selected, e.g. every row of the list left
        // unchecked.
        if (circleIdList.size() < 1) {
            Toast.makeText(activity, getString(R.string.no_circle_info), Toast.LENGTH_SHORT).show();
            ViewUtils.setViewEnable(tvRightText, true);
            return;
        }
        final ReleaseAcitvityEntity entity = new ReleaseAcitvityEntity();
        entity.setActivityId(activityId);
        entity.setCircleIdList(circleIdList);
        entity.setTime(releaseTime);
        entity.setDirect(isReleaseDirdect);
        entity.setVisibleRange(visibleRange);

        // 主题 专题 通知  区分类型
        CreatePermissionsUtils.differClass(releaseType, new CreatePermissionsUtils.onClass() {
            @Override
            public void onTheme() {
                entity.setLook(isLook);
                entity.setActivityType(1);
            }

            @Override
            public void onSpecial() {
                entity.setCreate(isAllowStudentCreate);
                entity.setActivityType(3);
            }

            @Override
            public void onNotice() {
                entity.setActivityType(2);
            }
        });

        Observable<ResultEntity<String>> mObservable = ApiUtil.getApiService(this).requestAddRelease(entity);
        HttpManager.getInstance().doHttpRequest(this, mObservable, new HttpOnNextListener<String>() {
            @Override
            public void onNext(String obj) {
                // Refresh events are posted before finishing so listening screens reload;
                // EditActivity and CreateMultipleActivity are then closed through AppManager.
                onRefreshFindFragment(releaseType);
                ReleaseSettingActivity.this.finish();
                AppManager.getAppManager().killActivity(EditActivity.class);
                AppManager.getAppManager().killActivity(CreateMultipleActivity .class);
            }

            @Override
            public void onError(Throwable e) {
                // Only the button is restored; circleIdList keeps the merged ids and is rebuilt on
                // the next tap.
                ViewUtils.setViewEnable(tvRightText, true);
            }
        });
    }

    /**
     * Rebuilds circleIdList from the selection when the list view holds data; otherwise leaves it,
     * so the fixed circle added by onTopicUnderTopic stays. In that branch the list view holds no data.
     */
    private void mergeCircleIds() {
        int size = trvStudyCircleName.getData().size();
        if (size > 0) {
            circleIdList.clear();
        }
        for (int i = 0; i < size; i++) {
            StudycircleEntity studycircleEntity = (StudycircleEntity) trvStudyCircleName.getData().get(i);
            // Ids are added in list order, so after the swap in onLearnCircle a selected current
            // circle comes first.
            if(studycircleEntity.isSelected()){
                circleIdList.add(studycircleEntity.getId());
            }
        }
    }

    /**
     * Runs on the main thread because it updates the setting rows; it handles results from
     * ReleaseSubSettingActivity for both the time and the range type.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventBusReceive(ThemeSubSettingEvent event){
        if(event.getType().equals("time")){
            String time = event.getMsg();
            // ITEM_ONE means release now; for ITEM_TWO the message is parsed with the same pattern
            // ReleaseSubSettingActivity formats with.
            if(event.getItem() == ThemeSubSettingEvent.SubItem.ITEM_ONE){
                isReleaseDirdect = true;
            }else if(event.getItem() == ThemeSubSettingEvent.SubItem.ITEM_TWO){
                isReleaseDirdect = false;
                try {
                    releaseTime = TimeUtil.stringToLong(event.getMsg(),"yyyy-MM-dd HH:mm");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
            // The row shows the message text as received for either choice.
            sstTime.setRightText(time);
        }else if(event.getType().equals("range")){
            sstRange.setRightText(event.getMsg());
            // ITEM_ONE maps to VISIBLE_TO_ALL_USER and ITEM_TWO to VISIBLE_TO_THIS_CIRCLE; any
            // other item leaves visibleRange unchanged.
            if(event.getItem() == ThemeSubSettingEvent.SubItem.ITEM_ONE){
                visibleRange = VISIBLE_TO_ALL_USER;
            }else if(event.getItem() == ThemeSubSettingEvent.SubItem.ITEM_TWO) {
                visibleRange = VISIBLE_TO_THIS_CIRCLE;
            }
        }
    }

    /**
     * Required by IEventBus; this screen reacts to events only through the subscriber method
     * above.
     */
    @Override
    public void onEventReceiver(BaseEvent event) {

    }

    /**
     * mType is not read: all six refresh events are posted for every release type, and the
     * special-circle screen gets its event only when MyUtils.getLsActivity returns true for
     * StudyCircleSpecialActivity.
     */
    private void onRefreshFindFragment(int mType) {
        EventBus.getDefault().post(new RefreshDynamicFragmentEvent(getClass(), true));
        EventBus.getDefault().post(new RefreshNoticeFragmentEvent(getClass(), true));
        EventBus.getDefault().post(new RefreshFollowFragmentEvent(getClass(), true));
        EventBus.getDefault().post(new RefreshAllStudycircleFragmentEvent(getClass(), true));
        EventBus.getDefault().post(new RefreshThemeStudycircleFragmentEvent(getClass(),true));
        EventBus.getDefault().post(new RefreshSpecialStudycircleFragmentEvent(getClass(), true));

        if (MyUtils.getLsActivity(ReleaseSettingActivity.this, StudyCircleSpecialActivity.class))
            EventBus.getDefault().post(new RefreshStudyCircleSpecialActivityEvent(getClass(),true));
    }
}
