/*
 * Connects an OptionViewItem's four annotated fields to the views in its inflated layout, and
 * unbind clears them again. It can be unbound only once; a second call throws
 * IllegalStateException.
 */
package com.calvevan.reading.test.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;

public class OptionViewItem_ViewBinding implements Unbinder {
  private OptionViewItem target;

  @UiThread
  public OptionViewItem_ViewBinding(OptionViewItem target) {
    // The item itself is the lookup root, since its layout is inflated directly into it.
    this(target, target);
  }

  @UiThread
  public OptionViewItem_ViewBinding(OptionViewItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing or the view is of another type, and the message
    // names the field.
    target.ewvOption = Utils.findRequiredViewAsType(source, R.id.ewv_option, "field 'ewvOption'", ExerciseWebView.class);
    target.tvOption = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tvOption'", TextView.class);
    target.vClick = Utils.findRequiredViewAsType(source, R.id.v_click, "field 'vClick'", TextView.class);
    target.layoutItem = Utils.findRequiredViewAsType(source, R.id.layout_item, "field 'layoutItem'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    OptionViewItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ewvOption = null;
    target.tvOption = null;
    target.vClick = null;
    target.layoutItem = null;
  }
}
