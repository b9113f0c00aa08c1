/*
 * Connects the views of a layout to an ApplyJoinCircleDialog. The constructor looks up eleven
 * views in the source view by resource id, stores them in the target's fields and wires three
 * buttons to the target's onClick. The three clickable views are also kept in this object's own
 * fields so that unbind can remove their listeners later. unbind works once after construction: it
 * clears the target's view fields and the listeners, and a second call throws.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class ApplyJoinCircleDialog_ViewBinding implements Unbinder {
  /**
   * Dialog that receives the views. unbind sets it to null, and that null is how a repeated unbind
   * is detected.
   */
  private ApplyJoinCircleDialog target;

  /**
   * These hold the same View objects as the three buttons. unbind needs them to detach listeners
   * after it has already nulled the target's button fields.
   */
  private View dropCircleView;
  private View applyJoinView;
  private View studycircleManageView;

  @UiThread
  public ApplyJoinCircleDialog_ViewBinding(ApplyJoinCircleDialog target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from the source layout or the view has
    // another type. The quoted string names the field in that error message.
    target.civStudycircleHead = Utils.findRequiredViewAsType(source, R.id.civ_studycircle_head, "field 'civStudycircleHead'", CircleImageView.class);
    target.tvStudycircleId = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_id, "field 'tvStudycircleId'", TextView.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.tvStudycirclePeopleNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_people_num, "field 'tvStudycirclePeopleNum'", TextView.class);
    target.tvStudycircleCreater = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_creater, "field 'tvStudycircleCreater'", TextView.class);
    target.tvStudycircleTime = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_time, "field 'tvStudycircleTime'", TextView.class);
    target.tvStudycircleSchool = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_school, "field 'tvStudycircleSchool'", TextView.class);
    target.tvStudycircleRecommend = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_recommend, "field 'tvStudycircleRecommend'", TextView.class);
    // The view is looked up once and reused for the field cast, the stored reference and the
    // listener, so all three refer to the same object.
    view = Utils.findRequiredView(source, R.id.btn_drop_circle, "field 'btnDropCircle' and method 'onClick'");
    target.btnDropCircle = Utils.castView(view, R.id.btn_drop_circle, "field 'btnDropCircle'", Button.class);
    dropCircleView = view;
    // DebouncingOnClickListener ignores further clicks until the current one has been handled and
    // the main thread has run again, so a fast double tap reaches target.onClick only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_apply_join, "field 'btnApplyJoin' and method 'onClick'");
    target.btnApplyJoin = Utils.castView(view, R.id.btn_apply_join, "field 'btnApplyJoin'", Button.class);
    applyJoinView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btn_studycircle_manage, "field 'btnStudycircleManage' and method 'onClick'");
    target.btnStudycircleManage = Utils.castView(view, R.id.btn_studycircle_manage, "field 'btnStudycircleManage'", Button.class);
    studycircleManageView = view;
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
    ApplyJoinCircleDialog target = this.target;
    // Guards against a second call. target is nulled on the next line, so any later call ends
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.civStudycircleHead = null;
    target.tvStudycircleId = null;
    target.tvStudycircleName = null;
    target.tvStudycirclePeopleNum = null;
    target.tvStudycircleCreater = null;
    target.tvStudycircleTime = null;
    target.tvStudycircleSchool = null;
    target.tvStudycircleRecommend = null;
    target.btnDropCircle = null;
    target.btnApplyJoin = null;
    target.btnStudycircleManage = null;

    // Each anonymous listener captures the target, so removing the listeners drops that reference
    // even if the views outlive the dialog.
    dropCircleView.setOnClickListener(null);
    dropCircleView = null;
    applyJoinView.setOnClickListener(null);
    applyJoinView = null;
    studycircleManageView.setOnClickListener(null);
    studycircleManageView = null;
  }
}
