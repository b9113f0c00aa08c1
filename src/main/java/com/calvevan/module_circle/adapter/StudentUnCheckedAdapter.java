/*
 * Fills each row of a list of pending student requests from a StudentUnCheckedEntity with an
 * avatar, name, time, circle name and a join-or-drop label. BaseQuickAdapter calls convert once
 * for each row it shows. Convert first points the annotated fields at that row's views through
 * ButterKnife and then writes the entity's values into them. Taps on the agree button reach the
 * base adapter's child-click listener.
 */
package com.calvevan.module_circle.adapter;

import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.StudentUnCheckedEntity;
import com.calvevan.module_circle.utils.GlideUtil;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;

public class StudentUnCheckedAdapter extends BaseQuickAdapter<StudentUnCheckedEntity, BaseViewHolder> {
    @BindView(R2.id.civ_head)
    CircleImageView civHead;
    @BindView(R2.id.tv_student_name)
    TextView tvStudentName;
    @BindView(R2.id.tv_check_state)
    TextView tvCheckState;
    @BindView(R2.id.tv_circle_name)
    TextView tvCircleName;
    @BindView(R2.id.tv_time)
    TextView tvTime;
    @BindView(R2.id.tv_agree)
    TextView tvAgree;

    @BindView(R2.id.relativeitem)
    RelativeLayout relativeitem;


    public StudentUnCheckedAdapter() {
        super(R.layout.circle_item_student_un_checked, null);

    }

    @Override
    protected void convert(BaseViewHolder helper, StudentUnCheckedEntity item) {

        // Must run before any field is used, because all rows share these fields and only this
        // call points them at the current row's views.
        ButterKnife.bind(this, helper.itemView);

        helper.addOnClickListener(R.id.tv_agree);

        // The stored image value is turned into a full URL before loading, and the image goes into
        // the avatar view of this row.
        GlideUtil.getImage(mContext, UrlUtil.getUserHeadUrl(item.getUserImage()), civHead);

        tvStudentName.setText(item.getTrueName());
        tvTime.setText(TextUtil.getTimeText(String.valueOf(item.getTime())));

        // Type 1 shows the join label and type 2 the drop label. Any other type leaves the label's
        // previous text as it was.
        if (item.getType() == 1) {
            tvCheckState.setText(R.string.student_manage_check_join);
        } else if (item.getType() == 2) {
            tvCheckState.setText(R.string.student_manage_check_drop);
        }
        tvCircleName.setText(item.getName());
    }
}
