/*
 * Binds six views of the create screen (top bar, content area, rich-editor container, scroll view,
 * rich text editor and function bar) into BaseCreateActivity's fields by resource id. Binding
 * fails if any view is missing. unbind() clears the fields and may run only once per binding.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.functionbar.FunctionBar;
import com.calvevan.module_circle.R;
import com.calvevan.richeditor.editor.RichTextEditor;

public class BaseCreateActivity_ViewBinding implements Unbinder {
  private BaseCreateActivity target;

  @UiThread
  public BaseCreateActivity_ViewBinding(BaseCreateActivity target) {
    // With no explicit source, the search root is the window's decor view, so the whole activity
    // layout is searched.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public BaseCreateActivity_ViewBinding(BaseCreateActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type; the quoted
    // text names the field in that error.
    target.layoutTop = Utils.findRequiredViewAsType(source, R.id.layout_top, "field 'layoutTop'", RelativeLayout.class);
    target.rlContent = Utils.findRequiredViewAsType(source, R.id.rl_content, "field 'rlContent'", RelativeLayout.class);
    target.llRicheditor = Utils.findRequiredViewAsType(source, R.id.ll_richeditor, "field 'llRicheditor'", LinearLayout.class);
    target.svRich = Utils.findRequiredViewAsType(source, R.id.sv_rich, "field 'svRich'", NestedScrollView.class);
    target.richTextEditor = Utils.findRequiredViewAsType(source, R.id.richtexteditor, "field 'richTextEditor'", RichTextEditor.class);
    target.functionBar = Utils.findRequiredViewAsType(source, R.id.circle_function_bar, "field 'functionBar'", FunctionBar.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseCreateActivity target = this.target;
    // The second call finds target already null from the first call and throws instead of silently
    // doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference first, so it no longer points at the activity.
    this.target = null;

    target.layoutTop = null;
    target.rlContent = null;
    target.llRicheditor = null;
    target.svRich = null;
    target.richTextEditor = null;
    target.functionBar = null;
  }
}
