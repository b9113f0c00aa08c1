/*
 * Binds the rich-text editor screen on top of the bindings of BaseCreateActivity_ViewBinding. The
 * constructor calls super first, so the base views exist before this class adds the title editor,
 * right text, title counter and back icon. unbind clears this class's four fields and then calls
 * super.unbind last.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public final class RichEditTextActivity_ViewBinding extends BaseCreateActivity_ViewBinding {
  /**
   * This is separate from any target in the superclass; nulling it makes a second unbind throw
   * before super is reached.
   */
  private RichEditTextActivity target;

  @UiThread
  public RichEditTextActivity_ViewBinding(RichEditTextActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RichEditTextActivity_ViewBinding(RichEditTextActivity target, View source) {
    super(target, source);

    this.target = target;

    target.title = Utils.findRequiredViewAsType(source, R.id.title, "field 'title'", EditText.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    target.titleNum = Utils.findRequiredViewAsType(source, R.id.title_num, "field 'titleNum'", TextView.class);
    // iv_back is bound only as a field here, and no click listener is set on it in this class.
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
  }

  @Override
  public void unbind() {
    RichEditTextActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.title = null;
    target.tvRightText = null;
    target.titleNum = null;
    target.ivBack = null;

    // Runs last, so the base bindings outlive this class's fields during teardown.
    super.unbind();
  }
}
