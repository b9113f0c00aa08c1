/*
 * Converts dp to pixels and byte counts to short size strings with two decimals.
 */
package com.project.common.utils;

import android.content.Context;

import java.util.Locale;

public class ConvertUtil {

    public static int dp2px(Context context, float dp) {
        // Adding 0.5 before truncation rounds: 3dp at density 1.5 is 4.5, plus 0.5 gives 5.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    /**
     * 字节数转成合适的单位，如 1536 -> "1.50KB"
     */
    public static String byte2FitMemorySize(int byteNum) {
        return byte2FitMemorySize((long) byteNum);
    }

    public static String byte2FitMemorySize(long byteNum) {
        // Negative counts give an empty string; the decimal separator follows the default locale.
        if (byteNum < 0) {
            return "";
        } else if (byteNum < 1024) {
            return byteNum + "B";
        } else if (byteNum < 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fKB", byteNum / 1024d);
        } else if (byteNum < 1024 * 1024 * 1024) {
            return String.format(Locale.getDefault(), "%.2fMB", byteNum / (1024d * 1024));
        }
        return String.format(Locale.getDefault(), "%.2fGB", byteNum / (1024d * 1024 * 1024));
    }
}
