/*
 * Binds AllFragment's reply list: the constructor looks up trv_all_reply in the source view and
 * fails if it is missing or has the wrong type. unbind clears the field.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class AllFragment_ViewBinding implements Unbinder {
  private AllFragment target;

  @UiThread
  public AllFragment_ViewBinding(AllFragment target, View source) {
    this.target = target;

    target.trvAllReply = Utils.findRequiredViewAsType(source, R.id.trv_all_reply, "field 'trvAllReply'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AllFragment target = this.target;
    // A second unbind throws, because target is nulled after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.trvAllReply = null;
  }
}
