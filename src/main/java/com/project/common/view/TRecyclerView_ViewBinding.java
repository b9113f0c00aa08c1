/*
 * Fills TRecyclerView's two bound view fields by id from a source view and clears them again on
 * unbind; the instance keeps its target until unbind, which may run only once.
 */
package com.project.common.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.baoyz.widget.PullRefreshLayout;
import com.project.common.R;

public class TRecyclerView_ViewBinding implements Unbinder {
    private TRecyclerView target;

    @UiThread
    public TRecyclerView_ViewBinding(TRecyclerView target) {
        // Uses the target view itself as the root in which the ids are looked up.
        this(target, target);
    }

    @UiThread
    public TRecyclerView_ViewBinding(TRecyclerView target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view is not of the given type,
        // so a layout lacking either view fails here.
        target.prlRecycler = Utils.findRequiredViewAsType(source, R.id.prl_recycler, "field 'prlRecycler'", PullRefreshLayout.class);
        target.rvRecycler = Utils.findRequiredViewAsType(source, R.id.rv_recycler, "field 'rvRecycler'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        TRecyclerView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.prlRecycler = null;
        target.rvRecycler = null;
    }
}
