/*
 * Binds the tab bar and pager views of UnCheckedFragment from its root view, and clears them on
 * unbind. The constructor must run before the fragment uses those fields.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

/**
 * <p>描述：审核学生页面ViewBinding<p>
 */
public class UnCheckedFragment_ViewBinding implements Unbinder {
  private UnCheckedFragment target;

  @UiThread
  public UnCheckedFragment_ViewBinding(UnCheckedFragment target, View source) {
    this.target = target;

    // ButterKnife throws if the id is missing or the view has another type, and names the field
    // given here in the message.
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tab_layout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    UnCheckedFragment target = this.target;
    // A second unbind throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
  }
}
