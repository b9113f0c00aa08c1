/*
 * Binds the seven views of a StudycircleAdapter row to the adapter's fields and clears them again.
 * The constructor finds each id in the row view and casts it to the field's declared type. A
 * missing view or a wrong type throws and stops the remaining lookups. Unbind checks that the
 * binding is still live, drops its own reference to the adapter, then nulls each field the
 * constructor set.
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

public class StudycircleAdapter_ViewBinding implements Unbinder {
    private StudycircleAdapter target;

    @UiThread
    public StudycircleAdapter_ViewBinding(StudycircleAdapter target, View source) {
        // Stored so that unbind clears the fields of the same adapter that was bound.
        this.target = target;

        target.ivStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.iv_studyciecle_head, "field 'ivStudyciecleHead'", CircleImageView.class);
        // The logo container is bound like the other views, though convert refers to it only by id
        // when it registers the click.
        target.rlStudyciecleHead = Utils.findRequiredViewAsType(source, R.id.rl_studyciecle_head, "field 'rlStudyciecleHead'", RelativeLayout.class);
        target.tvStudycircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudycircleName'", TextView.class);
        target.tvStudycircleNum = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_num, "field 'tvStudycircleNum'", TextView.class);
        target.tvStudycircleTeacher = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_teacher, "field 'tvStudycircleTeacher'", TextView.class);
        target.tvStudycircleNewmessage = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_newmessage, "field 'tvStudycircleNewmessage'", TextView.class);
        target.tvStudycircleSchool = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_school, "field 'tvStudycircleSchool'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudycircleAdapter target = this.target;
        // The target being null is the only sign that unbind already ran, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.ivStudyciecleHead = null;
        target.rlStudyciecleHead = null;
        target.tvStudycircleName = null;
        target.tvStudycircleNum = null;
        target.tvStudycircleTeacher = null;
        target.tvStudycircleNewmessage = null;
        target.tvStudycircleSchool = null;
    }
}
