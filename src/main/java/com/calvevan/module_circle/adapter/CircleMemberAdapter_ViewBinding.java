/*
 * Looks up four views of a member row inside the given root view and stores them in fields of a
 * CircleMemberAdapter, then clears those fields again in unbind. The constructor must run before
 * the fields are read, and unbind may run only once.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.common.res.view.CircleImageView;
import com.calvevan.module_circle.R;

public class CircleMemberAdapter_ViewBinding implements Unbinder {
    private CircleMemberAdapter target;

    @UiThread
    public CircleMemberAdapter_ViewBinding(CircleMemberAdapter target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the field if the id is missing from source or if
        // the view found is of another type.
        target.llStudentMessage = Utils.findRequiredViewAsType(source, R.id.ll_student_message, "field 'llStudentMessage'", LinearLayout.class);
        target.cbStudycircleMember = Utils.findRequiredViewAsType(source, R.id.cb_studycircle_member, "field 'cbStudycircleMember'", CheckBox.class);
        target.cbMemberHead = Utils.findRequiredViewAsType(source, R.id.cb_member_head, "field 'cbMemberHead'", CircleImageView.class);
        target.tvMemberName = Utils.findRequiredViewAsType(source, R.id.tv_member_name, "field 'tvMemberName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        CircleMemberAdapter target = this.target;
        // A second call throws, because the first call set target to null in the next step.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llStudentMessage = null;
        target.cbStudycircleMember = null;
        target.cbMemberHead = null;
        target.tvMemberName = null;
    }
}
