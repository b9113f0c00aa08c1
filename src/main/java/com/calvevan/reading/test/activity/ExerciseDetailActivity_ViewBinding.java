/*
 * Connects ExerciseDetailActivity's three view fields to views found by id under a source view,
 * and clears them again on unbind.
 */
package com.calvevan.reading.test.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.reading.test.R;
import com.zhy.view.flowlayout.TagFlowLayout;

public class ExerciseDetailActivity_ViewBinding implements Unbinder {
    private ExerciseDetailActivity target;

    @UiThread
    public ExerciseDetailActivity_ViewBinding(ExerciseDetailActivity target) {
        // Uses the window's decor view as the search root, so the ids are looked up across the
        // whole activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ExerciseDetailActivity_ViewBinding(ExerciseDetailActivity target, View source) {
        this.target = target;

        // Throws if the id is missing or the view has another type; the quoted field name only
        // labels that error.
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvInfo = Utils.findRequiredViewAsType(source, R.id.tv_info, "field 'tvInfo'", TextView.class);
        target.flowLayout = Utils.findRequiredViewAsType(source, R.id.flowLayout, "field 'flowLayout'", TagFlowLayout.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ExerciseDetailActivity target = this.target;
        // Clearing target before nulling the fields makes a second unbind call fail here instead
        // of repeating the work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvName = null;
        target.tvInfo = null;
        target.flowLayout = null;
    }
}
