/*
 * Connects ThemeStudycircleFragment to its layout: the constructor finds the list view and stores
 * it in the fragment, and unbind nulls that field.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class ThemeStudycircleFragment_ViewBinding implements Unbinder {
    private ThemeStudycircleFragment target;

    @UiThread
    public ThemeStudycircleFragment_ViewBinding(ThemeStudycircleFragment target, View source) {
        this.target = target;

        // Throws, naming the field, if the layout lacks this id or the view is not a
        // TRecyclerView.
        target.trvAllStudycircle = Utils.findRequiredViewAsType(source, R.id.trv_all_studycircle, "field 'trvAllStudycircle'", TRecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ThemeStudycircleFragment target = this.target;
        // Unbinding twice throws, because target is cleared on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trvAllStudycircle = null;
    }
}
