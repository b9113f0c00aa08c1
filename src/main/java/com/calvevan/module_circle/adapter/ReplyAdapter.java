/*
 * Renders each reply as a list row. convert first rebinds the shared view fields to the row being
 * drawn and registers its two tappable children. It then fills the header and rich content through
 * setItemContent, which calls setReplyContent, and finally rebuilds the sub-comment list through
 * setSmartCommentList. The fields belong to the adapter rather than the holder, so they point at
 * whichever row was bound last, and the helper methods are only valid inside convert after the
 * bind step.
 */
package com.calvevan.module_circle.adapter;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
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
import com.calvevan.module_circle.entity.EditorDataEntity;
import com.calvevan.module_circle.entity.ReplyEntity;
import com.calvevan.module_circle.utils.MediaDataUtil;
import com.calvevan.module_circle.utils.MyUtils;
import com.calvevan.module_circle.utils.TextUtil;
import com.calvevan.module_circle.utils.UrlUtil;
import com.calvevan.module_circle.view.SubCommentListView;

import java.util.List;

public class ReplyAdapter extends BaseQuickAdapter<ReplyEntity, BaseViewHolder> {

    @BindView(R2.id.civ_reply_author_head)
    CircleImageView civReplyAuthorHead;
    @BindView(R2.id.tv_reply_author_name)
    TextView tvReplyAuthorName;
    @BindView(R2.id.tv_reply_time)
    TextView tvReplyTime;
    @BindView(R2.id.tv_comment_num)
    TextView tvCommentNum;
    @BindView(R2.id.xlb_reply_star)
    RatingBar xlbReplyStar;
    @BindView(R2.id.tv_reply_text_num)
    TextView tvReplyTextNum;
    @BindView(R2.id.tv_reply_flower)
    TextView tvReplyFlower;
    @BindView(R2.id.rv_discuss_content)
    RecyclerView rvDiscussContent;
    @BindView(R2.id.ll_comment_content)
    LinearLayout llCommentContent;
    @BindView(R2.id.relalayoutclick)
    RelativeLayout relalayoutclick;

    public ReplyAdapter() {
        // Passing null data leaves the adapter with no rows until data is supplied.
        super(R.layout.circle_item_reply, null);
    }

    @Override
    protected void convert(BaseViewHolder helper, ReplyEntity item) {
        ButterKnife.bind(this, helper.itemView);
        // Taps on these registered ids are reported with the row position through the adapter's
        // child-click callback; this class does not handle them itself.
        helper.addOnClickListener(R.id.tv_reply_flower);
        helper.addOnClickListener(R.id.relalayoutclick);
        setItemContent(item);
        setSmartCommentList(item);
    }

    private void setItemContent(ReplyEntity item) {
        RequestOptions options = new RequestOptions()
                .placeholder(R.drawable.ic_default_head)
                .override(500, 500)
                .centerCrop()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .encodeQuality(90);
        // The avatar is center-cropped to 500x500 with every cache variant stored on disk, and the
        // default head image shows while it loads.
        Glide.with(mContext)
                .load(UrlUtil.getUserHeadUrl(item.getUserImage()))
                .apply(options)
                .into(civReplyAuthorHead);
        tvReplyAuthorName.setText(item.getTrueName());
        tvReplyFlower.setText(String.valueOf(item.getFlowerCount()));
        tvCommentNum.setText(String.valueOf(item.getCommentCount()));
        // createTime is turned into a String before TextUtil.getTimeText formats it, so the
        // formatter receives its digits as text.
        tvReplyTime.setText(TextUtil.getTimeText(String.valueOf(item.getCreateTime())));
        tvReplyTextNum.setText(mContext.getString(R.string.text_num, String.valueOf(item.getWordCount())));
        xlbReplyStar.setRating(item.getStarCount());
        // The rating bar is made non-clickable on every bind because the row view may be reused.
        xlbReplyStar.setClickable(false);
        setReplyContent(item);
    }

    private void setReplyContent(ReplyEntity item) {
        // A new layout manager and EditorShowAdapter are built on each bind. The reply's content
        // string is parsed by MediaDataUtil.getEditorData and then converted by
        // MyUtils.getEditorDataEntity into the list of items.
        rvDiscussContent.setLayoutManager(new LinearLayoutManager(mContext));
        EditorShowAdapter adapter = new EditorShowAdapter();
        List<EditorDataEntity> itemList = MyUtils.getEditorDataEntity(MediaDataUtil.getEditorData(mContext, item.getContent()));
        adapter.setNewData(itemList);
        // setNewData and setList both receive the same list instance.
        adapter.setList(itemList);
        // With nested scrolling off, the inner list does not scroll on its own and passes scroll
        // gestures to the outer reply list.
        rvDiscussContent.setNestedScrollingEnabled(false);
        rvDiscussContent.setAdapter(adapter);
    }

    private void setSmartCommentList(ReplyEntity item) {
        // The container is reused across rows, so it is cleared first; otherwise comment views
        // from earlier rows would pile up. getComment() must be non-null.
        llCommentContent.removeAllViews();
        // One SubCommentListView is added for each entry in getComment(), whatever
        // getCommentCount() says; the count decides only the visibility and the summary row below.
        for (int i = 0; i < item.getComment().size(); i++) {
            llCommentContent.addView(new SubCommentListView(mContext, item.getComment().get(i)));
        }
        // Example: a count of 0 hides the container, and a count of 2 shows only the added
        // sub-comments. A count of 5 shows them plus a trailing line built from
        // R.string.comment_num with "5", prefixed by three spaces and colored color_c58f4e.
        if (item.getCommentCount() == 0) {
            llCommentContent.setVisibility(View.GONE);
        } else if (item.getCommentCount() > 0 && item.getCommentCount() <= 3) {
            llCommentContent.setVisibility(View.VISIBLE);
        } else {
            llCommentContent.setVisibility(View.VISIBLE);
            TextView view = new TextView(mContext);
            view.setText("   " + mContext.getString(R.string.comment_num, String.valueOf(item.getCommentCount())));
            view.setTextColor(mContext.getResources().getColor(R.color.color_c58f4e));
            llCommentContent.addView(view);
        }
    }

}
