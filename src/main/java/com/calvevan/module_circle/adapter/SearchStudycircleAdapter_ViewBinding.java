/*
 * Holds the view lookups for SearchStudycircleAdapter. The constructor finds each of the adapter's
 * seven @BindView views in the row by id and stores it on the adapter, and unbind clears those
 * same fields. ButterKnife.bind in convert creates a fresh instance for every row bind.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class SearchStudycircleAdapter_ViewBinding implements Unbinder {
  private SearchStudycircleAdapter target;

  @UiThread
  public SearchStudycircleAdapter_ViewBinding(SearchStudycircleAdapter target, View source) {
    this.target = target;

    // Each lookup throws IllegalStateException naming the field when the id is missing from the
    // row or the view's class does not match, so layout changes must keep these ids and types.
    target.ivStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.iv_studyciecle_head, "field 'ivStudyciecleHead'", CircleImageView.class);
    target.rlStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.rl_studyciecle_head, "field 'rlStudyciecleHead'", RelativeLayout.class);
    target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
    target.tvStudycircleNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_num, "field 'tvStudycircleNum'", TextView.class);
    target.tvStudycircleTeacher = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_teacher, "field 'tvStudycircleTeacher'", TextView.class);
    target.tvStudycircleJoin = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_join, "field 'tvStudycircleJoin'", TextView.class);
    target.tvStudycircleSchool = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_school, "field 'tvStudycircleSchool'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchStudycircleAdapter target = this.target;
    // unbind works only once per instance; a repeated call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields are cleared is what makes the guard above reject a repeated
    // unbind.
    this.target = null;

    target.ivStudyciecleHead = null;
    target.rlStudyciecleHead = null;
    target.tvStudycircleName = null;
    target.tvStudycircleNum = null;
    target.tvStudycircleTeacher = null;
    target.tvStudycircleJoin = null;
    target.tvStudycircleSchool = null;
  }
}
