/*
 * Connects SmartSettingItemView's @BindView fields to the child views with matching ids and clears
 * them again on unbind. Each constructor looks every id up in the source view, and unbind nulls
 * the stored target before the fields, so a binding can be cleared only once.
 */
package com.calvevan.module_circle.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Switch;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.calvevan.module_circle.R;

public class SmartSettingItemView_ViewBinding implements Unbinder {

    private SmartSettingItemView target;

    @UiThread
    public SmartSettingItemView_ViewBinding(SmartSettingItemView target) {
        // The view itself serves as the source, since its inflated children live inside it.
        this(target, target);
    }

    @UiThread
    public SmartSettingItemView_ViewBinding(SmartSettingItemView target, View source) {
        this.target = target;

        // Each lookup throws an exception naming the quoted field if the id is missing from the
        // source or the view found is not of the given class.
        target.mRightImage = Utils.findRequiredViewAsType(source,
                R.id.iv_right, "field 'mRightImage'", ImageView.class);
        target.mRightText = Utils.findRequiredViewAsType(source,
                R.id.tv_right, "field 'mRightText'", TextView.class);
        target.mLeftImage = Utils.findRequiredViewAsType(source,
                R.id.iv_left, "field 'mLeftImage'", ImageView.class);
        target.mLeftText = Utils.findRequiredViewAsType(source,
                R.id.tv_left, "field 'mLeftText'", TextView.class);
        target.mRightTextWithImgContent = Utils.findRequiredViewAsType(source,
                R.id.ll_right_text_with_img, "field 'mRightTextWithImgContent'", LinearLayout.class);
        target.mRightSwitchContent = Utils.findRequiredViewAsType(source,
                R.id.ll_right_switch, "field 'mRightSwitchContent'", LinearLayout.class);
        // No class is passed because the divider field is a plain View.
        target.itemUnderLine = Utils.findRequiredView(source, R.id.v_under_line, "field 'itemUnderLine'");
        target.switchState = Utils.findRequiredViewAsType(source,
                R.id.item_switch, "field 'switchState'", Switch.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        SmartSettingItemView target = this.target;
        // A second unbind finds target already null and throws.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRightImage = null;
        target.mRightText = null;
        target.mLeftImage = null;
        target.mLeftText = null;
        target.mRightTextWithImgContent = null;
        target.mRightSwitchContent = null;
        target.itemUnderLine = null;
        target.switchState = null;
    }

}
