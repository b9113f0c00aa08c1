/*
 * Looks up ExerciseActivity's views by id in a source view, assigns them to its bound fields, and
 * sends clicks on the back icon and the answer-sheet button to onViewClicked. unbind reverses all
 * of this and can run only once.
 */
package com.calvevan.reading.test.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class ExerciseActivity_ViewBinding implements Unbinder {
  private ExerciseActivity target;

  /**
   * Kept so that unbind can detach the click listeners after the activity's fields are cleared.
   */
  private View ivBackView;
  private View layoutDtkView;

  @UiThread
  public ExerciseActivity_ViewBinding(ExerciseActivity target) {
    // Uses the window's decor view, so the activity's layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseActivity_ViewBinding(final ExerciseActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup throws an exception naming the field if the view is missing or is of
    // the wrong type.
    target.vpExercise = Utils.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vpExercise'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops a click that follows too quickly after one it has already
    // handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.layout_dtk, "field 'layoutDtk' and method 'onViewClicked'");
    target.layoutDtk = Utils.castView(view, R.id.layout_dtk, "field 'layoutDtk'", LinearLayout.class);
    layoutDtkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseActivity target = this.target;
    // A second unbind throws because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpExercise = null;
    target.tvName = null;
    target.tvTime = null;
    target.tvIndex = null;
    target.tvCount = null;
    target.layoutLoading = null;
    target.ivBack = null;
    target.layoutDtk = null;

    // The listeners are removed so the views no longer call back into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    layoutDtkView.setOnClickListener(null);
    layoutDtkView = null;
  }
}
