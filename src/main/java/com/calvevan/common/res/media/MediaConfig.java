/*
 * Starts media requests and holds their callbacks. Each open method launches MediaActivity with a
 * RequestCode and a parameter entity stored under a KeyConfig key, then stores the caller's
 * callback in a static field that MediaActivity reads when the result arrives. Because those
 * fields are static, only the latest request's callbacks are live. Audio recording and playback
 * instead show windows directly, and two static helpers preview images and hand a video to an
 * external player.
 */
package com.calvevan.common.res.media;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;

import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.entity.AnnotationImageParamsEntity;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeAudioParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;
import com.calvevan.common.res.utils.FileUtils;
import com.weltato.record.callback.IRecoderCallBack;
import com.weltato.record.view.AudioWindow;
import com.weltato.record.view.RecoderWindow;

import java.util.List;

public class MediaConfig {

    /**
     * Created lazily by getInstance; the class keeps no instance state, so the singleton only
     * gives access to the open methods.
     */
    private static MediaConfig sInstance;
    /**
     * These fields are shared by every request. A new request replaces the previous callback and
     * clears any earlier cancel callback; nothing here clears them after delivery.
     */
    public static OnResultCallback resultCallback;
    /**
     * Called by MediaActivity when a picker returns a non-OK result, or when an editor result has
     * no image path.
     */
    public static OnCancelCallback cancelCallback;
    /**
     * Receives a single path string for annotation and compression requests, whereas
     * resultCallback receives LocalMedia lists.
     */
    public static OnCommonCallback commonCallBack;

    private MediaConfig() {
    }

    /**
     * The outer check skips the lock once the instance exists, and the inner check stops two
     * threads that both saw null from each creating one.
     */
    public static MediaConfig getInstance() {
        if (sInstance == null) {
            synchronized (MediaConfig.class) {
                if (sInstance == null) {
                    sInstance = new MediaConfig();
                }
            }
        }
        return sInstance;
    }

    /**
     * startActivity returns before MediaActivity runs, so storing the callbacks after the call
     * still sets them before any result can arrive.
     */
    public void openSelectImage(Activity activity, PictureSelectorParamsEntity params, OnResultCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", RequestCode.REQUEST_SELECT_IMG);
        intent.putExtra(KeyConfig.PICTURE_SELECTOR_PARAMS, params);
        activity.startActivity(intent);
        resultCallback = callback;
        cancelCallback = null;
    }

    public void openSelectImage(Activity activity, PictureSelectorParamsEntity params, OnResultCallback callback, OnCancelCallback cancelCallback) {
        openSelectImage(activity, params, callback);
        // The base overload clears cancelCallback, so setting it afterwards is what
        // makes it take effect.
        MediaConfig.cancelCallback = cancelCallback;
    }

    public void openTakePicture(Activity activity, PictureSelectorParamsEntity params, OnResultCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", RequestCode.REQUEST_TAKE_PICTURE);
        intent.putExtra(KeyConfig.PICTURE_SELECTOR_PARAMS, params);
        activity.startActivity(intent);
        resultCallback = callback;
        cancelCallback = null;
    }

    /**
     * Results for this request only reach the callback if the first file is an mp4; MediaActivity
     * checks this.
     */
    public void openSelectVideo(Activity activity, VideoSelectorParamsEntity params, OnResultCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", RequestCode.REQUEST_SELECT_VIDEO);
        intent.putExtra(KeyConfig.VIDEO_SELECTOR_PARAMS, params);
        activity.startActivity(intent);
        resultCallback = callback;
        cancelCallback = null;
    }

    public void openTakeVideo(Activity activity, TakeVideoParamsEntity params, OnResultCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", RequestCode.REQUEST_TAKE_VIDEO);
        intent.putExtra(KeyConfig.TAKE_VIDEO_PARAMS, params);
        activity.startActivity(intent);
        resultCallback = callback;
        cancelCallback = null;
    }

    /**
     * Only the path and the request code are sent; the result path is read back from the
     * "convetedVideoPath" extra of the returned intent.
     */
    public void openCompressVideo(Activity activity, String videoPath, OnCommonCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("video_path", videoPath);
        intent.putExtra("requestcode", RequestCode.REQUEST_VIDEO_COMPRESS);
        activity.startActivity(intent);
        commonCallBack = callback;
        cancelCallback = null;
    }

