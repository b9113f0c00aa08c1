/*
 * Turns the parameter entities into PictureSelector builder calls for an image gallery, an image
 * camera, a video gallery, a video camera and an external image preview. Each request method
 * accepts an Activity or a support Fragment typed as Object, replaces null params with a default
 * entity, and ends with forResult, so the picker's result returns to that host's onActivityResult
 * under the given request code. Any other host type creates no selector, so nothing opens and no
 * result is ever delivered.
 */
package com.calvevan.common.res.media;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.luck.picture.lib.PictureSelector;
import com.luck.picture.lib.config.PictureMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.calvevan.common.res.R;
import com.calvevan.common.res.entity.PictureSelectorParamsEntity;
import com.calvevan.common.res.entity.TakeVideoParamsEntity;
import com.calvevan.common.res.entity.VideoSelectorParamsEntity;

import java.util.List;

/**
 * Package-private, so it is only reachable through MediaConfig and MediaActivity in this package.
 */
class PictureSelectorUtils {

    /**
     * Every value comes from params except the theme and freeStyleCropEnabled, which is always
     * true whatever the entity holds.
     */
    public static void selectImage(Object object, PictureSelectorParamsEntity params, int requestCode) {
        if (params == null) {
            params = new PictureSelectorParamsEntity();
        }
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            pictureSelector.openGallery(PictureMimeType.ofImage())
                    .theme(R.style.picture_custom_style)
                    .maxSelectNum(params.getMaxSelectNum())
                    .minSelectNum(params.getMinSelectNum())
                    .imageSpanCount(params.getImageSpanCount())
                    .selectionMode(params.getSelectionMode())
                    .previewImage(params.isPreviewImage())
                    .isCamera(params.isCamera())
                    .enableCrop(params.isEnableCrop())
                    .compress(params.isCompress())
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(params.isHideBottomControls())
                    .showCropFrame(params.isShowCropFrame())
                    .showCropGrid(params.isShowCropGrid())
                    .openClickSound(params.isOpenClickSound())
                    .cropCompressQuality(params.getCropCompressQuality())
                    .minimumCompressSize(params.getMinimumCompressSize())
                    .rotateEnabled(params.isRotateEnabled())
                    .scaleEnabled(params.isScaleEnabled())
                    .circleDimmedLayer(params.isCircleDimmedLayer())
                    .cropWH(params.getCropW(), params.getCropH())
                    .withAspectRatio(params.getRatioX(), params.getRatioY())
                    .forResult(requestCode);
        }
    }

    /**
     * The camera builder is given only the crop, compress and gesture options; selection counts
     * and grid settings do not apply to a single capture, so they are not passed.
     */
    public static void takePicture(Object object, PictureSelectorParamsEntity params, int requestCode) {
        if (params == null) {
            params = new PictureSelectorParamsEntity();
        }
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            pictureSelector.openCamera(PictureMimeType.ofImage())
                    .theme(R.style.picture_custom_style)
                    .enableCrop(params.isEnableCrop())
                    .compress(params.isCompress())
                    .freeStyleCropEnabled(true)
                    .hideBottomControls(params.isHideBottomControls())
                    .showCropFrame(params.isShowCropFrame())
                    .showCropGrid(params.isShowCropGrid())
                    .openClickSound(params.isOpenClickSound())
                    .cropCompressQuality(params.getCropCompressQuality())
                    .minimumCompressSize(params.getMinimumCompressSize())
                    .rotateEnabled(params.isRotateEnabled())
                    .scaleEnabled(params.isScaleEnabled())
                    .withAspectRatio(params.getRatioX(), params.getRatioY())
                    .forResult(requestCode);
        }
    }

    /**
     * Like selectImage but filtered to video, with no crop or compress options; the duration and
     * quality in params are passed through as recordVideoSecond and videoQuality.
     */
    public static void selectVideo(Object object, VideoSelectorParamsEntity params, int requestCode) {
        if (params == null) {
            params = new VideoSelectorParamsEntity();
        }
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            pictureSelector.openGallery(PictureMimeType.ofVideo())
                    .theme(R.style.picture_custom_style)
                    .maxSelectNum(params.getMaxSelectNum())
                    .minSelectNum(params.getMinSelectNum())
                    .imageSpanCount(params.getImageSpanCount())
                    .selectionMode(params.getSelectionMode())
                    .previewImage(params.isPreviewImage())
                    .isCamera(params.isCamera())
                    .openClickSound(params.isOpenClickSound())
                    .recordVideoSecond(params.getDuration())
                    .videoQuality(params.getQuality())
                    .forResult(requestCode);
        }
    }

    /**
     * Sets only the duration and quality, with no theme or other options, so everything else uses
     * the library's defaults.
     */
    public static void takeVideo(Object object, TakeVideoParamsEntity params, int requestCode) {
        if (params == null) {
            params = new TakeVideoParamsEntity();
        }
        PictureSelector pictureSelector = null;
        if (object instanceof Activity) {
            pictureSelector = PictureSelector.create((Activity) object);
        } else if (object instanceof Fragment) {
            pictureSelector = PictureSelector.create((Fragment) object);
        }
        if (pictureSelector != null) {
            pictureSelector.openCamera(PictureMimeType.ofVideo())
                    .recordVideoSecond(params.getDuration())
                    .videoQuality(params.getQuality())
                    .forResult(requestCode);
        }
    }

    /**
     * Opens a full-screen preview that starts at the given index in mediaList; it does not use
     * forResult, so nothing comes back to the caller.
     */
    public static void picturePreview(Activity activity, int position, List<LocalMedia> mediaList) {
        PictureSelector.create(activity).themeStyle(R.style.picture_custom_style).openExternalPreview(position, mediaList);
    }
}
