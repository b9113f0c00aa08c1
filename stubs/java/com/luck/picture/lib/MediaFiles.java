// Stand-in for PictureSelector 2.x: file work behind the selector - capture files, FileProvider Uris,
// turning returned Uris into local files (copies in the app's cache for content Uris), and the JPEG
// recompression / crop asked for with compress(true) / enableCrop(true).
package com.luck.picture.lib;

import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

final class MediaFiles {
    private static final String TAG = "PictureSelector";
    private static final String CACHE_DIR = "picture_selector";

    private MediaFiles() {
    }

    /** A new, empty file for the camera to write to (external cache when there is one: the camera app must reach it). */
    static File newCaptureFile(Context context, boolean video) {
        File base = context.getExternalCacheDir();
        if (base == null) {
            base = context.getCacheDir();
        }
        File dir = new File(base, CACHE_DIR);
        dir.mkdirs();
        String stamp = new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.US).format(new Date());
        return new File(dir, (video ? "VID_" : "IMG_") + stamp + (video ? ".mp4" : ".jpg"));
    }

    /** A Uri another app can open for a local file: through the app's FileProvider that shares it (Android N+), else file://. */
    static Uri shareUri(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            for (String authority : fileProviderAuthorities(context)) {
                try {
                    return FileProvider.getUriForFile(context, authority, file);
                } catch (RuntimeException notShared) {
                    // this provider does not share that folder: try the next one
                }
            }
            Log.w(TAG, "no FileProvider shares " + file);
        }
        return Uri.fromFile(file);
    }

    private static List<String> fileProviderAuthorities(Context context) {
        List<String> authorities = new ArrayList<>();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) {
                return authorities;
            }
            for (ProviderInfo provider : info.providers) {
                try {
                    Class<?> type = Class.forName(provider.name, false, context.getClassLoader());
                    if (FileProvider.class.isAssignableFrom(type) && !TextUtils.isEmpty(provider.authority)) {
                        authorities.add(provider.authority.split(";")[0]);
                    }
                } catch (ClassNotFoundException ignored) {
                    // not one of ours
                }
            }
        } catch (PackageManager.NameNotFoundException ignored) {
            // no package info: fall back to file Uris
        }
        return authorities;
    }

    static Uri collectionUri(int mimeType) {
        if (mimeType == PictureMimeType.ofVideo()) {
            return MediaStore.Video.Media.EXTERNAL_CONTENT_URI;
        } else if (mimeType == PictureMimeType.ofAudio()) {
            return MediaStore.Audio.Media.EXTERNAL_CONTENT_URI;
        }
        return MediaStore.Images.Media.EXTERNAL_CONTENT_URI;
    }

    /**
     * Results come from a system picker's ClipData or data Uri, or from the camera's output file,
     * unlike PictureSelector, which shows its own album grid and builds the list from its own
     * selection.
     */
    static List<LocalMedia> readResult(Intent data, SelectionRequest request) {
        List<LocalMedia> result = new ArrayList<>();
        Context context = request != null ? request.context : null;
        if (request != null && request.camera && request.outputFile != null
                && request.outputFile.isFile() && request.outputFile.length() > 0) {
            String path = request.outputFile.getAbsolutePath();
            result.add(new LocalMedia(path, mimeOfPath(path)));
        } else if (data != null) {
            List<Uri> uris = new ArrayList<>();
            ClipData clip = data.getClipData();
            if (clip != null) {
                for (int i = 0; i < clip.getItemCount(); i++) {
                    Uri uri = clip.getItemAt(i).getUri();
                    if (uri != null && !uris.contains(uri)) {
                        uris.add(uri);
                    }
                }
            }
            if (uris.isEmpty() && data.getData() != null) {
                uris.add(data.getData());
            }
            int limit = request != null && request.maxSelectNum > 0 ? request.maxSelectNum : Integer.MAX_VALUE;
            for (int i = 0; i < uris.size() && result.size() < limit; i++) {
                LocalMedia media = toLocalMedia(context, uris.get(i), i);
                if (media != null) {
                    result.add(media);
                }
            }
        }
        for (int i = 0; i < result.size(); i++) {
            LocalMedia media = result.get(i);
            media.setCompressPath(media.getPath());
            media.setCompressed(false);
            if (request != null && context != null && isImage(media, request) && (request.compress || request.enableCrop)) {
                String compressed = compressImage(context, media.getPath(), request, i);
                if (compressed != null) {
                    media.setCompressPath(compressed);
                    media.setCompressed(true);
                }
            }
        }
        return result;
    }

    private static LocalMedia toLocalMedia(Context context, Uri uri, int index) {
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme()) || uri.getScheme() == null) {
            String path = uri.getPath();
            return path == null ? null : new LocalMedia(path, mimeOfPath(path));
        }
        if (context == null) {
            return null;
        }
        ContentResolver resolver = context.getContentResolver();
        String type;
        try {
            type = resolver.getType(uri);
        } catch (RuntimeException unknown) {
            type = null;
        }
        String name = displayName(resolver, uri);
        String extension = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
        if (TextUtils.isEmpty(name)) {
            name = "media" + (extension != null ? "." + extension : "");
        } else if (name.indexOf('.') < 0 && extension != null) {
            name = name + "." + extension;
        }
        name = name.replaceAll("[\\\\/:*?\"<>|]", "_");
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        // Content Uris are copied into the app's cache, so paths point at these copies rather than
        // at the files PictureSelector reads from MediaStore.
        File copy = new File(dir, System.currentTimeMillis() + "_" + index + "_" + name);
        InputStream in = null;
        OutputStream out = null;
        try {
            in = resolver.openInputStream(uri);
            if (in == null) {
                return null;
            }
            out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException | SecurityException e) {
            Log.w(TAG, "cannot read " + uri, e);
            copy.delete();
            return null;
        } finally {
            closeQuietly(in);
            closeQuietly(out);
        }
        if (type == null && name.indexOf('.') < 0) {
            // no type from the provider: a picture still tells its format when decoded
            BitmapFactory.Options bounds = new BitmapFactory.Options();
            bounds.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(copy.getAbsolutePath(), bounds);
            type = bounds.outMimeType;
            String sniffed = type != null ? MimeTypeMap.getSingleton().getExtensionFromMimeType(type) : null;
            File named = new File(dir, copy.getName() + "." + sniffed);
            if (sniffed != null && copy.renameTo(named)) {
                copy = named;
            }
        }
        return new LocalMedia(copy.getAbsolutePath(), type != null ? type : mimeOfPath(copy.getName()));
    }

    private static String displayName(ContentResolver resolver, Uri uri) {
        Cursor cursor = null;
        try {
            cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int column = cursor.getColumnIndex(OpenableColumns.DISPLAY_NAME);
                if (column >= 0) {
                    return cursor.getString(column);
                }
            }
        } catch (RuntimeException e) {
            // a provider without the column: the name is made from the MIME type
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    static String mimeOfPath(String path) {
        int dot = path.lastIndexOf('.');
        if (dot < 0 || dot == path.length() - 1) {
            return null;
        }
        return MimeTypeMap.getSingleton().getMimeTypeFromExtension(path.substring(dot + 1).toLowerCase(Locale.US));
    }

    private static boolean isImage(LocalMedia media, SelectionRequest request) {
        String type = media.getMimeType();
        if (type != null) {
            return type.startsWith("image/");
        }
        return request.mimeType == PictureMimeType.ofImage();
    }

    /** Re-encodes an image as JPEG in the cache (downscaled to the screen, EXIF rotation applied, cropped when asked); null to keep the original. */
    private static String compressImage(Context context, String path, SelectionRequest request, int index) {
        File source = new File(path);
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) {
            return null;
        }
        // Cropping is a centred cut to the requested ratio with no page for the user.
        // PictureSelector instead opens its uCrop screen for the user to choose the crop.
        boolean crop = request.enableCrop && ((request.aspectRatioX > 0 && request.aspectRatioY > 0)
                || (request.cropWidth > 0 && request.cropHeight > 0));
        if (!crop && (!request.compress || source.length() <= request.minimumCompressSize * 1024L)) {
            return null;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        int limit = Math.max(metrics.widthPixels, metrics.heightPixels);
        int longSide = Math.max(bounds.outWidth, bounds.outHeight);
        if (limit <= 0) {
            limit = longSide;
        }
        int sample = 1;
        // Compression downsamples by powers of two to the screen's long side and then re-encodes
        // as JPEG, unlike PictureSelector, which compresses through Luban.
        while (longSide / (sample * 2) >= limit) {
            sample *= 2;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, options);
        if (bitmap == null) {
            return null;
        }
        int rotation = exifRotation(path);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            bitmap = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
        }
        if (crop) {
            bitmap = centerCrop(bitmap, request);
        }
        File dir = new File(context.getCacheDir(), CACHE_DIR);
        dir.mkdirs();
        File out = new File(dir, "CMP_" + System.currentTimeMillis() + "_" + index + ".jpg");
        int quality = request.compressQuality > 0 && request.compressQuality <= 100 ? request.compressQuality : 90;
        FileOutputStream stream = null;
        try {
            stream = new FileOutputStream(out);
            if (!bitmap.compress(Bitmap.CompressFormat.JPEG, quality, stream)) {
                out.delete();
                return null;
            }
        } catch (IOException e) {
            Log.w(TAG, "cannot write " + out, e);
            out.delete();
            return null;
        } finally {
            closeQuietly(stream);
        }
        return out.getAbsolutePath();
    }

    private static Bitmap centerCrop(Bitmap bitmap, SelectionRequest request) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        float ratio;
        if (request.aspectRatioX > 0 && request.aspectRatioY > 0) {
            ratio = request.aspectRatioX / (float) request.aspectRatioY;
        } else {
            ratio = request.cropWidth / (float) request.cropHeight;
        }
        int cropW = width;
        int cropH = Math.round(width / ratio);
        if (cropH > height) {
            cropH = height;
            cropW = Math.round(height * ratio);
        }
        cropW = Math.max(1, Math.min(cropW, width));
        cropH = Math.max(1, Math.min(cropH, height));
        Bitmap cropped = Bitmap.createBitmap(bitmap, (width - cropW) / 2, (height - cropH) / 2, cropW, cropH);
        if (request.cropWidth > 0 && request.cropHeight > 0) {
            cropped = Bitmap.createScaledBitmap(cropped, request.cropWidth, request.cropHeight, true);
        }
        return cropped;
    }

    private static int exifRotation(String path) {
        try {
            ExifInterface exif = new ExifInterface(path);
            int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
                default:
                    return 0;
            }
        } catch (IOException | RuntimeException e) {
            return 0;
        }
    }

    private static void closeQuietly(java.io.Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
                // nothing left to do
            }
        }
    }
}
