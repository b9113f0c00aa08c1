/*
 * ButterKnife binding for TChildRecyclerView: it finds the pull-to-refresh layout and the recycler
 * view by id in a source view and assigns them to the target's fields. unbind nulls those fields
 * again.
 */
package com.project.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.project.common.R;

public class TChildRecyclerView_ViewBinding implements Unbinder {
  private TChildRecyclerView target;

  @UiThread
  public TChildRecyclerView_ViewBinding(TChildRecyclerView target) {
    // Uses the target itself as the source view; the two-argument form serves a binding that
    // searches a separate inflated view.
    this(target, target);
  }

  @UiThread
  public TChildRecyclerView_ViewBinding(TChildRecyclerView target, View source) {
    this.target = target;

    target.prlRecycler = Utils.findRequiredViewAsType(source, R.id.prl_recycler, "field 'prlRecycler'", PullRefreshLayout.class);
    target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", ChildRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TChildRecyclerView target = this.target;
    // A second unbind call throws because the first one already cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.prlRecycler = null;
    target.rvRecycler = null;
  }
}
