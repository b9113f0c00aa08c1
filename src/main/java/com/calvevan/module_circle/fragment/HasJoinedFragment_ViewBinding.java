/*
 * Binds HasJoinedFragment's count TextView and TRecyclerView from the given view in the
 * constructor, and nulls both in unbind. Both lookups are required, so the constructor throws if
 * the layout lacks either id. unbind drops the target reference, so a second call throws
 * IllegalStateException.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

/**
 * <p>描述：已加入学生管理界面ViewBinding<p>
 */
public class HasJoinedFragment_ViewBinding implements Unbinder {
  private HasJoinedFragment target;

  @UiThread
  public HasJoinedFragment_ViewBinding(HasJoinedFragment target, View source) {
    this.target = target;

    target.tvJoinedCount = Utils.findRequiredViewAsType(source, R.id.tv_joined_count, "field 'tvJoinedCount'", TextView.class);
    target.trvJoined = Utils.findRequiredViewAsType(source, R.id.trv_joined, "field 'trvJoined'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HasJoinedFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvJoinedCount = null;
    target.trvJoined = null;
  }
}
