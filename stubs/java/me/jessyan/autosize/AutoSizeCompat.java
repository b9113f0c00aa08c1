// Stands in for AutoSize: rescales a Resources' DisplayMetrics so the current screen width spans the
// given design width in dp (keeping the user's font scale).
package me.jessyan.autosize;

import android.content.res.Resources;
import android.util.DisplayMetrics;

public final class AutoSizeCompat {
    private AutoSizeCompat() {
    }

    public static void autoConvertDensityBaseOnWidth(Resources resources, float designWidthInDp) {
        if (designWidthInDp <= 0) {
            throw new IllegalArgumentException("designWidthInDp must be > 0: " + designWidthInDp);
        }
        DisplayMetrics metrics = resources.getDisplayMetrics();
        float fontScale = metrics.scaledDensity / metrics.density;
        float density = metrics.widthPixels / designWidthInDp;
        metrics.density = density;
        metrics.densityDpi = Math.round(density * DisplayMetrics.DENSITY_DEFAULT);
        metrics.scaledDensity = density * fontScale;
    }
}
