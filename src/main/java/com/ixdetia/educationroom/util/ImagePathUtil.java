package com.ixdetia.educationroom.util;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;
import android.util.Base64;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Images for upload: a bitmap saved as a JPEG file or encoded as Base64, and the file path of a
 * picked image.
 */
public class ImagePathUtil {

    private static final String TAG_LOG = "ImagePathUtil";
    private static final int JPEG_QUALITY = 80;

    /** Saves the bitmap as a JPEG in the app's cache and returns its path, or null on failure. */
    public static String saveBitmap(Context context, Bitmap bitmap) {
        if (bitmap == null) {
            return null;
        }
        File file = new File(cacheDir(context), "room_" + System.currentTimeMillis() + ".jpg");
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
            return file.getAbsolutePath();
        } catch (IOException e) {
            LogAarUtil.e(TAG_LOG, "saveBitmap : " + e);
            return null;
        }
    }

    /** JPEG bytes of the bitmap in Base64 without line breaks; "" for no bitmap. */
    public static String bitmapToBase64(Bitmap bitmap) {
        if (bitmap == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, JPEG_QUALITY, out);
        return Base64.encodeToString(out.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Path of a readable file holding the image at uri: the file itself for file uris and media
     * entries that still name a readable file, otherwise a copy in the app's cache. Null when the
     * image cannot be read.
     */
    public static String getImageAbsolutePath(Context context, Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        String path = null;
        try (Cursor cursor = context.getContentResolver().query(uri,
                new String[]{MediaStore.MediaColumns.DATA}, null, null, null)) {
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                path = index < 0 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // Providers without a _data column refuse the projection; the copy below covers them.
        }
        if (path != null && new File(path).canRead()) {
            return path;
        }
        File copy = new File(cacheDir(context), "pick_" + System.currentTimeMillis() + ".jpg");
        try (InputStream in = context.getContentResolver().openInputStream(uri)) {
            if (in == null) {
                return null;
            }
            try (OutputStream out = new FileOutputStream(copy)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            }
            return copy.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            LogAarUtil.e(TAG_LOG, "getImageAbsolutePath : " + e);
            return null;
        }
    }

    private static File cacheDir(Context context) {
        File dir = context.getExternalCacheDir();
        return dir != null ? dir : context.getCacheDir();
    }
}
