// Stand-in for PictureSelector 2.x (com.luck.picture.lib.PictureSelectionModel): the request builder.
// forResult hands on to the system: openGallery -> ACTION_GET_CONTENT for the MIME kind (falling back
// to ACTION_PICK; EXTRA_ALLOW_MULTIPLE when more than one item may be chosen), openCamera ->
// MediaStore.ACTION_IMAGE_CAPTURE / ACTION_VIDEO_CAPTURE writing to a file in the app's cache.
// Options that only shape the library's own screens (theme, grid span, click sound, crop-frame
// look, ...) are kept but have nothing to act on there.
package com.luck.picture.lib;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;

import com.luck.picture.lib.config.PictureConfig;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;

import java.io.File;
import java.util.List;

/**
 * Chained setters only store options; forResult copies the ones it uses into a SelectionRequest,
 * which becomes current before the system intent starts, so obtainMultipleResult can read them
 * back later, and a newer forResult replaces them first. openExternalPreview opens one item with
 * ACTION_VIEW rather than a preview screen.
 */
public class PictureSelectionModel {
    private static final String TAG = "PictureSelector";

    private final PictureSelector selector;
    private final int mimeType;
    private final boolean camera;

    private int themeStyleId;
    private int maxSelectNum = 9;
    private int minSelectNum = 0;
    private int imageSpanCount = 4;
    private int selectionMode = PictureConfig.MULTIPLE;
    private boolean previewImage = true;
    private boolean isCamera = true;
    private boolean enableCrop;
    private boolean compress;
    private boolean freeStyleCropEnabled;
    private boolean hideBottomControls = true;
    private boolean showCropFrame = true;
    private boolean showCropGrid = true;
    private boolean openClickSound;
    private int cropCompressQuality = 90;
    private int minimumCompressSize;
    private boolean rotateEnabled = true;
    private boolean scaleEnabled = true;
    private boolean circleDimmedLayer;
    private int cropWidth;
    private int cropHeight;
    private int aspectRatioX;
    private int aspectRatioY;
    private int recordVideoSecond;
    private int videoQuality = 1;

    PictureSelectionModel(PictureSelector selector, int mimeType, boolean camera) {
        this.selector = selector;
        this.mimeType = mimeType;
        this.camera = camera;
    }

    public PictureSelectionModel theme(int themeStyleId) {
        this.themeStyleId = themeStyleId;
        return this;
    }

    public PictureSelectionModel maxSelectNum(int maxSelectNum) {
        this.maxSelectNum = maxSelectNum;
        return this;
    }

    /**
     * Stored but never read, so no lower limit on picked items is enforced, unlike the library's
     * gallery, which will not finish below it.
     */
    public PictureSelectionModel minSelectNum(int minSelectNum) {
        this.minSelectNum = minSelectNum;
        return this;
    }

    public PictureSelectionModel imageSpanCount(int imageSpanCount) {
        this.imageSpanCount = imageSpanCount;
        return this;
    }

    /** PictureConfig.SINGLE or PictureConfig.MULTIPLE. */
    public PictureSelectionModel selectionMode(int selectionMode) {
        this.selectionMode = selectionMode;
        return this;
    }

    public PictureSelectionModel previewImage(boolean previewImage) {
        this.previewImage = previewImage;
        return this;
    }

    public PictureSelectionModel isCamera(boolean isCamera) {
        this.isCamera = isCamera;
        return this;
    }

    public PictureSelectionModel enableCrop(boolean enableCrop) {
        this.enableCrop = enableCrop;
        return this;
    }

    public PictureSelectionModel compress(boolean compress) {
        this.compress = compress;
        return this;
    }

    public PictureSelectionModel freeStyleCropEnabled(boolean freeStyleCropEnabled) {
        this.freeStyleCropEnabled = freeStyleCropEnabled;
        return this;
    }

    public PictureSelectionModel hideBottomControls(boolean hideBottomControls) {
        this.hideBottomControls = hideBottomControls;
        return this;
    }

    public PictureSelectionModel showCropFrame(boolean showCropFrame) {
        this.showCropFrame = showCropFrame;
        return this;
    }

    public PictureSelectionModel showCropGrid(boolean showCropGrid) {
        this.showCropGrid = showCropGrid;
        return this;
    }

    public PictureSelectionModel openClickSound(boolean openClickSound) {
        this.openClickSound = openClickSound;
        return this;
    }

    /** JPEG quality (1-100) of compressed and cropped output. */
    public PictureSelectionModel cropCompressQuality(int cropCompressQuality) {
        this.cropCompressQuality = cropCompressQuality;
        return this;
    }

    /** Images of at most this many KB are not recompressed. */
    public PictureSelectionModel minimumCompressSize(int minimumCompressSize) {
        this.minimumCompressSize = minimumCompressSize;
        return this;
    }

    public PictureSelectionModel rotateEnabled(boolean rotateEnabled) {
        this.rotateEnabled = rotateEnabled;
        return this;
    }

    public PictureSelectionModel scaleEnabled(boolean scaleEnabled) {
        this.scaleEnabled = scaleEnabled;
        return this;
    }

