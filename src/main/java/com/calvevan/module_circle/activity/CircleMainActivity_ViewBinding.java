/*
 * Connects CircleMainActivity's list, title, back and right-image fields to their views. It routes
 * taps on the back and right images to the activity's onClick. The two clickable views are kept in
 * fields so unbind() can remove their listeners after it clears every bound field.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class CircleMainActivity_ViewBinding implements Unbinder {
  private CircleMainActivity target;

  /**
   * Holds the right-image view; it stays here only so its listener can be removed in unbind().
   */
  private View view2131492969;
  /**
   * Holds the back view for the same reason.
   */
  private View view2131492966;

  @UiThread
  public CircleMainActivity_ViewBinding(CircleMainActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CircleMainActivity_ViewBinding(final CircleMainActivity target, View source) {
    this.target = target;

    View view;
    target.trvMainStudycircle = Utils.findRequiredViewAsType(source, R.id.circle_trv_main_studycircle, "field 'trvMainStudycircle'", TRecyclerView.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
    // findRequiredView fails on a missing id, and castView then checks the type; one view serves
    // as both field and click source.
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    view2131492966 = view;
    // DebouncingOnClickListener drops rapid repeat taps, so one quick double tap does not run
    // onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_iv_right_image, "field 'ivRightImage' and method 'onClick'");
    target.ivRightImage = Utils.castView(view, R.id.circle_iv_right_image, "field 'ivRightImage'", ImageView.class);
    view2131492969 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trvMainStudycircle = null;
    target.tvTitle = null;
    target.ivBack = null;
    target.ivRightImage = null;

    // Clearing the listeners stops the views from calling into an activity whose fields are
    // already null.
    view2131492966.setOnClickListener(null);
    view2131492966 = null;
    view2131492969.setOnClickListener(null);
    view2131492969 = null;
  }
}
