/*
 * Wires SelectCircleMemberActivity to its layout with ButterKnife. The constructor finds each
 * required view by id, casts it and stores it in a field of the activity. It routes taps on the
 * right text and the back icon to the activity's onClick(View). unbind() undoes all of this and
 * may run only once per binding.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class SelectCircleMemberActivity_ViewBinding implements Unbinder {
  private SelectCircleMemberActivity target;

  private View view7f0b02bd;

  private View view7f0b01a0;

  @UiThread
  public SelectCircleMemberActivity_ViewBinding(SelectCircleMemberActivity target) {
    // Uses the window's decor view as the search root, so the activity's content view must already
    // be set or the required lookups fail.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SelectCircleMemberActivity_ViewBinding(final SelectCircleMemberActivity target,
      View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_tv_right_text, "field 'tvRightText' and method 'onClick'");
    target.tvRightText = Utils.castView(view, R.id.circle_tv_right_text, "field 'tvRightText'", TextView.class);
    // Kept so unbind() can detach this listener later.
    view7f0b02bd = view;
    // The debouncing listener drops a rapid repeat tap, so the same View reaches onClick only once
    // per burst.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Both clickable views share one handler, which must tell them apart by the id of the View
        // it receives.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    view7f0b01a0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.trvStudycircleMember = Utils.findRequiredViewAsType(source, R.id.trv_studycircle_member, "field 'trvStudycircleMember'", TRecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectCircleMemberActivity target = this.target;
    // Clearing target first makes a second unbind() throw instead of touching views that were
    // already released.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvRightText = null;
    target.ivBack = null;
    target.trvStudycircleMember = null;

    // Removing the listener drops the anonymous class's reference to the activity.
    view7f0b02bd.setOnClickListener(null);
    view7f0b02bd = null;
    view7f0b01a0.setOnClickListener(null);
    view7f0b01a0 = null;
  }
}
