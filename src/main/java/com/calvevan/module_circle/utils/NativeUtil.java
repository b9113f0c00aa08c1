package com.calvevan.module_circle.utils;

import android.graphics.Bitmap;

import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 图片压缩：把位图按 JPEG 重新写回文件。原本是 libjpeg 的本地方法，这里用 Bitmap.compress 做同样的事；
 * 原文件越大压得越狠（size 是 FileSizeUtil.getAutoFileOrFilesSize 的结果，如 "1.50MB"）。
 * optimize（libjpeg 的哈夫曼表优化）Bitmap.compress 没有，不起作用。
 */
public class NativeUtil {

    public static void compressBitmap(Bitmap bit, String fileName, boolean optimize, String size) {
        if (bit == null) return;
        int quality = size.endsWith("MB") || size.endsWith("GB") ? 50 : 80;
        try (FileOutputStream out = new FileOutputStream(fileName)) {
            bit.compress(Bitmap.CompressFormat.JPEG, quality, out);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
