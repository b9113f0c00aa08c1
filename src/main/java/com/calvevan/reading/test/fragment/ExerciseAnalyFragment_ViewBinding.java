/*
 * Binds ExerciseAnalyFragment's five annotated view fields to views in the inflated layout, and
 * clears them on unbind. Every lookup is required, so a missing or wrongly typed view fails at
 * bind time with a message naming the field.
 */
package com.calvevan.reading.test.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;
import com.calvevan.reading.test.view.ExerciseWebView;
import com.calvevan.reading.test.view.OptionView;

public class ExerciseAnalyFragment_ViewBinding implements Unbinder {
  private ExerciseAnalyFragment target;

  /**
   * Must run on the UI thread after the layout that holds all five ids has been inflated.
   */
  @UiThread
  public ExerciseAnalyFragment_ViewBinding(ExerciseAnalyFragment target, View source) {
    this.target = target;

    target.evwStem = Utils.findRequiredViewAsType(source, R.id.evw_stem, "field 'evwStem'", ExerciseWebView.class);
    target.evwAnalysis = Utils.findRequiredViewAsType(source, R.id.evw_analysis, "field 'evwAnalysis'", ExerciseWebView.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.optionView, "field 'optionView'", OptionView.class);
    target.tvRightAnswer = Utils.findRequiredViewAsType(source, R.id.tv_right_answer, "field 'tvRightAnswer'", TextView.class);
    target.tvAnalysis = Utils.findRequiredViewAsType(source, R.id.tv_analysis, "field 'tvAnalysis'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseAnalyFragment target = this.target;
    // Clearing target just below makes unbind single-use: a second call reaches this check and
    // throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields drops the fragment's references to views that are being discarded.
    target.evwStem = null;
    target.evwAnalysis = null;
    target.optionView = null;
    target.tvRightAnswer = null;
    target.tvAnalysis = null;
  }
}
