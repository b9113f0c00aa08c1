/*
 * Fills one row of a circle member list. It rebinds the adapter's fields to the row, sets the
 * name, sets the checkbox from the entity's check flag, and loads the member's head image with
 * Glide.
 */
package com.calvevan.module_circle.adapter;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.RequestOptions;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.entity.MemberListEntity;

public class CircleMemberAdapter extends BaseQuickAdapter<MemberListEntity, BaseViewHolder> {

    @BindView(R.id.cb_member_head)
    CircleImageView cbMemberHead;
    @BindView(R.id.cb_studycircle_member)
    CheckBox cbStudycircleMember;
    @BindView(R.id.ll_student_message)
    LinearLayout llStudentMessage;
    @BindView(R.id.tv_member_name)
    TextView tvMemberName;

    /**
     * Starts with no data; each row uses circle_item_studycircle_member.
     */
    public CircleMemberAdapter() {
        super(R.layout.circle_item_studycircle_member, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, MemberListEntity item) {
        // Rebinding first makes the fields refer to this row, since one adapter object serves all
        // rows.
        ButterKnife.bind(this, helper.itemView);
        llStudentMessage.setVisibility(View.VISIBLE);
        tvMemberName.setText(item.getTrueName());
        // The box only mirrors isCheck from the entity, so changing a selection means updating the
        // entity and binding the row again.
        cbStudycircleMember.setChecked(item.isCheck());
        // 加载图片
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .centerCrop()
                .dontAnimate()
                .override(200, 200)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        // The options show the default head while loading, decode at 200 by 200 with center crop,
        // skip the fade-in, and cache both source and resized images on disk.
        RequestBuilder<Drawable> requestBuilder = Glide.with(mContext)
                .load(mContext)
                .load(item.getUserImage()).apply(options);
        // The request goes into cbMemberHead itself so Glide tracks it per view.
        requestBuilder.into(cbMemberHead);
        // Not clickable, so touching the box does not toggle it away from the entity's state.
        cbStudycircleMember.setClickable(false);
    }
}
