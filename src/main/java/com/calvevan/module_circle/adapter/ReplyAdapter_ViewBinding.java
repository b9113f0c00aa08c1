/*
 * Fills and clears ReplyAdapter's @BindView fields. Each ButterKnife.bind(adapter, itemView) call
 * creates one instance, which looks up every view by id in that row and stores it on the adapter.
 * unbind later nulls those fields so the adapter stops referencing the row's views.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RatingBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class ReplyAdapter_ViewBinding implements Unbinder {
  private ReplyAdapter target;

  /**
   * Runs on the UI thread, as the annotation declares, because it reads the row's view hierarchy.
   */
  @UiThread
  public ReplyAdapter_ViewBinding(ReplyAdapter target, View source) {
    this.target = target;

    // findRequiredViewAsType throws IllegalStateException if the id is absent from the row or the
    // view has another class; the quoted field name goes into that message, so layout edits must
    // keep these ids and types.
    target.civReplyAuthorHead = Utils.findRequiredViewAsType(source, R.id.civ_reply_author_head, "field 'civReplyAuthorHead'", CircleImageView.class);
    target.tvReplyAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_reply_author_name, "field 'tvReplyAuthorName'", TextView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.xlbReplyStar = Utils.findRequiredViewAsType(source, R.id.xlb_reply_star, "field 'xlbReplyStar'", RatingBar.class);
    target.tvReplyTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_text_num, "field 'tvReplyTextNum'", TextView.class);
    target.tvReplyFlower = Utils.findRequiredViewAsType(source, R.id.tv_reply_flower, "field 'tvReplyFlower'", TextView.class);
    target.rvDiscussContent = Utils.findRequiredViewAsType(source, R.id.rv_discuss_content, "field 'rvDiscussContent'", RecyclerView.class);
    target.llCommentContent = Utils.findRequiredViewAsType(source, R.id.ll_comment_content, "field 'llCommentContent'", LinearLayout.class);
    target.relalayoutclick = Utils.findRequiredViewAsType(source, R.id.relalayoutclick, "field 'relalayoutclick'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReplyAdapter target = this.target;
    // Clearing target before the fields are nulled makes a second unbind fail here instead of
    // silently repeating.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the adapter's references are cleared; the views themselves are left as they are.
    target.civReplyAuthorHead = null;
    target.tvReplyAuthorName = null;
    target.tvReplyTime = null;
    target.tvCommentNum = null;
    target.xlbReplyStar = null;
    target.tvReplyTextNum = null;
    target.tvReplyFlower = null;
    target.rvDiscussContent = null;
    target.llCommentContent = null;
    target.relalayoutclick = null;
  }
}
