/*
 * Connects ReleaseSettingActivity's view fields to the views in its layout and routes clicks on
 * five of them to its onClick. The constructor finds each view by id, casts it to the field's type
 * and assigns it; the clickable ones are also kept in private fields so unbind can detach their
 * listeners. unbind clears every field and listener and may run only once.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;
import com.calvevan.module_circle.view.SmartSettingItemView;

public class ReleaseSettingActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; a null value marks the bindings as already cleared.
   */
  private ReleaseSettingActivity target;

  /**
   * Kept apart from the target's fields because unbind nulls those first but still needs these
   * views to remove their listeners.
   */
  private View viewIvBack;
  private View viewTvRightText;
  private View viewSstRange;
  private View viewSstTime;
  private View viewSstReply;

  @UiThread
  public ReleaseSettingActivity_ViewBinding(ReleaseSettingActivity target) {
    // Binds against the window's decor view, so the activity's layout must already be set when
    // this runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ReleaseSettingActivity_ViewBinding(final ReleaseSettingActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView fails with this description when the id is missing from the layout, so
    // binding breaks at once rather than on first use.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled;
    // each bound view forwards to the same target.onClick, which branches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    viewTvRightText = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Views without click handling are found and cast in a single step.
    target.tvCenterTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvCenterTitle'", TextView.class);
    target.trvStudyCircleName = Utils.findRequiredViewAsType(source, R.id.trv_studycircle_item, "field 'trvStudyCircleName'", TRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.release_range, "field 'sstRange' and method 'onClick'");
    target.sstRange = Utils.castView(view, R.id.release_range, "field 'sstRange'", SmartSettingItemView.class);
    viewSstRange = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_time, "field 'sstTime' and method 'onClick'");
    target.sstTime = Utils.castView(view, R.id.release_time, "field 'sstTime'", SmartSettingItemView.class);
    viewSstTime = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.release_reply, "field 'sstReply' and method 'onClick'");
    target.sstReply = Utils.castView(view, R.id.release_reply, "field 'sstReply'", SmartSettingItemView.class);
    viewSstReply = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.llContainerForTheme = Utils.findRequiredViewAsType(source, R.id.ll_container_for_theme, "field 'llContainerForTheme'", RelativeLayout.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.linearlayoutset = Utils.findRequiredViewAsType(source, R.id.linearlayoutset, "field 'linearlayoutset'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ReleaseSettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvRightText = null;
    target.tvCenterTitle = null;
    target.trvStudyCircleName = null;
    target.sstRange = null;
    target.sstTime = null;
    target.sstReply = null;
    target.llContainerForTheme = null;
    target.tvStudycircleName = null;
    target.linearlayoutset = null;

    // Listeners are removed so these views no longer reach the target after unbinding.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvRightText.setOnClickListener(null);
    viewTvRightText = null;
    viewSstRange.setOnClickListener(null);
    viewSstRange = null;
    viewSstTime.setOnClickListener(null);
    viewSstTime = null;
    viewSstReply.setOnClickListener(null);
    viewSstReply = null;
  }
}
