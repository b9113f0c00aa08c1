/*
 * Finds the check box and the name label inside a StudyCircleNameAdapter row and stores them in
 * the adapter's fields. Unbind sets both fields back to null. A missing or wrongly typed view
 * makes the constructor throw, and a second call to unbind throws.
 */
package com.calvevan.module_circle.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class StudyCircleNameAdapter_ViewBinding implements Unbinder {
    private StudyCircleNameAdapter target;

    @UiThread
    public StudyCircleNameAdapter_ViewBinding(StudyCircleNameAdapter target, View source) {
        this.target = target;

        target.cbStudyCircleCheck = Utils.findRequiredViewAsType(source, R.id.cb_studycircle, "field 'cbStudyCircleCheck'", CheckBox.class);
        target.tvStudyCircleName = Utils.findRequiredViewAsType(source, R.id.tv_studycircle_name, "field 'tvStudyCircleName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        StudyCircleNameAdapter target = this.target;
        // The target is null only after an earlier unbind, so this check lets unbind run just
        // once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.cbStudyCircleCheck = null;
        target.tvStudyCircleName = null;
    }
}
