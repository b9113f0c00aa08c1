/*
 * Binds ExerciseViewFragment's flow layout and submit button, and sends debounced submit clicks to
 * onViewClicked. On unbind it clears both fields and detaches the button's listener, and it throws
 * if called twice.
 */
package com.calvevan.reading.test.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ExerciseViewFragment_ViewBinding implements Unbinder {
  private ExerciseViewFragment target;

  private View view7f0c0033;

  @UiThread
  public ExerciseViewFragment_ViewBinding(final ExerciseViewFragment target, View source) {
    this.target = target;

    View view;
    target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    view = Utils.findRequiredView(source, R.id.btn_submit, "field 'btnSubmit' and method 'onViewClicked'");
    target.btnSubmit = Utils.castView(view, R.id.btn_submit, "field 'btnSubmit'", Button.class);
    // Kept so unbind can remove the listener from this exact view after the fragment's btnSubmit
    // is nulled.
    view7f0c0033 = view;
    // The debounce means a quick double tap calls onViewClicked only once, so the save request is
    // not sent twice from one gesture.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked();
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    ExerciseViewFragment target = this.target;
    // Because target is cleared just below, this check turns a repeated unbind into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.flowLayout = null;
    target.btnSubmit = null;

    view7f0c0033.setOnClickListener(null);
    view7f0c0033 = null;
  }
}
