/*
 * Connects CreateSuccessActivity's annotated fields to views in its layout and sends clicks on the
 * back icon and the two invite buttons to its onClick. The constructor looks up every required
 * view by id and casts it to the field's type, and keeps the three clickable views in fields of
 * its own. unbind nulls every field and removes the three listeners, and it may run only once.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class CreateSuccessActivity_ViewBinding implements Unbinder {
  /**
   * Held until unbind; null marks the bindings as already cleared.
   */
  private CreateSuccessActivity target;

  /**
   * This and the next two view fields keep the clickable views so that unbind can remove their
   * listeners later.
   */
  private View view7f0c0066;

  private View view7f0c003b;

  private View view7f0c003a;

  @UiThread
  public CreateSuccessActivity_ViewBinding(CreateSuccessActivity target) {
    // With only the activity given, the window's decor view is the root, so each id is searched
    // for in the whole window.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreateSuccessActivity_ViewBinding(final CreateSuccessActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing or the view has another type; the quoted text names the field in
    // that error message.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.circle_tv_title, "field 'tvTitle'", TextView.class);
    // Looked up and cast in two steps because the same view is both stored in a field and given a
    // click listener.
    view = Utils.findRequiredView(source, R.id.circle_iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.circle_iv_back, "field 'ivBack'", ImageView.class);
    view7f0c0066 = view;
    // The debouncing listener drops a second click that arrives before the first one has been
    // handled, so a double tap does not run onClick twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so onClick can tell by its id which control was pressed.
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite_member, "field 'btnInviteMember' and method 'onClick'");
    target.btnInviteMember = Utils.castView(view, R.id.btn_invite_member, "field 'btnInviteMember'", Button.class);
    view7f0c003b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_invite_later, "field 'btnInviteLater' and method 'onClick'");
    target.btnInviteLater = Utils.castView(view, R.id.btn_invite_later, "field 'btnInviteLater'", Button.class);
    view7f0c003a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // These views get no click handler, so they are only looked up and assigned.
    target.ivRightImage = Utils.findRequiredViewAsType(source, R.id.circle_iv_right_image, "field 'ivRightImage'", ImageView.class);
    target.tvRightText = Utils.findRequiredViewAsType(source, R.id.circle_tv_right_text, "field 'tvRightText'", TextView.class);
    target.civStudycircleHead = Utils.findRequiredViewAsType(source, R.id.civ_studycircle_head, "field 'civStudycircleHead'", CircleImageView.class);
    target.tvStudycircleId = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_id, "field 'tvStudycircleId'", TextView.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.tvStudycircleCreater = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_creater, "field 'tvStudycircleCreater'", TextView.class);
    target.tvStudycircleTime = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_time, "field 'tvStudycircleTime'", TextView.class);
    target.tvStudycircleSchool = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_school, "field 'tvStudycircleSchool'", TextView.class);
    target.tvStudycircleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_recommend, "field 'tvStudycircleRecommend'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    CreateSuccessActivity target = this.target;
    // A second call to unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivBack = null;
    target.btnInviteMember = null;
    target.btnInviteLater = null;
    target.ivRightImage = null;
    target.tvRightText = null;
    target.civStudycircleHead = null;
    target.tvStudycircleId = null;
    target.tvStudycircleName = null;
    target.tvStudycircleCreater = null;
    target.tvStudycircleTime = null;
    target.tvStudycircleSchool = null;
    target.tvStudycircleRecommend = null;

    // The listeners are removed so the views no longer call back into the activity.
    view7f0c0066.setOnClickListener(null);
    view7f0c0066 = null;
    view7f0c003b.setOnClickListener(null);
    view7f0c003b = null;
    view7f0c003a.setOnClickListener(null);
    view7f0c003a = null;
  }
}
