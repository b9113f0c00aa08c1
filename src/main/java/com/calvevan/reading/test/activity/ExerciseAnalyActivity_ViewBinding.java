/*
 * Finds ExerciseAnalyActivity's six views by id in a source view and assigns them to its bound
 * fields. It wires no click handlers, and unbind clears the fields once and throws if called
 * again.
 */
package com.calvevan.reading.test.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class ExerciseAnalyActivity_ViewBinding implements Unbinder {
  private ExerciseAnalyActivity target;

  @UiThread
  public ExerciseAnalyActivity_ViewBinding(ExerciseAnalyActivity target) {
    // Binds against the window's decor view, which holds the layout once it has been set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ExerciseAnalyActivity_ViewBinding(ExerciseAnalyActivity target, View source) {
    this.target = target;

    // A missing view, or one of the wrong type, makes the lookup throw with an error naming the
    // field.
    target.vpExercise = Utils.findRequiredViewAsType(source, R.id.vp_exercise, "field 'vpExercise'", ViewPager.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
    target.tvIndex = Utils.findRequiredViewAsType(source, R.id.tv_index, "field 'tvIndex'", TextView.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.layoutLoading = Utils.findRequiredViewAsType(source, R.id.layout_loading, "field 'layoutLoading'", RelativeLayout.class);
    target.tvAbility = Utils.findRequiredViewAsType(source, R.id.tv_ability, "field 'tvAbility'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseAnalyActivity target = this.target;
    // Clearing target first makes any later unbind call fail here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpExercise = null;
    target.tvName = null;
    target.tvIndex = null;
    target.tvCount = null;
    target.layoutLoading = null;
    target.tvAbility = null;
  }
}
