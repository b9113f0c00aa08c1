/*
 * Connects a StudentUnCheckedAdapter's view fields to the views inside one row and later clears
 * them. The constructor looks up each id in the source view and casts it to the field's type.
 * Unbind sets the same seven fields back to null and may run only once per binding object.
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

public class StudentUnCheckedAdapter_ViewBinding implements Unbinder {
    private StudentUnCheckedAdapter target;

    @UiThread
    public StudentUnCheckedAdapter_ViewBinding(StudentUnCheckedAdapter target, View source) {
        // Kept so that unbind can later clear the fields of this same adapter.
        this.target = target;

        target.civHead = Utils.findRequiredViewAsType(source, R.id.civ_head, "field 'civHead'", CircleImageView.class);
        target.tvStudentName = Utils.findRequiredViewAsType(source, R.id.tv_student_name, "field 'tvStudentName'", TextView.class);
        target.tvCheckState = Utils.findRequiredViewAsType(source, R.id.tv_check_state, "field 'tvCheckState'", TextView.class);
        target.tvCircleName = Utils.findRequiredViewAsType(source, R.id.tv_circle_name, "field 'tvCircleName'", TextView.class);
        target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
        target.tvAgree = Utils.findRequiredViewAsType(source, R.id.tv_agree, "field 'tvAgree'", TextView.class);
        target.relativeitem = Utils.findRequiredViewAsType(source, R.id.relativeitem, "field 'relativeitem'", RelativeLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudentUnCheckedAdapter target = this.target;
        // The null target marks a binding that was already cleared, so a second call to unbind
        // throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The binding drops its own reference first, then nulls each field that the constructor
        // set.
        this.target = null;

        target.civHead = null;
        target.tvStudentName = null;
        target.tvCheckState = null;
        target.tvCircleName = null;
        target.tvTime = null;
        target.tvAgree = null;
        target.relativeitem = null;
    }
}
