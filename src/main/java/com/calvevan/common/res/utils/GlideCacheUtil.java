/*
 * Measures Glide's photo disk cache by walking its directory and formats the byte total through
 * formatSize. It also clears that cache off the main thread. Sizes are summed recursively, so the
 * cost grows with the number of cached files.
 */
package com.calvevan.common.res.utils;

import android.content.Context;
import android.os.Looper;

import com.bumptech.glide.Glide;

import java.io.File;
import java.math.BigDecimal;

/**
 * Glide 图片磁盘缓存的大小和清理
 */
public class GlideCacheUtil {

    private GlideCacheUtil() {
    }

    /**
     * 图片磁盘缓存的大小，如 "0KB"、"356.25KB"、"12.5MB"（遍历目录，放在子线程调用）
     */
    public static String getCacheSize(Context context) {
        File cacheDir = Glide.getPhotoCacheDir(context);
        return formatSize(cacheDir == null ? 0 : getFolderSize(cacheDir));
    }

    /**
     * 清除图片磁盘缓存；Glide 要求在子线程清理，在主线程调用时另开线程
     */
    public static void clearImageDiskCache(final Context context) {
        // Capturing the application context keeps the background thread from holding an Activity.
        final Context appContext = context.getApplicationContext();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            new Thread(() -> Glide.get(appContext).clearDiskCache()).start();
        } else {
            Glide.get(appContext).clearDiskCache();
        }
    }

    private static long getFolderSize(File file) {
        if (!file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    static String formatSize(long bytes) {
        if (bytes <= 0) {
            return "0KB";
        }
        // For example, 364800 bytes is 356.25 KB. 13107200 bytes is 12800 KB, which is past 1024
        // and so becomes 12.5 MB.
        double kb = bytes / 1024d;
        if (kb < 1024) {
            return format(kb) + "KB";
        }
        double mb = kb / 1024d;
        if (mb < 1024) {
            return format(mb) + "MB";
        }
        return format(mb / 1024d) + "GB";
    }

    private static String format(double value) {
        // Rounds half-up to two places, then drops trailing zeros. toPlainString avoids exponent
        // form, so 100.00 prints as 100 rather than 1E+2.
        return new BigDecimal(value).setScale(2, BigDecimal.ROUND_HALF_UP).stripTrailingZeros().toPlainString();
    }
}
