/*
 * Binds the views of the theme detail screen into ThemeDetailActivity's fields and sends clicks on
 * five of them to the activity's onClick, then releases all of it in unbind. The constructor fills
 * each field from the given root view. For each clickable view it also keeps the found view in a
 * private field of its own. unbind needs those kept views to detach the listeners, because by then
 * the activity's fields are already null. The constructor must run on the UI thread before the
 * activity reads any bound field, and unbind may run only once.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class ThemeDetailActivity_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ThemeDetailActivity target;

  /**
   * Kept reference to the framelayoutright click target; the other four View fields below do the
   * same for their ids, including tvFollowNumView for the field named tvFollow.
   */
  private View framelayoutrightView;

  private View ivBackView;

  private View tvCommentNumView;

  private View createReplyView;

  private View tvFollowNumView;

  /**
   * Uses the window's decor view as root, so ids are looked up across the whole activity window;
   * the activity must already have its content set when this runs.
   */
  @UiThread
  public ThemeDetailActivity_ViewBinding(ThemeDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ThemeDetailActivity_ViewBinding(final ThemeDetailActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with an error quoting this description string when the id is absent
    // from the layout; castView then checks that the view is a FrameLayout.
    view = Utils.findRequiredView(source, R.id.framelayoutright, "field 'framelayoutright' and method 'onClick'");
    target.framelayoutright = Utils.castView(view, R.id.framelayoutright, "field 'framelayoutright'", FrameLayout.class);
    framelayoutrightView = view;
    // DebouncingOnClickListener drops repeat clicks that arrive before the first one has been
    // handled, so a rapid double tap calls onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All five clickable views call the same onClick with the clicked view as argument, and
        // that argument is the only way the activity can tell them apart.
        target.onClick(p0);
      }
    });
    target.llThemeDetail = Utils.findRequiredViewAsType(source, R.id.ll_theme_detail, "field 'llThemeDetail'", LinearLayout.class);
    // vDivideLine is only needed as a plain View, so no type check is made.
    target.vDivideLine = Utils.findRequiredView(source, R.id.v_divide_line, "field 'vDivideLine'");
    target.tvSpecialNum = Utils.findRequiredViewAsType(source, R.id.tv_special_num, "field 'tvSpecialNum'", TextView.class);
    target.rlThemeMessage = Utils.findRequiredViewAsType(source, R.id.rl_theme_message, "field 'rlThemeMessage'", RelativeLayout.class);
    target.ctlThemediscuss = Utils.findRequiredViewAsType(source, R.id.ctl_themediscuss, "field 'ctlThemediscuss'", CollapsingToolbarLayout.class);
    target.tlThemediscuss = Utils.findRequiredViewAsType(source, R.id.tl_themediscuss, "field 'tlThemediscuss'", TabLayout.class);
    target.ablThemediscuss = Utils.findRequiredViewAsType(source, R.id.abl_themediscuss, "field 'ablThemediscuss'", AppBarLayout.class);
    target.vpThemediscuss = Utils.findRequiredViewAsType(source, R.id.vp_themediscuss, "field 'vpThemediscuss'", ViewPager.class);
    target.nsvThemediscuss = Utils.findRequiredViewAsType(source, R.id.nsv_themediscuss, "field 'nsvThemediscuss'", NestedScrollView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.civThemeAuthorHead = Utils.findRequiredViewAsType(source, R.id.civ_theme_author_head, "field 'civThemeAuthorHead'", CircleImageView.class);
    target.tvThemeAuthorName = Utils.findRequiredViewAsType(source, R.id.tv_theme_author_name, "field 'tvThemeAuthorName'", TextView.class);
    target.tvThemeTime = Utils.findRequiredViewAsType(source, R.id.tv_theme_time, "field 'tvThemeTime'", TextView.class);
    target.tvThemeTitle = Utils.findRequiredViewAsType(source, R.id.tv_theme_title, "field 'tvThemeTitle'", TextView.class);
    target.tvThemeBrowse = Utils.findRequiredViewAsType(source, R.id.tv_theme_browse, "field 'tvThemeBrowse'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_comment_num, "field 'tvCommentNum' and method 'onClick'");
    target.tvCommentNum = Utils.castView(view, R.id.tv_comment_num, "field 'tvCommentNum'", TextView.class);
    tvCommentNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvThemeType = Utils.findRequiredViewAsType(source, R.id.tv_theme_type, "field 'tvThemeType'", TextView.class);
    target.rvThemeContent = Utils.findRequiredViewAsType(source, R.id.rv_theme_content, "field 'rvThemeContent'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.create_reply, "field 'createReply' and method 'onClick'");
    target.createReply = Utils.castView(view, R.id.create_reply, "field 'createReply'", TextView.class);
    createReplyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The description names field 'tvFollow' while the id is tv_follow_num, so an error about this
    // view mentions tvFollow.
    view = Utils.findRequiredView(source, R.id.tv_follow_num, "field 'tvFollow' and method 'onClick'");
    target.tvFollow = Utils.castView(view, R.id.tv_follow_num, "field 'tvFollow'", TextView.class);
    tvFollowNumView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ThemeDetailActivity target = this.target;
    // A second call fails here instead of clearing fields again; clearing this.target right after
    // makes that check hold for every later call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's bound fields are null, so any activity code that runs after unbind
    // must allow for that.
    target.framelayoutright = null;
    target.llThemeDetail = null;
    target.vDivideLine = null;
    target.tvSpecialNum = null;
    target.rlThemeMessage = null;
    target.ctlThemediscuss = null;
    target.tlThemediscuss = null;
    target.ablThemediscuss = null;
    target.vpThemediscuss = null;
    target.nsvThemediscuss = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivRightImage = null;
    target.civThemeAuthorHead = null;
    target.tvThemeAuthorName = null;
    target.tvThemeTime = null;
    target.tvThemeTitle = null;
    target.tvThemeBrowse = null;
    target.tvCommentNum = null;
    target.tvThemeType = null;
    target.rvThemeContent = null;
    target.createReply = null;
    target.tvFollow = null;

    // Listeners are removed through the kept views because the activity fields were just cleared;
    // without this, a click after unbind would still reach the activity.
    framelayoutrightView.setOnClickListener(null);
    framelayoutrightView = null;
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvCommentNumView.setOnClickListener(null);
    tvCommentNumView = null;
    createReplyView.setOnClickListener(null);
    createReplyView = null;
    tvFollowNumView.setOnClickListener(null);
    tvFollowNumView = null;
  }
}
