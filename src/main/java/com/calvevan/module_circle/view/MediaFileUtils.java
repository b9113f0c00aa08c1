/*
 * Classifies a path or url as image, video, audio or unknown by its extension and wraps that code
 * in a new MediaFileType. isImageFileType tests the code.
 */
package com.calvevan.module_circle.view;

import java.util.Locale;

/**
 * 按文件扩展名判断媒体类型
 */
public class MediaFileUtils {

    public static final int FILE_TYPE_UNKNOWN = 0;
    public static final int FILE_TYPE_IMAGE = 1;
    public static final int FILE_TYPE_VIDEO = 2;
    public static final int FILE_TYPE_AUDIO = 3;

    public static class MediaFileType {
        public final int fileType;

        MediaFileType(int fileType) {
            this.fileType = fileType;
        }
    }

    public static MediaFileType getFileType(String path) {
        // A null path is treated as empty and ends up unknown.
        String name = path == null ? "" : path;
        // Everything after '?' is cut first, so dots in a query string are never taken as the
        // extension.
        int query = name.indexOf('?');
        if (query >= 0) name = name.substring(0, query);
        // Takes the text after the last dot, lowercased with a fixed locale, so "photo.JPG?w=100"
        // gives "jpg". With no dot, lastIndexOf gives -1 and the whole name is compared.
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        switch (ext) {
            case "jpg": case "jpeg": case "png": case "gif": case "bmp": case "webp":
                return new MediaFileType(FILE_TYPE_IMAGE);
            case "mp4": case "3gp": case "mkv": case "webm": case "mov":
                return new MediaFileType(FILE_TYPE_VIDEO);
            case "mp3": case "wav": case "aac": case "m4a": case "amr":
                return new MediaFileType(FILE_TYPE_AUDIO);
            default:
                return new MediaFileType(FILE_TYPE_UNKNOWN);
        }
    }

    public static boolean isImageFileType(int fileType) {
        return fileType == FILE_TYPE_IMAGE;
    }
}
