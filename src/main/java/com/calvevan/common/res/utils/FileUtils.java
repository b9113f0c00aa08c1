/*
 * Checks, deletes and creates files by path, and treats a null or empty path as absent. Deletion
 * recurses through directories depth first, and creation makes missing parent directories first.
 */
package com.calvevan.common.res.utils;

import android.text.TextUtils;

import java.io.File;
import java.io.IOException;

/**
 * 文件操作
 */
public class FileUtils {

    private FileUtils() {
    }

    /**
     * 文件（或目录）是否存在
     */
    public static boolean isExist(String path) {
        return !TextUtils.isEmpty(path) && new File(path).exists();
    }

    /**
     * 删除文件；目录则连同其中的内容一起删除
     *
     * @return 删除后不再存在即为 true
     */
    public static boolean deleteFile(String path) {
        if (TextUtils.isEmpty(path)) {
            return false;
        }
        return delete(new File(path));
    }

    /**
     * Children go first because File.delete fails on a directory that is not empty. Their results
     * are ignored, so the return value reflects only whether this file itself was removed.
     */
    private static boolean delete(File file) {
        if (!file.exists()) {
            // A file that does not exist already counts as deleted.
            return true;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    delete(child);
                }
            }
        }
        return file.delete();
    }

    /**
     * 返回 path 对应的文件，不存在时连同上级目录一起创建（空文件）
     */
    public static File createFile(String path) {
        File file = new File(path);
        if (!file.exists()) {
            File parent = file.getParentFile();
            if (parent != null && !parent.exists()) {
                parent.mkdirs();
            }
            // Failures of mkdirs and createNewFile are not reported, so the returned File may
            // still not exist; callers can check exists().
            try {
                file.createNewFile();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
