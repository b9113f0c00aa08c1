/*
 * Shows each study circle's name next to a check box that mirrors the entity's selected flag. Each
 * convert call points the shared fields at the current row through ButterKnife before writing to
 * them.
 */
package com.calvevan.module_circle.adapter;

import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.StudycircleEntity;

public class StudyCircleNameAdapter extends BaseQuickAdapter<StudycircleEntity, BaseViewHolder> {
    @BindView(R2.id.cb_studycircle)
    CheckBox cbStudyCircleCheck;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudyCircleName;

    public StudyCircleNameAdapter() {
        super(R.layout.circle_item_study_circle_item, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudycircleEntity item) {
        ButterKnife.bind(this, helper.itemView);
        tvStudyCircleName.setText(item.getName());
        // Both branches set the box, so a reused row never keeps the checked state of the item it
        // showed before.
        if (item.isSelected()) {
            cbStudyCircleCheck.setChecked(true);
        } else {
            cbStudyCircleCheck.setChecked(false);
        }
    }
}
