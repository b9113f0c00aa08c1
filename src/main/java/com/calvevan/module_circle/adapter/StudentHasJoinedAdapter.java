/*
 * Lists students who have joined. Each row loads the student's avatar through UrlUtil and shows
 * the true name, the time formatted by TextUtil, and the circle name. Reset-password and delete
 * buttons are exposed through the adapter's child-click callback, and the view fields are rebound
 * to the current row at the start of every convert.
 */
package com.calvevan.module_circle.adapter;

import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.R2;
import com.calvevan.module_circle.entity.StudentHasJoinedEntity;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;

public class StudentHasJoinedAdapter extends BaseQuickAdapter<StudentHasJoinedEntity, BaseViewHolder> {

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

    public StudentHasJoinedAdapter() {
        super(R.layout.circle_item_student_has_joined, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudentHasJoinedEntity item) {
        ButterKnife.bind(this, helper.itemView);

        // The placeholder head shows while the avatar loads; dontAnimate swaps it in without a
        // transition, and all 300x300 variants are cached on disk.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .dontAnimate()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        Glide.with(mContext)
                .load(UrlUtil.getUserHeadUrl(item.getUserImage()))
                .apply(options)
                .into(civHead);
        // These two ids are not bound fields here; registering them is enough for their taps to
        // reach the child-click callback with the row position.
        helper.addOnClickListener(R.id.tv_reset_password);
        helper.addOnClickListener(R.id.tv_del_student);

        tvStudentName.setText(item.getTrueName());
        // The time value is turned into a String before formatting, just as ReplyAdapter does with
        // createTime.
        tvTime.setText(TextUtil.getTimeText(String.valueOf(item.getTime())));
        tvCircleName.setText(item.getName());

    }
}
