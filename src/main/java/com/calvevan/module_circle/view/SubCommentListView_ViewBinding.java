package com.calvevan.module_circle.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class SubCommentListView_ViewBinding implements Unbinder {

    private SubCommentListView target;

    @UiThread
    public SubCommentListView_ViewBinding(SubCommentListView target) {
        // The row itself is the source because its layout is inflated into it.
        this(target, target);
    }

    @UiThread
    public SubCommentListView_ViewBinding(SubCommentListView target, View source) {
        this.target = target;

        // A missing id or a view of another class makes the lookup throw, naming the quoted field.
        target.tvCommnetName = Utils.findRequiredViewAsType(source, R.id.tv_commnet_name, "field 'tvCommnetName'", TextView.class);
        target.tvCommnetText = Utils.findRequiredViewAsType(source, R.id.tv_commnet_text, "field 'tvCommnetText'", TextView.class);
        target.tvCommnetAudio = Utils.findRequiredViewAsType(source, R.id.tv_commnet_audio, "field 'tvCommnetAudio'", TextView.class);
        target.tvCommnetImage = Utils.findRequiredViewAsType(source, R.id.tv_commnet_image, "field 'tvCommnetImage'", TextView.class);
        target.tvTargetName = Utils.findRequiredViewAsType(source, R.id.tv_target_name, "field 'tvTargetName'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        // The target is cleared before the fields, so a second unbind throws instead of running
        // again.
        SubCommentListView target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // From here on the row's five view fields are null, so any later dereference of them
        // throws NullPointerException.
        target.tvCommnetName = null;
        target.tvCommnetText = null;
        target.tvCommnetAudio = null;
        target.tvCommnetImage = null;
        target.tvTargetName = null;
    }

}
