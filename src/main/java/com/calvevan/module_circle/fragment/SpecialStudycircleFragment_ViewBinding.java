/*
 * Connects SpecialStudycircleFragment to its layout: the constructor looks up the list view by id
 * and stores it in the fragment's field, and unbind clears it again.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class SpecialStudycircleFragment_ViewBinding implements Unbinder {
  private SpecialStudycircleFragment target;

  @UiThread
  public SpecialStudycircleFragment_ViewBinding(SpecialStudycircleFragment target, View source) {
    this.target = target;

    // Fails with an exception naming the field if the id is missing or the view is not a
    // TRecyclerView.
    target.trvAllStudycircle = Utils.findRequiredViewAsType(source, R.id.trv_all_studycircle, "field 'trvAllStudycircle'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpecialStudycircleFragment target = this.target;
    // A second unbind throws, because the first one already nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trvAllStudycircle = null;
  }
}
