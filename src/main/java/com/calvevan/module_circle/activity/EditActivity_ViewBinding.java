/*
 * Adds to the parent form's binding by sending clicks on the right-hand text to
 * EditActivity.click. The parent constructor binds the shared fields first. unbind removes this
 * class's listener and then calls the parent's unbind, and throws if the bindings were already
 * cleared.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class EditActivity_ViewBinding extends CreateMultipleActivity_ViewBinding {
  private EditActivity target;

  private View view7f0c02ba;

  @UiThread
  public EditActivity_ViewBinding(EditActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public EditActivity_ViewBinding(final EditActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.tv_right_text, "method 'click'");
    view7f0c02ba = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.click(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // This class keeps its own target, so it checks for a second unbind before the parent's check
    // runs.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target = null;

    view7f0c02ba.setOnClickListener(null);
    view7f0c02ba = null;

    // Called last so the parent clears the shared fields after this class's listener is gone.
    super.unbind();
  }
}