    public PictureSelectionModel circleDimmedLayer(boolean circleDimmedLayer) {
        this.circleDimmedLayer = circleDimmedLayer;
        return this;
    }

    /** Output size of a cropped image, in pixels (0 keeps the cropped size). */
    public PictureSelectionModel cropWH(int cropWidth, int cropHeight) {
        this.cropWidth = cropWidth;
        this.cropHeight = cropHeight;
        return this;
    }

    /** Aspect ratio of a cropped image (0 = free). */
    public PictureSelectionModel withAspectRatio(int aspectRatioX, int aspectRatioY) {
        this.aspectRatioX = aspectRatioX;
        this.aspectRatioY = aspectRatioY;
        return this;
    }

    /** Longest video the camera records, in seconds (0 = no limit). */
    public PictureSelectionModel recordVideoSecond(int recordVideoSecond) {
        this.recordVideoSecond = recordVideoSecond;
        return this;
    }

    /** Camera video quality: 0 low, 1 high (MediaStore.EXTRA_VIDEO_QUALITY). */
    public PictureSelectionModel videoQuality(int videoQuality) {
        this.videoQuality = videoQuality;
        return this;
    }

    /** Opens the system picker or camera; the result arrives in onActivityResult under requestCode. */
    public void forResult(int requestCode) {
        Activity activity = selector.getActivity();
        if (activity == null) {
            return;
        }
        SelectionRequest request = new SelectionRequest();
        request.context = activity.getApplicationContext();
        request.mimeType = mimeType;
        request.camera = camera;
        request.maxSelectNum = selectionMode == PictureConfig.SINGLE ? 1 : maxSelectNum;
        request.selectionMode = selectionMode;
        request.compress = compress;
        request.minimumCompressSize = minimumCompressSize;
        request.compressQuality = cropCompressQuality;
        request.enableCrop = enableCrop;
        request.aspectRatioX = aspectRatioX;
        request.aspectRatioY = aspectRatioY;
        request.cropWidth = cropWidth;
        request.cropHeight = cropHeight;

        Intent intent;
        if (camera) {
            boolean video = mimeType == PictureMimeType.ofVideo();
            request.outputFile = MediaFiles.newCaptureFile(activity, video);
            Uri output = MediaFiles.shareUri(activity, request.outputFile);
            intent = new Intent(video ? MediaStore.ACTION_VIDEO_CAPTURE : MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, output);
            intent.setClipData(ClipData.newRawUri("output", output));
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
            if (video) {
                if (recordVideoSecond > 0) {
                    intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, recordVideoSecond);
                }
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, videoQuality > 0 ? 1 : 0);
            }
        } else {
            intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType(PictureMimeType.mimePattern(mimeType));
            // Only whether several items may be picked reaches the picker; the intent carries no
            // upper limit such as maxSelectNum.
            if (request.maxSelectNum > 1) {
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
        }
        SelectionRequest.setCurrent(request);
        try {
            selector.startForResult(intent, requestCode);
        } catch (ActivityNotFoundException noPicker) {
            // With no camera app the failure is only logged; the request stays current and no
            // result ever comes back to onActivityResult.
            if (camera) {
                Log.w(TAG, "no camera app for " + intent.getAction());
                return;
            }
            Intent pick = new Intent(Intent.ACTION_PICK, MediaFiles.collectionUri(mimeType));
            if (request.maxSelectNum > 1) {
                pick.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
            }
            try {
                selector.startForResult(pick, requestCode);
            } catch (ActivityNotFoundException none) {
                Log.w(TAG, "no picker for " + PictureMimeType.mimePattern(mimeType));
            }
        }
    }

    /** Shows the item at position with the system viewer (ACTION_VIEW). */
    public void openExternalPreview(int position, List<LocalMedia> medias) {
        Activity activity = selector.getActivity();
        if (activity == null || medias == null || medias.isEmpty()) {
            return;
        }
        // Only the clamped position is shown (position 7 of 3 items shows the third, -1 the
        // first); the rest of the list cannot be reached here, unlike the library's paging
        // preview.
        LocalMedia media = medias.get(Math.max(0, Math.min(position, medias.size() - 1)));
        String path = media.getPath();
        if (TextUtils.isEmpty(path)) {
            path = media.getCompressPath();
        }
        if (TextUtils.isEmpty(path)) {
            return;
        }
        Uri uri;
        String type = media.getMimeType();
        boolean remote = path.startsWith("http://") || path.startsWith("https://");
        if (remote || path.startsWith("content://") || path.startsWith("file://")) {
            uri = Uri.parse(path);
        } else {
            uri = MediaFiles.shareUri(activity, new File(path));
        }
        if (remote) {
            // a web address goes to whatever opens links (the browser shows the picture)
            type = null;
        } else if (type == null) {
            type = MediaFiles.mimeOfPath(path);
        }
        Intent intent = new Intent(Intent.ACTION_VIEW);
        if (type != null) {
            intent.setDataAndType(uri, type);
        } else {
            intent.setData(uri);
        }
        intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException noViewer) {
            Log.w(TAG, "no viewer for " + uri);
        }
    }
}
