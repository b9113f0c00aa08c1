/*
 * Connects CreateMultipleActivity's annotated fields and click handler to the views of a given
 * root view. The superclass binding runs first, then each required view is looked up by id and
 * cast to the field's type. The back button, the right title text and the rich text editor all get
 * debounced click listeners that forward to target.onClick. The listener views are kept in fields
 * so unbind can detach them and clear the target's references.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;
import com.calvevan.module_circle.view.EditTextWithNumView;

public class CreateMultipleActivity_ViewBinding extends BaseCreateActivity_ViewBinding {
  private CreateMultipleActivity target;

  private View ivBackView;
  private View tvRightTextView;
  private View richTextEditorView;

  @UiThread
  public CreateMultipleActivity_ViewBinding(CreateMultipleActivity target) {
    // With no root view given, the activity's window decor view is used as the lookup source.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateMultipleActivity_ViewBinding(final CreateMultipleActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // findRequiredView throws if the id is missing. The description string names the field and
    // method, which helps make that error readable.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = Utils.castView(view, R.id.tv_right_text, "field 'tvRightText'", TextView.class);
    tvRightTextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.edName = Utils.findRequiredViewAsType(source, R.id.et_name_create_activity, "field 'edName'", EditTextWithNumView.class);
    target.edContent = Utils.findRequiredViewAsType(source, R.id.et_content_create_activity, "field 'edContent'", EditTextWithNumView.class);
    target.llRicheditor = Utils.findRequiredViewAsType(source, R.id.ll_richeditor, "field 'llRicheditor'", LinearLayout.class);
    // The rich text editor is looked up only to attach the click handler; no target field is
    // assigned.
    view = Utils.findRequiredView(source, R.id.richtexteditor, "method 'onClick'");
    richTextEditorView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateMultipleActivity target = this.target;
    // A second unbind fails, because target is set to null the first time.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvTitle = null;
    target.tvRightText = null;
    target.edName = null;
    target.edContent = null;
    target.llRicheditor = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvRightTextView.setOnClickListener(null);
    tvRightTextView = null;
    richTextEditorView.setOnClickListener(null);
    richTextEditorView = null;

    // The superclass bindings are released after this class's own fields and listeners.
    super.unbind();
  }
}
