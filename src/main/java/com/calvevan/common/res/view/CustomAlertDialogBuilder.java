/*
 * Builds alert dialogs on a wrapped context whose Resources are a private copy, rescaled by
 * AutoSizeCompat against a 400-wide design base. Dialog layouts scale to that width, and the
 * caller's own Resources are not changed.
 */
package com.calvevan.common.res.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;

import me.jessyan.autosize.AutoSizeCompat;

public class CustomAlertDialogBuilder extends AlertDialog.Builder {
    private static final float ALERT_BASE_WIDTH = 400.0f;

    public CustomAlertDialogBuilder(@NonNull Context context) {
        super(adjustAutoSize(context));
    }

    public CustomAlertDialogBuilder(@NonNull Context context, int themeResId) {
        super(adjustAutoSize(context), themeResId);
    }

    private static Context adjustAutoSize(Context context) {
        return new ContextWrapper(context) {
            private Resources mResources;

            {
                Resources resources = super.getResources();
                // The new Resources copies the assets, metrics and configuration, so density
                // changes made to it stay out of the wrapped context.
                mResources = new Resources(resources.getAssets(), resources.getDisplayMetrics(), resources.getConfiguration());
            }

            @Override
            public Resources getResources() {
                // The conversion is reapplied on every access, not only once, so each lookup sees
                // density based on the 400 width.
                AutoSizeCompat.autoConvertDensityBaseOnWidth(mResources, ALERT_BASE_WIDTH);
                return this.mResources;
            }

        };
    }
}
