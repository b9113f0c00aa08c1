/*
 * Binding helper for CommentDetailHead, in ButterKnife's style. It looks up the header's nine
 * required views in a source view and stores them in the target's fields. The flower and
 * comment-count views also get debouncing click listeners that forward to target.onViewClicked.
 * Those two views are kept in fields so unbind() can remove their listeners after clearing the
 * view fields.
 */
package com.calvevan.module_circle.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class CommentDetailHead_ViewBinding implements Unbinder {
  private CommentDetailHead target;

  /**
   * Holds the flower view so unbind can detach its click listener.
   */
  private View view2131493555;

  /**
   * Holds the comment-count view so unbind can detach its click listener.
   */
  private View view2131493506;

  @UiThread
  public CommentDetailHead_ViewBinding(final CommentDetailHead target, View source) {
    this.target = target;

    View view;
    target.civReplyAuthorHead = Utils.findRequiredViewAsType(source, R.id.civ_reply_author_head, "field 'civReplyAuthorHead'", CircleImageView.class);
    target.tvReplyAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_reply_author_name, "field 'tvReplyAuthorName'", TextView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    target.tvReplyTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_text_num, "field 'tvReplyTextNum'", TextView.class);
    target.replyStar = Utils.findRequiredViewAsType(source, R.id.reply_star, "field 'replyStar'", RatingBar.class);
    target.rlReplyMessage = Utils.findRequiredViewAsType(source, R.id.rl_reply_message, "field 'rlReplyMessage'", RelativeLayout.class);
    target.rvReplylistContent = Utils.findRequiredViewAsType(source, R.id.rv_replylist_content, "field 'rvReplylistContent'", RecyclerView.class);
    // Clickable views are found as plain Views first, so one reference serves both the typed field
    // and the listener.
    view = Utils.findRequiredView(source, R.id.tv_reply_flower, "field 'tvReplyFlower' and method 'onViewClicked'");
    target.tvReplyFlower = Utils.castView(view, R.id.tv_reply_flower, "field 'tvReplyFlower'", TextView.class);
    view2131493555 = view;
    // DebouncingOnClickListener drops repeated taps that come in quick succession, so a double tap
    // sends a single flower or reply request.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onViewClicked'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    view2131493506 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Throws on a second call because target is already null. Both the field references and the two
   * click listeners are released, so the views no longer call back into the header.
   */
  @Override
  @CallSuper
  public void unbind() {
    CommentDetailHead target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civReplyAuthorHead = null;
    target.tvReplyAuthorName = null;
    target.tvReplyTime = null;
    target.tvReplyTextNum = null;
    target.replyStar = null;
    target.rlReplyMessage = null;
    target.rvReplylistContent = null;
    target.tvReplyFlower = null;
    target.tvCommentNum = null;

    view2131493555.setOnClickListener(null);
    view2131493555 = null;
    view2131493506.setOnClickListener(null);
    view2131493506 = null;
  }
}
