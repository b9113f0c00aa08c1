/*
 * Connects CircleOperateDialog's four buttons to its layout and sends each tap to its onClick. The
 * buttons are also kept in this object's own fields, so unbind can detach the listeners after
 * clearing the dialog's fields. unbind works once and throws on a second call.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class CircleOperateDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind. Its null state marks the bindings as released.
   */
  private CircleOperateDialog target;

  private View editView;
  private View memberOperateView;
  private View inviteMemberView;
  private View dissolveView;

  @UiThread
  public CircleOperateDialog_ViewBinding(CircleOperateDialog target, View source) {
    this.target = target;

    View view;
    // Throws at bind time if the id is missing or the view is not a Button, naming the field in
    // the message.
    view = Utils.findRequiredView(source, R.id.btn_studycircle_edit, "field 'btnStudycircleEdit' and method 'onClick'");
    target.btnStudycircleEdit = Utils.castView(view, R.id.btn_studycircle_edit, "field 'btnStudycircleEdit'", Button.class);
    editView = view;
    // Debounced, so a double tap cannot dismiss the dialog and start the same activity twice
    // within one main-thread pass.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_studycircle_member_operate, "field 'btnStudycircleMemberOperate' and method 'onClick'");
    target.btnStudycircleMemberOperate = Utils.castView(view, R.id.btn_studycircle_member_operate, "field 'btnStudycircleMemberOperate'", Button.class);
    memberOperateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_studycircle_invite_member, "field 'btnStudycircleInviteMember' and method 'onClick'");
    target.btnStudycircleInviteMember = Utils.castView(view, R.id.btn_studycircle_invite_member, "field 'btnStudycircleInviteMember'", Button.class);
    inviteMemberView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_studycircle_dissolve, "field 'btnStudycircleDissolve' and method 'onClick'");
    target.btnStudycircleDissolve = Utils.castView(view, R.id.btn_studycircle_dissolve, "field 'btnStudycircleDissolve'", Button.class);
    dissolveView = view;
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
    CircleOperateDialog target = this.target;
    // Guards against reuse, since the first call nulls target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btnStudycircleEdit = null;
    target.btnStudycircleMemberOperate = null;
    target.btnStudycircleInviteMember = null;
    target.btnStudycircleDissolve = null;

    // Listeners are removed through the stored views because the dialog's own button fields were
    // just set to null.
    editView.setOnClickListener(null);
    editView = null;
    memberOperateView.setOnClickListener(null);
    memberOperateView = null;
    inviteMemberView.setOnClickListener(null);
    inviteMemberView = null;
    dissolveView.setOnClickListener(null);
    dissolveView = null;
  }
}
