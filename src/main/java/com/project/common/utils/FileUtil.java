/*
 * Path-based file helpers that first turn a string into a File, treating a null or empty path as
 * no file, so each helper then reports false, zero or null instead of failing. Deleting works down
 * the directory tree and creating works up it.
 */
package com.project.common.utils;

import android.os.Environment;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

public class FileUtil {

    public static String getSDCARDPath() {
        return Environment.getExternalStorageDirectory().getAbsolutePath();
    }

    /**
     * 课程下载目录，以 / 结尾
     */
    public static String curriculumPath() {
        return getSDCARDPath() + "/calvevan/curriculum/";
    }

    public static File getFileByPath(String path) {
        return TextUtils.isEmpty(path) ? null : new File(path);
    }

    /**
     * 地址中的文件名（最后一个 / 之后，去掉 ? 后的参数）
     */
    public static String getFileLocalName(String url) {
        if (url == null) {
            return "";
        }
        // With no slash the whole string is kept; "x/b.mp4?t=1" gives "b.mp4".
        String name = url.substring(url.lastIndexOf('/') + 1);
        int query = name.indexOf('?');
        return query >= 0 ? name.substring(0, query) : name;
    }

    public static long getFileLength(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() ? file.length() : 0;
    }

    /**
     * 文件大小，如 "1.5MB"
     */
    public static String getFileSize(String path) {
        return ConvertUtil.byte2FitMemorySize(getFileLength(path));
    }

    public static boolean deleteFile(String path) {
        File file = getFileByPath(path);
        return file != null && file.isFile() && file.delete();
    }

    /**
     * 删除目录及其中所有文件
     */
    public static boolean deleteDir(String path) {
        File dir = getFileByPath(path);
        // A path that does not exist counts as already deleted.
        if (dir == null || !dir.exists()) {
            return true;
        }
        // Null for a plain file, which the final delete then removes; the loop stops at the first
        // failure, and whatever it already deleted stays gone.
        File[] files = dir.listFiles();
        if (files != null) {
            for (File file : files) {
                if (file.isDirectory() ? !deleteDir(file.getPath()) : !file.delete()) {
                    return false;
                }
            }
        }
        return dir.delete();
    }

    public static boolean rename(String path, String newName) {
        File file = getFileByPath(path);
        return file != null && file.exists() && file.renameTo(new File(file.getParent(), newName));
    }

    public static boolean createOrExistsDir(String path) {
        File dir = getFileByPath(path);
        // An existing non-directory at the path gives false; mkdirs also creates missing parents.
        return dir != null && (dir.exists() ? dir.isDirectory() : dir.mkdirs());
    }

    public static boolean createOrExistsFile(String path) {
        File file = getFileByPath(path);
        if (file == null) {
            return false;
        }
        if (file.exists()) {
            return file.isFile();
        }
        // A bare name with no parent part has a null parent, so this returns false.
        if (!createOrExistsDir(file.getParent())) {
            return false;
        }
        try {
            return file.createNewFile();
        } catch (IOException e) {
            return false;
        }
    }
}
