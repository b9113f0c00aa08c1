/*
 * Binds SelectStudyCircleAdapter's five view fields from a row by id and clears them on unbind.
 * Each ButterKnife.bind call in convert creates a new instance, and the logo view is looked up
 * here only as an ImageView.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class SelectStudyCircleAdapter_ViewBinding implements Unbinder {
  private SelectStudyCircleAdapter target;

  @UiThread
  public SelectStudyCircleAdapter_ViewBinding(SelectStudyCircleAdapter target, View source) {
    this.target = target;

    target.ivStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.iv_studyciecle_head, "field 'ivStudyciecleHead'", ImageView.class);
    target.rlStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.rl_studyciecle_head, "field 'rlStudyciecleHead'", RelativeLayout.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.tvStudycircleNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_num, "field 'tvStudycircleNum'", TextView.class);
    // A missing id or a mismatched view class makes the lookup throw IllegalStateException with
    // the quoted field name.
    target.cbStudycircle = Utils.findRequiredViewAsType(source, R.id.cb_studycircle, "field 'cbStudycircle'", CheckBox.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SelectStudyCircleAdapter target = this.target;
    // unbind works only once: target is nulled here, so the check above throws on a second call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivStudyciecleHead = null;
    target.rlStudyciecleHead = null;
    target.tvStudycircleName = null;
    target.tvStudycircleNum = null;
    target.cbStudycircle = null;
  }
}
