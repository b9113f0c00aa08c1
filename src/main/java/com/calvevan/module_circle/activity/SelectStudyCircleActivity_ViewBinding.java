/*
 * Finds the four views of SelectStudyCircleActivity by id and stores them in its fields. Only the
 * back icon gets a listener, and it calls the activity's no-argument onClick(). unbind() clears
 * the fields and that listener and may run only once.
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

public class SelectStudyCircleActivity_ViewBinding implements Unbinder {
  private SelectStudyCircleActivity target;

  private View view7f0b02c4;

  @UiThread
  public SelectStudyCircleActivity_ViewBinding(SelectStudyCircleActivity target) {
    // Searches from the window's decor view, so the layout must already be inflated into the
    // activity.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectStudyCircleActivity_ViewBinding(final SelectStudyCircleActivity target, View source
  ) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    // Saved so unbind() can remove the click listener.
    view7f0b02c4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Calls the no-argument onClick, so the tapped View is not passed on.
        target.onClick();
      }
    });
    target.circle_iv_right_image = Utils.findRequiredViewAsType(source, R.id.circle_iv_right_image, "field 'circle_iv_right_image'", ImageView.class);
    target.trvSelectStudycircle = Utils.findRequiredViewAsType(source, R.id.trv_select_studycircle, "field 'trvSelectStudycircle'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStudyCircleActivity target = this.target;
    // A repeated unbind() throws because the target was set to null on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.circle_iv_right_image = null;
    target.trvSelectStudycircle = null;

    // Detaching the listener releases its captured reference to the activity.
    view7f0b02c4.setOnClickListener(null);
    view7f0b02c4 = null;
  }
}
