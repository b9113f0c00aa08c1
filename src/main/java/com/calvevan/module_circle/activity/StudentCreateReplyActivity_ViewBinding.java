/*
 * Binds the reply-creation screen's views to the fields of a StudentCreateReplyActivity and routes
 * three clickable views to its onClick(View) handler. The base class binding runs first, then this
 * class fills the activity's own fields from the given root view. Each clickable view is also kept
 * in a field of this binding so that unbind can detach its listener later. unbind reverses the
 * work in the opposite order: it clears this class's fields and listeners first, then lets the
 * base binding clear its own.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;
import com.calvevan.richeditor.editor.RichTextEditor;

/**
 * Adds the reply screen's own bindings on top of what BaseCreateActivity_ViewBinding binds for the
 * shared create screen.
 */
public class StudentCreateReplyActivity_ViewBinding extends BaseCreateActivity_ViewBinding {
  /**
   * Non-null only while bound; unbind sets it to null and uses that null to detect a second call.
   */
  private StudentCreateReplyActivity target;

  private View view2131755731;

  private View view2131755733;

  private View view2131755734;

  @UiThread
  public StudentCreateReplyActivity_ViewBinding(StudentCreateReplyActivity target) {
    // Binding straight from the activity searches its whole window, starting at the decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentCreateReplyActivity_ViewBinding(final StudentCreateReplyActivity target, View source) {
    // The base binding must run first so that the inherited fields exist before this class binds
    // its own.
    super(target, source);

    this.target = target;

    View view;
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.richtexteditor, "field 'richTextEditor'", RichTextEditor.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // A single lookup serves both the field and the click handler, so the view is fetched once and
    // then cast to TextView. The description string only appears in the error that the library
    // throws when the id is missing or the type is wrong.
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    // Keeping the reference is what lets unbind remove this listener after the activity's field
    // has been cleared.
    view2131755731 = view;
    // ButterKnife's debouncing listener drops a click that comes right after another one, so a
    // double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.rvReplythemeContent = Utils.findRequiredViewAsType(source, R.id.rv_replytheme_content, "field 'rvReplythemeContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view2131755733 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.civReplyAuthorHead = Utils.findRequiredViewAsType(source, R.id.civ_reply_author_head, "field 'civReplyAuthorHead'", CircleImageView.class);
    target.tvReplyAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_reply_author_name, "field 'tvReplyAuthorName'", TextView.class);
    target.tvReplyTime = Utils.findRequiredViewAsType(source, R.id.tv_reply_time, "field 'tvReplyTime'", TextView.class);
    target.tvReplyTextNum = Utils.findRequiredViewAsType(source, R.id.tv_reply_text_num, "field 'tvReplyTextNum'", TextView.class);
    target.rlReplyMessage = Utils.findRequiredViewAsType(source, R.id.rl_reply_message, "field 'rlReplyMessage'", RelativeLayout.class);
    target.rvReplylistContent = Utils.findRequiredViewAsType(source, R.id.rv_replylist_content, "field 'rvReplylistContent'", RecyclerView.class);
    target.tvReplyFlower = Utils.findRequiredViewAsType(source, R.id.tv_reply_flower, "field 'tvReplyFlower'", TextView.class);
    target.tvCommentNum = Utils.findRequiredViewAsType(source, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    target.llFlowerComment = Utils.findRequiredViewAsType(source, R.id.ll_flower_comment, "field 'llFlowerComment'", LinearLayout.class);
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvThemeTitle'", TextView.class);
    // This view gets a click handler but no field, so only the listener reference is stored.
    view = Utils.findRequiredView(source, R.id.ll_richeditor, "method 'onClick'");
    view2131755734 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    StudentCreateReplyActivity target = this.target;
    // A second unbind call fails here instead of dereferencing the null listener views further
    // down.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.richTextEditor = null;
    target.tvTitle = null;
    target.tvRightText = null;
    target.rvReplythemeContent = null;
    target.ivBack = null;
    target.ivRightImage = null;
    target.civReplyAuthorHead = null;
    target.tvReplyAuthorName = null;
    target.tvReplyTime = null;
    target.tvReplyTextNum = null;
    target.rlReplyMessage = null;
    target.rvReplylistContent = null;
    target.tvReplyFlower = null;
    target.tvCommentNum = null;
    target.llFlowerComment = null;
    target.tvThemeTitle = null;

    // Removing the listeners lets the views stop holding the anonymous listeners, which in turn
    // hold the activity.
    view2131755731.setOnClickListener(null);
    view2131755731 = null;
    view2131755733.setOnClickListener(null);
    view2131755733 = null;
    view2131755734.setOnClickListener(null);
    view2131755734 = null;

    // The base binding is released last, which mirrors the constructor, where it was bound first.
    super.unbind();
  }
}
