/*
 * Connects the screen's annotated view fields to views found in a layout, and routes taps on the
 * back, intro and right-frame views to its click method. Binding happens in the constructor, and
 * unbind must be called once afterward to clear the fields and remove the listeners.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;
import com.calvevan.module_circle.view.menu.CreateMenuView;

public class StudyCircleSpecialActivity_ViewBinding implements Unbinder {
  private StudyCircleSpecialActivity target;

  /**
   * The three clickable views are kept so unbind can detach their listeners.
   */
  private View view7f0d00a3;

  private View view7f0d0171;

  private View view7f0d00ce;

  @UiThread
  public StudyCircleSpecialActivity_ViewBinding(StudyCircleSpecialActivity target) {
    // Without a source view, the window's decor view is searched, which covers the whole activity
    // layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyCircleSpecialActivity_ViewBinding(final StudyCircleSpecialActivity target,
      View source) {
    this.target = target;

    View view;
    // Each required lookup throws if the view is missing or of another type, and names the field
    // in its message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'click'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    view7f0d00a3 = view;
    // The debouncing listener ignores rapid repeat taps, so click is not fired twice for one
    // press.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.cmvCreate = Utils.findRequiredViewAsType(source, R.id.cmv_create, "field 'cmvCreate'", CreateMenuView.class);
    view = Utils.findRequiredView(source, R.id.ll_special_intro, "field 'llSpecialIntro' and method 'click'");
    target.llSpecialIntro = Utils.castView(view, R.id.ll_special_intro, "field 'llSpecialIntro'", LinearLayout.class);
    view7f0d0171 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.iv_right_image, "field 'ivRightImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.framelayoutright, "field 'framelayoutright' and method 'click'");
    target.framelayoutright = Utils.castView(view, R.id.framelayoutright, "field 'framelayoutright'", FrameLayout.class);
    view7f0d00ce = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyCircleSpecialActivity target = this.target;
    // A second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.cmvCreate = null;
    target.llSpecialIntro = null;
    target.ivRightImage = null;
    target.framelayoutright = null;

    // Removing the listeners stops these views from keeping a reference to the screen.
    view7f0d00a3.setOnClickListener(null);
    view7f0d00a3 = null;
    view7f0d0171.setOnClickListener(null);
    view7f0d0171 = null;
    view7f0d00ce.setOnClickListener(null);
    view7f0d00ce = null;
  }
}
