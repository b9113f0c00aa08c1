/*
 * Turns a file path into an OkHttp multipart form part that is named by the caller's key and uses
 * the file's own name as its filename. Plain image and audio parts wrap the file in a RequestBody
 * directly, while the image and video variants with a listener go through getPart, which wraps
 * that body in ProgressRequestBody.
 */
package com.project.common.network.part;

import android.support.annotation.NonNull;

import com.project.common.network.listener.UploadProgressListener;

import java.io.File;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

public class HttpPart {
    /**
     * Fixed MIME types, so a part's media type never depends on the file's extension.
     */
    public final static String IMAGETYPE = "image/jpeg";
    public final static String VIDEOTYPE = "video/mp4";
    public final static String AUDIOTYPE = "audio/wav";

    /**
     * 获得一个Body
     */
    @NonNull
    public static MultipartBody.Part getImagePart(String path, String type) {
        File file = new File(path);
        // The second argument names the form field, not the MIME type, which is fixed to JPEG
        // here.
        RequestBody body = RequestBody.create(MediaType.parse(IMAGETYPE), file);
        return MultipartBody.Part.createFormData(type, file.getName(), body);
    }

    @NonNull
    public static MultipartBody.Part getImagePart(String path, String type, UploadProgressListener progressListener) {
        // getPart takes the MIME type first, so this method's type argument becomes the field key.
        return getPart(IMAGETYPE, path, type, progressListener);
    }

    @NonNull
    public static MultipartBody.Part getVideoPart(String path, String type, UploadProgressListener progressListener) {
        return getPart(VIDEOTYPE, path, type, progressListener);
    }

    @NonNull
    public static MultipartBody.Part getAudioPart(String path, String type) {
        File file = new File(path);
        RequestBody body = RequestBody.create(MediaType.parse(AUDIOTYPE), file);
        return MultipartBody.Part.createFormData(type, file.getName(), body);
    }

    /**
     * 带上传进度回调的Body
     */
    @NonNull
    private static MultipartBody.Part getPart(String type, String path, String key, UploadProgressListener progressListener) {
        File file = new File(path);
        RequestBody requestBody = RequestBody.create(MediaType.parse(type), file);
        ProgressRequestBody requestFile = new ProgressRequestBody(requestBody, progressListener);
        return MultipartBody.Part.createFormData(key, file.getName(), requestFile);
    }
}
