/*
 * Lists study circles, with each row showing the name, member count, creator, school and a logo.
 * Taps on the logo area reach the base adapter's child-click listener. Convert first points the
 * annotated fields at the current row, then fills them from the StudycircleEntity. Glide loads the
 * logo from the file server base URL joined by "/" to the entity's logo path.
 */
package com.calvevan.module_circle.adapter;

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

/**
 * @desc 学圈适配器
 */

public class StudycircleAdapter extends BaseQuickAdapter<StudycircleEntity, BaseViewHolder> {

    @BindView(R2.id.iv_studyciecle_head)
    CircleImageView ivStudyciecleHead;
    @BindView(R2.id.rl_studyciecle_head)
    RelativeLayout rlStudyciecleHead;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_num)
    TextView tvStudycircleNum;
    @BindView(R2.id.tv_studycircle_teacher)
    TextView tvStudycircleTeacher;
    @BindView(R2.id.tv_studycircle_newmessage)
    TextView tvStudycircleNewmessage;
    @BindView(R2.id.tv_studycircle_school)
    TextView tvStudycircleSchool;

    public StudycircleAdapter() {
        super(R.layout.circle_item_studycircle, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudycircleEntity item) {
        ButterKnife.bind(this, helper.itemView);

        helper.addOnClickListener(R.id.rl_studyciecle_head);

        tvStudycircleName.setText(item.getName());
        //人
        String people = mContext.getString(R.string.studycircle_people, String.valueOf(item.getMemberCount()));
        tvStudycircleNum.setText(people);
        //发起人
        String user = mContext.getString(R.string.studycircle_user, item.getUserName());
        tvStudycircleTeacher.setText(user);
        // The new-message label gets fixed text here, not a value from the entity.
        tvStudycircleNewmessage.setText("88");
        tvStudycircleSchool.setText(item.getSchoolName());

        // Fetched through the holder instead of the bound field. Both refer to the same view in
        // this row.
        CircleImageView imageView = helper.getView(R.id.iv_studyciecle_head);
        // The placeholder shows until the load finishes. The image is sized to 300 by 300 pixels,
        // center-cropped and shown without animation. Both the source and the resized image are
        // cached on disk, and lossy re-encoding for the cache uses quality 90.
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .centerCrop()
                .dontAnimate()
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        Glide.with(mContext)
                .load(Network.FILE_SERVER_COMMON_URL+"/"+item.getLogo())
                .apply(options)
                .into(imageView);
    }

}
