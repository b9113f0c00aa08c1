/*
 * Connects SelectCircleDialog's annotated fields and click method to the views in a given layout.
 * The constructor finds each required view by id, casts it to the field's type and assigns it. It
 * also routes clicks on the confirm and select-all views to onViewClicked. unbind clears those
 * fields and listeners and can run only once per binding.
 */
package com.calvevan.module_circle.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.project.common.view.TRecyclerView;
import com.calvevan.module_circle.R;

public class SelectCircleDialog_ViewBinding implements Unbinder {
    private SelectCircleDialog target;

    private View tvComfirmView;
    private View rlSelectAllView;

    @UiThread
    public SelectCircleDialog_ViewBinding(final SelectCircleDialog target, View source) {
        this.target = target;

        View view;
        target.trvCircle = Utils.findRequiredViewAsType(source, R.id.trv_circle, "field 'trvCircle'", TRecyclerView.class);
        view = Utils.findRequiredView(source, R.id.tv_comfirm, "field 'tvComfirm' and method 'onViewClicked'");
        target.tvComfirm = Utils.castView(view, R.id.tv_comfirm, "field 'tvComfirm'", TextView.class);
        tvComfirmView = view;
        // DebouncingOnClickListener ignores repeated clicks that come too fast, so one tap leads
        // to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_select_all, "field 'rlSelectAll' and method 'onViewClicked'");
        target.rlSelectAll = Utils.castView(view, R.id.rl_select_all, "field 'rlSelectAll'", RelativeLayout.class);
        rlSelectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onViewClicked(clicked);
            }
        });
        // The checkbox gets no listener of its own; the select-all row's click drives its checked
        // state.
        target.cbSelectAll = Utils.findRequiredViewAsType(source, R.id.cb_studycircle, "field 'cbSelectAll'", CheckBox.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SelectCircleDialog target = this.target;
        // A second unbind fails fast, because target is set to null on the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.trvCircle = null;
        target.tvComfirm = null;
        target.rlSelectAll = null;
        target.cbSelectAll = null;

        // The two clickable views are kept in fields so their listeners can be removed here,
        // letting go of the dialog reference held by each listener.
        tvComfirmView.setOnClickListener(null);
        tvComfirmView = null;
        rlSelectAllView.setOnClickListener(null);
        rlSelectAllView = null;
    }
}
