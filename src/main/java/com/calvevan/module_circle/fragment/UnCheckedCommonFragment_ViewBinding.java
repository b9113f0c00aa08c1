/*
 * Looks up the fragment's text views and list view inside the given root view and stores them in
 * the fragment's fields. Debounced clicks on the pass-all view go to the fragment's onViewClicked.
 * The constructor does all the binding, and unbind undoes it once.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class UnCheckedCommonFragment_ViewBinding implements Unbinder {
  private UnCheckedCommonFragment target;

  /**
   * Kept so that unbind can remove the click listener from the same view.
   */
  private View view7f0c02a7;

  @UiThread
  public UnCheckedCommonFragment_ViewBinding(final UnCheckedCommonFragment target, View source) {
    this.target = target;

    View view;
    target.tvCheckCount = Utils.findRequiredViewAsType(source, R.id.tv_check_count, "field 'tvCheckCount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_pass_all, "field 'tvPassAll' and method 'onViewClicked'");
    target.tvPassAll = Utils.castView(view, R.id.tv_pass_all, "field 'tvPassAll'", TextView.class);
    view7f0c02a7 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.trvUnChecked = Utils.findRequiredViewAsType(source, R.id.trv_un_checked, "field 'trvUnChecked'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnCheckedCommonFragment target = this.target;
    // A second unbind call fails here, because the first call already set the target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCheckCount = null;
    target.tvPassAll = null;
    target.trvUnChecked = null;

    // The listener is detached before the reference is dropped, so the view no longer calls back
    // into the fragment.
    view7f0c02a7.setOnClickListener(null);
    view7f0c02a7 = null;
  }
}
