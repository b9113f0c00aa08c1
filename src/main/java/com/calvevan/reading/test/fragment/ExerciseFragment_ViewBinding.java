/*
 * Binds ExerciseFragment's stem, its option view and two navigation buttons. Clicks on both
 * buttons go to onViewClicked through a DebouncingOnClickListener, which drops a click that
 * arrives right after another. The button views are also kept in private fields, so unbind can
 * detach their listeners after clearing the fragment's fields.
 */
package com.calvevan.reading.test.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;
import com.calvevan.reading.test.view.ExerciseWebView;
import com.calvevan.reading.test.view.OptionView;

public class ExerciseFragment_ViewBinding implements Unbinder {
  private ExerciseFragment target;

  /**
   * Kept only so unbind can remove the click listener from the previous button; view7f0c01ab does
   * the same for the next button.
   */
  private View view7f0c01af;

  private View view7f0c01ab;

  @UiThread
  public ExerciseFragment_ViewBinding(final ExerciseFragment target, View source) {
    this.target = target;

    View view;
    target.evwStem = Utils.findRequiredViewAsType(source, R.id.evw_stem, "field 'evwStem'", ExerciseWebView.class);
    target.optionView = Utils.findRequiredViewAsType(source, R.id.optionView, "field 'optionView'", OptionView.class);
    view = Utils.findRequiredView(source, R.id.tv_previous, "field 'tvPrevious' and method 'onViewClicked'");
    target.tvPrevious = Utils.castView(view, R.id.tv_previous, "field 'tvPrevious'", TextView.class);
    view7f0c01af = view;
    // Both buttons share one handler, which tells them apart by view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_next, "field 'tvNext' and method 'onViewClicked'");
    target.tvNext = Utils.castView(view, R.id.tv_next, "field 'tvNext'", TextView.class);
    view7f0c01ab = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.evwStem = null;
    target.optionView = null;
    target.tvPrevious = null;
    target.tvNext = null;

    // Detaching the listeners stops a late click from calling onViewClicked on a fragment whose
    // view fields are already null.
    view7f0c01af.setOnClickListener(null);
    view7f0c01af = null;
    view7f0c01ab.setOnClickListener(null);
    view7f0c01ab = null;
  }
}
