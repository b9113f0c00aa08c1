/*
 * Connects OptionView's option container field to the LinearLayout in its layout and clears it on
 * unbind; a second unbind throws IllegalStateException.
 */
package com.calvevan.reading.test.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class OptionView_ViewBinding implements Unbinder {
  private OptionView target;

  @UiThread
  public OptionView_ViewBinding(OptionView target) {
    this(target, target);
  }

  @UiThread
  public OptionView_ViewBinding(OptionView target, View source) {
    this.target = target;

    // Throws if the layout lacks this id or the view is not a LinearLayout, so setData can use the
    // field without a null check.
    target.layoutOption = Utils.findRequiredViewAsType(source, R.id.layout_option, "field 'layoutOption'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionView target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.layoutOption = null;
  }
}
