/*
 * Measures a file or a whole directory tree in bytes and converts the result either to a number in
 * a chosen unit or to a readable string with an automatically chosen unit. It also passes a
 * decoded image with its size string on to native compression. Both size entry points use the same
 * helpers and turn any failure into a size of zero.
 */
package com.calvevan.module_circle.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.File;
import java.io.FileInputStream;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

public class FileSizeUtil {

    /**
     * 保存单位
     */
    public final static int SIZETYPE_B = 1;//获取文件大小单位为B的double值
    public final static int SIZETYPE_KB = 2;//获取文件大小单位为KB的double值
    public final static int SIZETYPE_MB = 3;//获取文件大小单位为MB的double值
    public final static int SIZETYPE_GB = 4;//获取文件大小单位为GB的double值

    //文件压缩
    public static  void toYasuoPic(String filePath){
        // The bitmap, the path, and the readable size string of that same path are handed together
        // to NativeUtil.compressBitmap.
        Bitmap bmp = BitmapFactory.decodeFile(filePath);
        String size=getAutoFileOrFilesSize(filePath);
        NativeUtil.compressBitmap(bmp, filePath, true,size);
    }

    /**
     * 按指定单位获取文件或文件夹的大小
     */
    public static double getFileOrFilesSize(String filePath, int sizeType) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            // Directories are summed recursively; if anything throws during the walk, blockSize
            // stays 0, so a partial sum is never returned.
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        // An unknown sizeType yields 0.
        return FormetFileSize(blockSize, sizeType);
    }

    /**
     * 获取文件或文件夹的大小，自动选择单位
     */
    public static String getAutoFileOrFilesSize(String filePath) {
        File file = new File(filePath);
        long blockSize = 0;
        try {
            if (file.isDirectory()) {
                blockSize = getFileSizes(file);
            } else {
                blockSize = getFileSize(file);
            }
        } catch (Exception e) {
            e.printStackTrace();
            Log.e("获取文件大小", "获取失败!");
        }
        return FormetFileSize(blockSize);
    }

    private static long getFileSize(File file) throws Exception {
        long size = 0;
        if (file.exists()) {
            FileInputStream fis = null;
            // The size comes from FileInputStream.available(), and the stream is closed in finally
            // even if that call throws.
            fis = new FileInputStream(file);
            try {
                size = fis.available();
            } finally {
                fis.close();
            }
        } else {
            // A missing path is created as an empty file and reported as size 0.
            file.createNewFile();
            Log.e("获取文件大小", "文件不存在!");
        }
        return size;
    }

    private static long getFileSizes(File f) throws Exception {
        long size = 0;
        // listFiles returns null when the path cannot be listed, and the resulting exception ends
        // the whole walk.
        File flist[] = f.listFiles();
        for (int i = 0; i < flist.length; i++) {
            if (flist[i].isDirectory()) {
                size = size + getFileSizes(flist[i]);
            } else {
                size = size + getFileSize(flist[i]);
            }
        }
        return size;
    }

    private static String FormetFileSize(long fileS) {//转换文件大小
        // The pattern keeps exactly two decimals and uses the default locale's separator; e.g.
        // 1536 bytes gives "1.50KB" and 500 gives "500.00B".
        DecimalFormat df = new DecimalFormat("#.00");
        String fileSizeString = "";
        String wrongSize = "0B";
        // Zero, whether from an empty file or a failed lookup, is returned as "0B" instead of
        // being formatted.
        if (fileS == 0) {
            return wrongSize;
        }
        if (fileS < 1024) {
            fileSizeString = df.format((double) fileS) + "B";
        } else if (fileS < 1048576) {
            fileSizeString = df.format((double) fileS / 1024) + "KB";
        } else if (fileS < 1073741824) {
            fileSizeString = df.format((double) fileS / 1048576) + "MB";
        } else {
            fileSizeString = df.format((double) fileS / 1073741824) + "GB";
        }
        return fileSizeString;
    }

    private static double FormetFileSize(long fileS, int sizeType) {//转换文件大小
        // Locale.US fixes the decimal point so Double.valueOf can parse the formatted text, since
        // a comma separator would make it throw NumberFormatException. Rounding to two places
        // happens before parsing, e.g. 1536 bytes as SIZETYPE_KB gives 1.5.
        DecimalFormat df = new DecimalFormat("#.00", new DecimalFormatSymbols(Locale.US));
        double fileSizeLong = 0;
        switch (sizeType) {
            case SIZETYPE_B:
                fileSizeLong = Double.valueOf(df.format((double) fileS));
                break;
            case SIZETYPE_KB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1024));
                break;
            case SIZETYPE_MB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1048576));
                break;
            case SIZETYPE_GB:
                fileSizeLong = Double.valueOf(df.format((double) fileS / 1073741824));
                break;
        }
        return fileSizeLong;
    }
}
