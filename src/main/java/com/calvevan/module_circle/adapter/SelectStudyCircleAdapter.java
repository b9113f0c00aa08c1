/*
 * Lists study circles for selection. Each row shows the name, the member count, a checkbox
 * reflecting the entity's checked flag, and the logo from the file server. No child clicks are
 * registered, and this class only displays the flag and never changes it.
 */
package com.calvevan.module_circle.adapter;

import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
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
import com.calvevan.module_circle.entity.StudycircleEntity;
import com.calvevan.module_circle.utils.Network;

public class SelectStudyCircleAdapter extends BaseQuickAdapter<StudycircleEntity, BaseViewHolder> {

    @BindView(R2.id.iv_studyciecle_head)
    ImageView ivStudyciecleHead;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_num)
    TextView tvStudycircleNum;
    @BindView(R2.id.cb_studycircle)
    CheckBox cbStudycircle;
    @BindView(R2.id.rl_studyciecle_head)
    RelativeLayout rlStudyciecleHead;

    public SelectStudyCircleAdapter() {
        super(R.layout.circle_item_select_studycircle, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudycircleEntity item) {
        // Rebinding here points the fields at this row's views before any of them are written.
        ButterKnife.bind(this, helper.itemView);
        tvStudycircleName.setText(item.getName());
        // The checkbox is set from item.isChecked() on every bind, so a recycled row never keeps
        // another circle's state.
        cbStudycircle.setChecked(item.isChecked());
        tvStudycircleNum.setText(mContext.getString(R.string.studycircle_people, String.valueOf(item.getMemberCount())));
        // The logo target is fetched from the holder as a CircleImageView rather than through the
        // ImageView field bound above.
        CircleImageView ivCircleHead = helper.getView(R.id.iv_studyciecle_head);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .dontAnimate()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        Glide.with(mContext)
                .load(Network.FILE_SERVER_COMMON_URL + "/" + item.getLogo())
                .apply(options)
                .into(ivCircleHead);
    }
}
