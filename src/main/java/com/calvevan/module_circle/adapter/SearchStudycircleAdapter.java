/*
 * Shows study-circle search results. Each row loads the circle logo from the file server and fills
 * in the name, member count, user name and school text. It also sets the join button's label, top
 * icon and color from the item's role and status. Taps on the join button and the logo area are
 * reported through the adapter's child-click callback, and the view fields are rebound to the
 * current row at the start of every convert.
 */
package com.calvevan.module_circle.adapter;

import android.graphics.drawable.Drawable;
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

public class SearchStudycircleAdapter extends BaseQuickAdapter<StudycircleEntity, BaseViewHolder> {

    @BindView(R2.id.iv_studyciecle_head)
    CircleImageView ivStudyciecleHead;
    @BindView(R2.id.tv_studycircle_name)
    TextView tvStudycircleName;
    @BindView(R2.id.tv_studycircle_num)
    TextView tvStudycircleNum;
    @BindView(R2.id.tv_studycircle_teacher)
    TextView tvStudycircleTeacher;
    @BindView(R2.id.tv_studycircle_join)
    TextView tvStudycircleJoin;
    @BindView(R2.id.tv_studycircle_school)
    TextView tvStudycircleSchool;
    @BindView(R2.id.rl_studyciecle_head)
    RelativeLayout rlStudyciecleHead;

    /**
     * Only STATUS_APPLY is compared in this class. A role-0 item with STATUS_PASS or STATUS_DENY
     * gets the same apply-to-join look as one with any other status.
     */
    public static final int STATUS_APPLY = 1;   //等待审核
    public static final int STATUS_PASS = 2;   //通过
    public static final int STATUS_DENY = 3;   //拒绝

    public SearchStudycircleAdapter() {
        super(R.layout.circle_item_search_studycircle, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, StudycircleEntity item) {
        // Binding must come first, because every field used below refers to the views of the
        // previously bound row until then.
        ButterKnife.bind(this, helper.itemView);
        helper.addOnClickListener(R.id.tv_studycircle_join);
        helper.addOnClickListener(R.id.rl_studyciecle_head);
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.studycircle_head)
                .override(300, 300)
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        Glide.with(mContext)
                .load(Network.FILE_SERVER_COMMON_URL + "/" + item.getLogo())
                .apply(options)
                .into(ivStudyciecleHead);
        tvStudycircleName.setText(item.getName());
        tvStudycircleNum.setText(mContext.getString(R.string.studycircle_people, String.valueOf(item.getMemberCount())));
        tvStudycircleTeacher.setText(mContext.getString(R.string.studycircle_user, item.getUserName()));
        tvStudycircleSchool.setText(item.getSchoolName());

        // Role 0 chooses by status between pending (R.string.join_apply, wait icon, grey text) and
        // apply (R.string.applyfor_join, join icon, color_c58f4e text). Roles 1 and 2 share the
        // joined look. No case sets the button for any other role, so a recycled row keeps
        // whatever label and icon it last showed.
        switch (item.getRole()) {
            case 0:
                if (item.getStatus() == STATUS_APPLY) {
                    tvStudycircleJoin.setText(R.string.join_apply);
                    Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.studycircle_join_wait);
                    // The icon goes in the top slot, drawn above the label at its intrinsic size.
                    tvStudycircleJoin.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    tvStudycircleJoin.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                } else {
                    tvStudycircleJoin.setText(R.string.applyfor_join);
                    Drawable drawable1 = mContext.getResources().getDrawable(R.drawable.studycircle_join);
                    tvStudycircleJoin.setCompoundDrawablesWithIntrinsicBounds(null, drawable1, null, null);
                    tvStudycircleJoin.setTextColor(mContext.getResources().getColor(R.color.color_c58f4e));
                }
                break;
            case 1:
            case 2:
                tvStudycircleJoin.setText(R.string.join_pass);
                Drawable drawable = mContext.getResources().getDrawable(R.drawable.studycircle_join_success);
                tvStudycircleJoin.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
                tvStudycircleJoin.setTextColor(mContext.getResources().getColor(R.color.color_999999));
                break;
        }
    }
}
