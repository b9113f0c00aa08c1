/*
 * Binds CircleMessageDialog's fields to views in its inflated layout and routes four clickable
 * views to its onClick. Each clickable view is also stored in a field here, including the close
 * view, which has no field on the dialog, so unbind can later detach every listener. unbind nulls
 * the dialog's twelve view fields, then removes the listeners, and refuses a second call.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class CircleMessageDialog_ViewBinding implements Unbinder {
  /**
   * Non-null from construction until unbind, and the null check in unbind depends on this.
   */
  private CircleMessageDialog target;

  private View studycircleManageView;
  private View addFavoriteView;
  private View dropCircleView;
  /**
   * The only reference to the close view, since the dialog declares no field for it.
   */
  private View dialogCloseView;

  @UiThread
  public CircleMessageDialog_ViewBinding(CircleMessageDialog target, View source) {
    this.target = target;

    View view;
    // A missing or wrongly typed view fails immediately with an exception naming the field, at the
    // point where onCreateDialog calls ButterKnife.bind.
    view = Utils.findRequiredView(source, R.id.btn_studycircle_manage, "field 'btnStudycircleManage' and method 'onClick'");
    target.btnStudycircleManage = Utils.castView(view, R.id.btn_studycircle_manage, "field 'btnStudycircleManage'", Button.class);
    studycircleManageView = view;
    // Debouncing lets only the first of several rapid taps reach onClick until the main thread has
    // run again.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.civStudycircleHead = Utils.findRequiredViewAsType(source, R.id.civ_studycircle_head, "field 'civStudycircleHead'", CircleImageView.class);
    target.tvStudycircleId = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_id, "field 'tvStudycircleId'", TextView.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.tvStudycirclePeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_people_num, "field 'tvStudycirclePeopleNum'", TextView.class);
    target.tvStudycircleCreater = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_creater, "field 'tvStudycircleCreater'", TextView.class);
    target.tvStudycircleTime = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_time, "field 'tvStudycircleTime'", TextView.class);
    target.tvStudycircleSchool = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_school, "field 'tvStudycircleSchool'", TextView.class);
    target.tvStudycircleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_recommend, "field 'tvStudycircleRecommend'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btn_add_favorite, "field 'btnAddFavorite' and method 'onClick'");
    target.btnAddFavorite = Utils.castView(view, R.id.btn_add_favorite, "field 'btnAddFavorite'", Button.class);
    addFavoriteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_drop_circle, "field 'btnDropCircle' and method 'onClick'");
    target.btnDropCircle = Utils.castView(view, R.id.btn_drop_circle, "field 'btnDropCircle'", Button.class);
    dropCircleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The row is only looked up and gets no listener. The dialog switches its visibility.
    target.llStudentManage = Utils.findRequiredViewAsType(source, R.id.ll_student_manage, "field 'llStudentManage'", LinearLayout.class);
    // The description names only the method because there is no field to fill.
    view = Utils.findRequiredView(source, R.id.dialog_close, "method 'onClick'");
    dialogCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    CircleMessageDialog target = this.target;
    // A second call throws because the first call nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStudycircleManage = null;
    target.civStudycircleHead = null;
    target.tvStudycircleId = null;
    target.tvStudycircleName = null;
    target.tvStudycirclePeopleNum = null;
    target.tvStudycircleCreater = null;
    target.tvStudycircleTime = null;
    target.tvStudycircleSchool = null;
    target.tvStudycircleRecommend = null;
    target.btnAddFavorite = null;
    target.btnDropCircle = null;
    target.llStudentManage = null;

    // Removing the listeners drops the anonymous classes' reference to the dialog, so it can be
    // collected even if the view tree is retained.
    studycircleManageView.setOnClickListener(null);
    studycircleManageView = null;
    addFavoriteView.setOnClickListener(null);
    addFavoriteView = null;
    dropCircleView.setOnClickListener(null);
    dropCircleView = null;
    dialogCloseView.setOnClickListener(null);
    dialogCloseView = null;
  }
}
