/*
 * Binds the sub-setting screen's two checkboxes, two info texts and title onto
 * ReleaseSubSettingActivity fields. It also sends clicks on the two setting rows and the back icon
 * to the activity's one onClick method. The one-argument constructor searches the whole window;
 * the two-argument one does the lookups and keeps the clicked views so unbind can detach their
 * listeners. unbind may run only once, because a second call finds target already null and throws.
 */
package com.calvevan.module_circle.activity;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class ReleaseSubSettingActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, and that null is how a repeated unbind is detected.
     */
    private ReleaseSubSettingActivity target;
    /**
     * Kept only so unbind can remove this row's listener.
     */
    private View subSettingLlOneView;
    private View subSettingLlTwoView;
    private View ivBackView;

    @UiThread
    public ReleaseSubSettingActivity_ViewBinding(ReleaseSubSettingActivity target) {
        // Uses the window's decor view as the root, so each id is searched across the whole
        // activity layout.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public ReleaseSubSettingActivity_ViewBinding(final ReleaseSubSettingActivity target, View source) {
        this.target = target;

        View view;
        // A required lookup fails at bind time if the id is missing or the view is not a CheckBox;
        // the quoted text names the member in that error.
        target.cbSelectOne = Utils.findRequiredViewAsType(source, R.id.theme_sub_setting_select_one, "field 'cbSelectOne'", CheckBox.class);
        target.cbSelectTwo = Utils.findRequiredViewAsType(source, R.id.theme_sub_setting_select_two, "field 'cbSelectTwo'", CheckBox.class);
        target.tvInfoOne = Utils.findRequiredViewAsType(source, R.id.theme_sub_setting_text_one, "field 'tvInfoOne'", TextView.class);
        target.tvInfoTwo = Utils.findRequiredViewAsType(source, R.id.theme_sub_setting_text_two, "field 'tvInfoTwo'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.sub_setting_ll_one, "method 'onClick'");
        subSettingLlOneView = view;
        // All three views share target.onClick, so that method has to tell them apart by view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.sub_setting_ll_two, "method 'onClick'");
        subSettingLlTwoView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });

        view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
        ivBackView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        ReleaseSubSettingActivity target = this.target;
        // Calling unbind twice fails here with IllegalStateException, not with a null dereference
        // further down.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Cleared before the fields are nulled, so any later call trips the guard above.
        this.target = null;

        target.cbSelectOne = null;
        target.cbSelectTwo = null;
        target.tvInfoOne = null;
        target.tvInfoTwo = null;
        target.tvTitle = null;

        // Removing the listeners drops the anonymous classes' references to the activity.
        subSettingLlOneView.setOnClickListener(null);
        subSettingLlOneView = null;
        subSettingLlTwoView.setOnClickListener(null);
        subSettingLlTwoView = null;
        ivBackView.setOnClickListener(null);
        ivBackView = null;
    }
}