    /**
     * Does not use MediaActivity or the static fields; the callback is captured by the window
     * listener, and with a null callback a saved recording is ignored.
     */
    public void openAudioRecord(final Activity activity, final TakeAudioParamsEntity params, final OnAudioCallback callback) {
        RecoderWindow recoderWindow = new RecoderWindow(activity);
        recoderWindow.setRecoderCallBack(new IRecoderCallBack() {
            @Override
            public void onSave(long duration, String audioPath, String audioName) {
                if (callback != null) {
                    callback.onSave(duration, audioPath, audioName);
                }
            }
        });
        recoderWindow.show();
    }

    /**
     * Shows a window that plays the given URL; no result is reported back.
     */
    public void openAudioRecordPlayer(Activity activity, String audioUrl) {
        AudioWindow audioWindow = new AudioWindow(activity);
        audioWindow.showWithPlay(audioUrl);
    }

    public void openAnnotationImage(Activity activity, AnnotationImageParamsEntity params, OnCommonCallback callback) {
        Intent intent = new Intent(activity, MediaActivity.class);
        intent.putExtra("requestcode", RequestCode.REQUEST_ANNOTATION_IMAGE);
        intent.putExtra(KeyConfig.ANNOTATION_IMAGE_PARAMS, params);
        activity.startActivity(intent);
        commonCallBack = callback;
        cancelCallback = null;
    }

    /**
     * Same ordering as the select-image overload: the cancel callback must be set after the base
     * call, which clears it.
     */
    public void openAnnotationImage(Activity activity, AnnotationImageParamsEntity params, OnCommonCallback callback, OnCancelCallback cancelCallback) {
        openAnnotationImage(activity, params, callback);
        MediaConfig.cancelCallback = cancelCallback;
    }

    public static void picturePreview(Activity activity, int position, List<LocalMedia> mediaList) {
        PictureSelectorUtils.picturePreview(activity, position, mediaList);
    }

    public static void openVideoFile(Context context, String filePath) {
        Intent intent = new Intent();
        Uri uri = null;
        intent.setAction(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        // Any path containing either scheme is treated as remote and parsed as-is; all other paths
        // are treated as local files.
        if (filePath.contains("http://") || filePath.contains("https://")) {
            uri = Uri.parse(filePath);
        } else {
            // Local files need a content uri from the FileProvider on Android N and above
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                // The authority is the package name plus ".myFileProvider", so it has to match the
                // FileProvider authority declared for the app, or getUriForFile throws
                // IllegalArgumentException.
                uri = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".myFileProvider", FileUtils.createFile(filePath));
                // setFlags replaces every existing flag, so on this path FLAG_ACTIVITY_CLEAR_TOP,
                // added above, is dropped and only the read grant remains.
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            } else {
                uri = Uri.fromFile(FileUtils.createFile(filePath));
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
        }
        // The wildcard video MIME type lets any installed video player match the intent.
        intent.setDataAndType(uri, "video/*");
        context.startActivity(intent);
    }

    public interface OnResultCallback {
        void onSelected(List<LocalMedia> list);
    }

    public interface OnCancelCallback {
        void onCancel();
    }

    public interface OnCommonCallback {
        void onSuccess(String path);
    }

    public interface OnAudioCallback {
        void onSave(long duration, String audioPath, String audioName);
    }

    /**
     * MediaActivity dispatches on these values by equality in both setupView and onActivityResult,
     * so they must stay distinct; they also go to PictureSelector's forResult as the activity
     * request code.
     */
    public static class RequestCode {
        public static final int REQUEST_SELECT_IMG = 1001;
        public static final int REQUEST_TAKE_PICTURE = 1002;
        public static final int REQUEST_SELECT_VIDEO = 1003;
        public static final int REQUEST_TAKE_VIDEO = 1004;
        public static final int REQUEST_VIDEO_COMPRESS = 1005;
        public static final int REQUEST_ANNOTATION_IMAGE = 1006;
    }

    /**
     * Each key is written by an open method here and read back under the same key in
     * MediaActivity.setupView, so both sides must use these constants.
     */
    public static class KeyConfig {
        public static final String PICTURE_SELECTOR_PARAMS = "picture_selector_params";
        public static final String VIDEO_SELECTOR_PARAMS = "video_selector_params";
        public static final String TAKE_VIDEO_PARAMS = "take_video_params";
        public static final String ANNOTATION_IMAGE_PARAMS = "annotation_image_params";
    }
}
