/*
 * Binds the title, back button, tab layout, pager and create button of StudyCircleActivity by id.
 * Only the back button gets a click handler, which calls the activity's no-argument onClick.
 * unbind clears the five fields and that one listener, and it throws if it is called a second
 * time.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;
import com.calvevan.module_circle.view.menu.CreateMenuView;

public class StudyCircleActivity_ViewBinding implements Unbinder {
  private StudyCircleActivity target;

  /**
   * Only the back button is clickable here, so it is the one view kept for unbind.
   */
  private View view2131755229;

  @UiThread
  public StudyCircleActivity_ViewBinding(StudyCircleActivity target) {
    // Binding from the activity uses its decor view as the search root for every id.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public StudyCircleActivity_ViewBinding(final StudyCircleActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    view2131755229 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The handler takes no arguments, so the clicked view is not forwarded.
        target.onClick();
      }
    });
    target.tabStudycircle = Utils.findRequiredViewAsType(source, R.id.tab_studycircle, "field 'tabStudycircle'", TabLayout.class);
    target.vpStudycircle = Utils.findRequiredViewAsType(source, R.id.vp_studycircle, "field 'vpStudycircle'", ViewPager.class);
    // The create button is bound without a listener here; StudyCircleActivity attaches its own
    // listener only for the circle owner.
    target.cmvCreateMenu = Utils.findRequiredViewAsType(source, R.id.cmv_create, "field 'cmvCreateMenu'", CreateMenuView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    StudyCircleActivity target = this.target;
    // target turns null after the first unbind, so a repeated call stops here with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.tabStudycircle = null;
    target.vpStudycircle = null;
    target.cmvCreateMenu = null;

    // Clearing the back button's listener releases the activity that the anonymous listener
    // captured.
    view2131755229.setOnClickListener(null);
    view2131755229 = null;
  }
}
