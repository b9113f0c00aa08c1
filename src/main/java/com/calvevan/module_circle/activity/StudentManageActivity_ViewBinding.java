/*
 * Binds the four header views of StudentManageActivity and routes clicks on all four to its
 * onViewClicked(View) handler. Each view is found once, cast to its field type, stored in the
 * activity, and also kept in a field of this binding. unbind uses those kept references to detach
 * the listeners after clearing the activity's fields. The ViewPager is not bound here; the
 * activity looks it up itself.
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

import com.calvevan.module_circle.R;

public class StudentManageActivity_ViewBinding implements Unbinder {
  private StudentManageActivity target;

  /**
   * These fields hold the clickable views so that unbind can still reach them after the activity's
   * own fields have been set to null.
   */
  private View view2131755229;

  private View view2131756053;

  private View view2131756052;

  private View view2131755230;

  @UiThread
  public StudentManageActivity_ViewBinding(StudentManageActivity target) {
    // When the binding is created from the activity alone, it searches from the window's decor
    // view, so every view in the window is in scope.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudentManageActivity_ViewBinding(final StudentManageActivity target, View source) {
    this.target = target;

    View view;
    // If the id is missing from the layout, the library throws with this description, which names
    // both the field and the handler.
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onViewClicked'");
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    view2131755229 = view;
    // Every listener forwards the clicked view itself, so onViewClicked can tell the four buttons
    // apart by their ids.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_unchecked, "field 'tvUnchecked' and method 'onViewClicked'");
    target.tvUnchecked = Utils.castView(view, R.id.tv_unchecked, "field 'tvUnchecked'", TextView.class);
    view2131756053 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_joined, "field 'tvJoined' and method 'onViewClicked'");
    target.tvJoined = Utils.castView(view, R.id.tv_joined, "field 'tvJoined'", TextView.class);
    view2131756052 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.circle_iv_right_image, "field 'ivRightImage' and method 'onViewClicked'");
    target.ivRightImage = Utils.castView(view, R.id.circle_iv_right_image, "field 'ivRightImage'", ImageView.class);
    view2131755230 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    StudentManageActivity target = this.target;
    // Calling unbind twice throws here, because target is already null after the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvUnchecked = null;
    target.tvJoined = null;
    target.ivRightImage = null;

    // Detaching each listener drops the last reference this binding holds to the activity through
    // the anonymous listener.
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
    view2131756053.setOnClickListener(null);
    view2131756053 = null;
    view2131756052.setOnClickListener(null);
    view2131756052 = null;
    view2131755230.setOnClickListener(null);
    view2131755230 = null;
  }
}
