/*
 * Shows a two-choice picker for either the release time or the visible range, chosen by the type
 * extra, and reports the choice back to ReleaseSettingActivity as a ThemeSubSettingEvent on the
 * default EventBus. The first choice, or the second range choice, sends the option's label text
 * and closes at once. The second time choice first opens a CustomDatePicker and sends the picked
 * time string instead. Back closes without posting anything.
 */
package com.calvevan.module_circle.activity;

import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.project.common.base.BasicActivity;
import com.calvevan.module_circle.event.ThemeSubSettingEvent;
import com.calvevan.module_circle.utils.CustomDatePicker;
import com.calvevan.module_circle.utils.TimeUtil;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public class ReleaseSubSettingActivity extends BasicActivity {

    @BindView(R2.id.tv_title)TextView tvTitle;
    @BindView(R2.id.cb_select_one)CheckBox cbSelectOne;
    @BindView(R2.id.tv_info_one)TextView tvInfoOne;
    @BindView(R2.id.cb_select_two)CheckBox cbSelectTwo;
    @BindView(R2.id.tv_info_two)TextView tvInfoTwo;

    /**
     * Either "time" or "range", copied into every posted event so the receiver knows which row to
     * update.
     */
    private String settingType;
    private CustomDatePicker publishDatePicker;

    @Override
    protected int getLayoutId() {
        return R.layout.circle_activity_release_sub_setting;
    }

    @Override
    public void setupView() {
        settingType = getIntent().getStringExtra("type");
        // The first option always starts checked, whatever was chosen on an earlier visit.
        cbSelectOne.setChecked(true);
        // settingType must not be null; any value other than the two known types leaves the
        // layout's default texts.
        if(settingType.equals("time")){
            tvTitle.setText(R.string.theme_sub_setting_title);
            tvInfoOne.setText(R.string.release_now);
            tvInfoTwo.setText(R.string.select_time);
        }else if(settingType.equals("range")){
            tvTitle.setText(R.string.theme_kejian_fanwei);
            tvInfoOne.setText(R.string.all_user);
            tvInfoTwo.setText(R.string.this_circle_user);
        }
    }

    @OnClick({R2.id.sub_setting_ll_one,R2.id.sub_setting_ll_two,R2.id.iv_back})
    public void onClick(View v){
        int vID = v.getId();
        if (vID == R.id.sub_setting_ll_one) {
            cbSelectOne.setChecked(true);
            cbSelectTwo.setChecked(false);
            // The label text itself is the event message, which ReleaseSettingActivity shows as
            // the row's right text.
            EventBus.getDefault().post(new ThemeSubSettingEvent(getClass(), tvInfoOne.getText().toString(),settingType, ThemeSubSettingEvent.SubItem.ITEM_ONE));
            finish();
        } else if (vID == R.id.sub_setting_ll_two) {
            cbSelectTwo.setChecked(true);
            cbSelectOne.setChecked(false);
            // For time the screen stays open until a time is picked; cancelling the picker leaves
            // the second box checked and nothing posted.
            if(settingType.equals("time"))
                initDataPicker();
            else {
                EventBus.getDefault().post(new ThemeSubSettingEvent(getClass(), tvInfoTwo.getText().toString(),settingType, ThemeSubSettingEvent.SubItem.ITEM_TWO));
                finish();
            }
        } else if (vID == R.id.iv_back) {
            finish();
        }
    }

    private void initDataPicker() {
        // This pattern must match the one ReleaseSettingActivity parses the returned time with.
        String nowString = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINA).format(new Date());
        // The picker range runs from now to the value TimeUtil.subMonth gives for now.
        String endTime = TimeUtil.subMonth(nowString);
        TimeUtil.subMonth(TimeUtil.subDay("next",nowString));
        publishDatePicker = new CustomDatePicker(this, new CustomDatePicker.ResultHandler() {
            @Override
            public void handle(String time) {
                // getClass() here returns the anonymous handler's class, not this activity's.
                EventBus.getDefault().post(new ThemeSubSettingEvent(getClass(), time,settingType, ThemeSubSettingEvent.SubItem.ITEM_TWO));
                finish();
            }
        }, nowString, endTime, new CustomDatePicker.CancelResultHandler() {
            // Cancel does nothing, so the user can choose again or press back.
            @Override
            public void handleCancel() {

            }
        });
        publishDatePicker.showSpecificTime(true);
        publishDatePicker.setIsLoop(true);
        publishDatePicker.show(nowString);
    }
}
